/*
 * Loads the signed-in user's resume personal details from the server, lets the user edit sex,
 * place, contact fields and up to three interest tags, and posts the edited values back. Setup
 * runs through the overridden hooks: initContentView sets the layout and reads the stored user id,
 * initView binds the views, initData builds the province and city picker lists from an asset file,
 * starts the profile and tag-list requests, and attaches the interest grid adapter. onClick opens
 * the tag dialog, the address picker or the sex dialog, or saves. mList is the shared state:
 * getData seeds it, the tag dialog's finish button replaces it, and saveData joins it into one
 * comma-separated string.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.InterestAdapter;
import com.garmelix.newcampusnetwork.adapter.NoInterestAdapter;
import com.garmelix.newcampusnetwork.adapter.YesInterestAdapter;
import com.garmelix.newcampusnetwork.bean.InterestFlagBean;
import com.garmelix.newcampusnetwork.bean.JsonBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.ResumePersonBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Acts as its own click listener for the tag-add icon, the address row, the sex row and the save
 * button. The toolbar back arrow has a separate listener that just finishes the activity.
 */
public class ResumePersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private GridView mGw_resume_person_info_interest;
    private ImageView mIv_resume_person_info_interest_add;
    private Toolbar mTb_resume_person_info;
    /**
     * Tags currently shown on the page. The same list object is handed to mInterestAdapter, so
     * edits here change what that grid shows once the adapter is refreshed.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private InterestAdapter mInterestAdapter;
    private NoInterestAdapter mNoInterestAdapter;
    private YesInterestAdapter mYesInterestAdapter;
    /**
     * Working selection inside the tag dialog. Rebuilt from mList each time the dialog opens, and
     * copied back to mList only when the finish button is tapped.
     */
    private ArrayList<String> mYesList = new ArrayList<>();
    /**
     * Tags on offer but not selected. getInterest fills it, and custom tags typed in the dialog
     * are appended to it. It is never cleared, so its contents carry over from one dialog opening
     * to the next.
     */
    private ArrayList<String> mNoList = new ArrayList<>();
    /**
     * These dialog views are looked up again every time the tag dialog opens, so they always point
     * at the most recent dialog.
     */
    GridView mGw_dialog_interest_select;
    GridView mGw_dialog_interest_noselect;
    TextView mTv_dialog_resume_interest_add;
    private RelativeLayout mRl_resume_person_info_address;
    private TextView mTv_resume_person_info_address;
    private TextView mTv_resume_person_info_name;
    private TextView mTv_resume_person_info_school;
    private EditText mEt_resume_person_info_lxdh;
    private EditText mEt_resume_person_info_dzyx;
    private EditText mEt_resume_person_info_xl;
    private EditText mEt_resume_person_info_zy;
    private TextView mTv_resume_person_info_save;
    private RelativeLayout mRl_resume_person_info_sex;
    private TextView mTv_resume_person_info_sex;
    /**
     * Read from stored settings under the key "USERID". It goes into the getData query string and
     * the "userid" save parameter.
     */
    private String mUserid;
    private TextView mTv_dialog_resume_personinfo_nan;
    private TextView mTv_dialog_resume_personinfo_nv;
    EditText mEt_dialog_resume_interest;
    private TextView mTv_dialog_resume_interest_finish;
    /**
     * Three parallel lists for the address picker. Index i in options1Items is a province,
     * options2Items.get(i) holds its city names, and options3Items.get(i).get(c) holds the area
     * names of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_person_info);
        // Must be read here, before initData runs getData, because getData builds its URL from
        // mUserid.
        mUserid = Utils.getString(ResumePersonInfoActivity.this, "USERID");
    }

    @Override
    protected void initView() {
        mGw_resume_person_info_interest = (GridView) findViewById(R.id.gw_resume_person_info_interest);
        mIv_resume_person_info_interest_add = (ImageView) findViewById(R.id.iv_resume_person_info_interest_add);
        mTb_resume_person_info = (Toolbar) findViewById(R.id.tb_resume_person_info);
        mRl_resume_person_info_address = (RelativeLayout) findViewById(R.id.rl_resume_person_info_address);
        mTv_resume_person_info_address = (TextView) findViewById(R.id.tv_resume_person_info_address);
        mTv_resume_person_info_name = (TextView) findViewById(R.id.tv_resume_person_info_name);
        mTv_resume_person_info_school = (TextView) findViewById(R.id.tv_resume_person_info_school);
        mEt_resume_person_info_lxdh = (EditText) findViewById(R.id.et_resume_person_info_lxdh);
        mEt_resume_person_info_dzyx = (EditText) findViewById(R.id.et_resume_person_info_dzyx);
        mEt_resume_person_info_xl = (EditText) findViewById(R.id.et_resume_person_info_xl);
        mEt_resume_person_info_zy = (EditText) findViewById(R.id.et_resume_person_info_zy);
        mTv_resume_person_info_save = (TextView) findViewById(R.id.tv_resume_person_info_save);
        mRl_resume_person_info_sex = (RelativeLayout) findViewById(R.id.rl_resume_person_info_sex);
        mTv_resume_person_info_sex = (TextView) findViewById(R.id.tv_resume_person_info_sex);
    }

    @Override
    protected void initData() {
        // Parsed first, so the picker lists are ready before the address row can be tapped.
        initJsonData();
        getData();
        getInterest();
        // Created after the requests are started. getData's response handler calls setMlist on
        // this adapter, so that handler has to run after this line.
        mInterestAdapter = new InterestAdapter(mList, ResumePersonInfoActivity.this);

        mGw_resume_person_info_interest.setSelector(new ColorDrawable(0));//去除系统默认选中框
        mGw_resume_person_info_interest.setAdapter(mInterestAdapter);
    }

    /**
     * Fetches every available tag and appends each entry's hname to mNoList. It does not clear
     * first, and no adapter is notified, because mNoList is only displayed through an adapter
     * built when the dialog opens.
     */
    private void getInterest() {
        String url = "http://www.campus-app.example/WebAPP/resume/grxx/gethobby.aspx";
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<InterestFlagBean>(ResumePersonInfoActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, InterestFlagBean interestFlagBean) {
                super.onSuccess(call, response, interestFlagBean);
                if (interestFlagBean != null) {

                    // A null bean or any code other than "200" leaves mNoList unchanged, with no
                    // message to the user.
                    if (interestFlagBean.getCode().equals("200")) {
                        List<InterestFlagBean.ListEntity> list = interestFlagBean.getList();
                        for (InterestFlagBean.ListEntity b : list
                        ) {
                            String hname = b.getHname();
                            mNoList.add(hname);

                        }
                    }


                }
            }
        });
    }

    /**
     * Fetches the user's saved profile by id and, on code "200", fills the form fields and
     * rebuilds the tag list.
     */
    private void getData() {
        String url = "http://www.campus-app.example/WebAPP/resume/grxx/getdata.aspx?userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<ResumePersonBean>(ResumePersonInfoActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, ResumePersonBean resumePersonBean) {
                super.onSuccess(call, response, resumePersonBean);
                if (resumePersonBean != null) {
                    if (resumePersonBean.getCode().equals("200")) {

                        // Cleared first so the server's tags replace the current list instead of
                        // being added to it.
                        mList.clear();
                        String name = resumePersonBean.getName();
                        String sex = resumePersonBean.getSex();
                        String place = resumePersonBean.getPlace();
                        String phone = resumePersonBean.getPhone();
                        String email = resumePersonBean.getEmail();
                        String school = resumePersonBean.getSchool();
                        String education = resumePersonBean.getEducation();
                        String major = resumePersonBean.getMajor();
                        String hobby = resumePersonBean.getHobby();
                        // An empty hobby adds no tags. Splitting "" by "," would give one empty
                        // element. A value such as "a,b,c" adds three tags.
                        if (!hobby.isEmpty()) {
                            String[] split = hobby.split(",");
                            for (int i = 0; i < split.length; i++) {
                                mList.add(split[i]);
                            }
                        }
                        mInterestAdapter.setMlist(mList);


                        // Name and school are only displayed; saveData does not send them.
                        mTv_resume_person_info_name.setText(name);
                        mTv_resume_person_info_sex.setText(sex);
                        mTv_resume_person_info_address.setText(place);
                        mEt_resume_person_info_lxdh.setText(phone);
                        mEt_resume_person_info_dzyx.setText(email);
                        mTv_resume_person_info_school.setText(school);
                        mEt_resume_person_info_xl.setText(education);
                        mEt_resume_person_info_zy.setText(major);

                    }
                }
            }
        });
    }


    @Override
    protected void setListener() {

        mIv_resume_person_info_interest_add.setOnClickListener(this);
        // Only the icon is set here; the next call gives it its back action.
        mTb_resume_person_info.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_person_info.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_resume_person_info_address.setOnClickListener(this);
        mTv_resume_person_info_save.setOnClickListener(this);
        mRl_resume_person_info_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_resume_person_info_interest_add:
                // Snapshot the page's tags into the dialog's working list, then take them out of
                // mNoList so each tag shows in only one grid. removeAll drops every copy of a
                // matching tag.
                mYesList.clear();
                mYesList.addAll(mList);
                mNoList.removeAll(mList);
                AlertDialog builder = new AlertDialog.Builder(ResumePersonInfoActivity.this).create();
                // The placeholder EditText lets the dialog window accept the soft keyboard, which
                // the dialog's own tag input field needs. The real layout replaces the content
                // after show().
                builder.setView(new EditText(ResumePersonInfoActivity.this));
                // Touching outside does not close the dialog. The finish button is the only
                // control that writes the selection back to the page.
                builder.setCanceledOnTouchOutside(false);
                builder.show();
                if (builder.getWindow() == null) {
                    return;
                }
                // Installed after show() has created the window. The findViewById calls below
                // search this layout, so they must come after it.
                builder.getWindow().setContentView(R.layout.dialog_resume_interest);
                mGw_dialog_interest_select = (GridView) builder.findViewById(R.id.gw_dialog_interest_select);
                mGw_dialog_interest_noselect = (GridView) builder.findViewById(R.id.gw_dialog_interest_noselect);
                mTv_dialog_resume_interest_add = (TextView) builder.findViewById(R.id.tv_dialog_resume_interest_add);
                mEt_dialog_resume_interest = (EditText) builder.findViewById(R.id.et_dialog_resume_interest);
                mTv_dialog_resume_interest_finish = (TextView) builder.findViewById(R.id.tv_dialog_resume_interest_finish);
                // New adapters are built on each opening, but they wrap the same mYesList and
                // mNoList objects. The click handlers change those lists in place and then notify.
                mYesInterestAdapter = new YesInterestAdapter(mYesList, ResumePersonInfoActivity.this);
                mNoInterestAdapter = new NoInterestAdapter(mNoList, ResumePersonInfoActivity.this);
                mGw_dialog_interest_select.setSelector(new ColorDrawable(0));//去除系统默认选中框
                mGw_dialog_interest_noselect.setSelector(new ColorDrawable(0));
                mGw_dialog_interest_select.setAdapter(mYesInterestAdapter);
                mGw_dialog_interest_noselect.setAdapter(mNoInterestAdapter);


                mGw_dialog_interest_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tag is read by position before it is removed, so the tag that moves
                        // is the one that was tapped.
                        mNoList.add(mYesList.get(position));
                        mYesList.remove(position);
                        mYesInterestAdapter.notifyDataSetChanged();
                        mNoInterestAdapter.notifyDataSetChanged();
                    }
                });
                mGw_dialog_interest_noselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Caps the selection at three tags. With three selected, tapping a fourth
                        // shows a toast and both lists stay as they are.
                        if (mYesList.size() < 3
                                ) {
                            mYesList.add(mNoList.get(position));
                            mNoList.remove(position);
                            mYesInterestAdapter.notifyDataSetChanged();
                            mNoInterestAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(ResumePersonInfoActivity.this, "最多添加3个标签");
                        }


                    }
                });
                mTv_dialog_resume_interest_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is not trimmed. It must be non-empty and at most 4 characters
                        // long; anything longer is ignored and left in the field. Accepted tags go
                        // to the unselected grid, and duplicates are not checked.
                        String trim = mEt_dialog_resume_interest.getText().toString();
                        if (!trim.isEmpty()
                                ) {
                            if (trim.length() <= 4) {
                                mNoList.add(trim);
                                mNoInterestAdapter.setMlist(mNoList);
                                mEt_dialog_resume_interest.setText("");
                            }


                        }


                    }
                });
                mTv_dialog_resume_interest_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the dialog's selection into the page list and refreshes the page
                        // grid. Nothing is sent to the server until save is tapped.
                        mList.clear();
                        mList.addAll(mYesList);
                        mInterestAdapter.setMlist(mList);
                        builder.dismiss();
                    }
                });


                break;

            case R.id.rl_resume_person_info_address:

                ShowPickerView();
                break;
            case R.id.rl_resume_person_info_sex:
                // Each option writes a fixed sex value into the page field and closes the dialog.
                // The value is sent only when save is tapped.
                final AlertDialog dialog = new AlertDialog.Builder(ResumePersonInfoActivity.this).create();
                dialog.show();
                if (dialog.getWindow() == null) {
                    // If the window is missing, the dialog stays shown with no custom content and
                    // no option listeners.
                    return;
                }
                dialog.getWindow().setContentView(R.layout.dialog_resume_personinfo_sex);
                mTv_dialog_resume_personinfo_nan = (TextView) dialog.findViewById(R.id.tv_dialog_resume_personinfo_nan);
                mTv_dialog_resume_personinfo_nv = (TextView) dialog.findViewById(R.id.tv_dialog_resume_personinfo_nv);
                mTv_dialog_resume_personinfo_nan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_resume_person_info_sex.setText("男");
                        dialog.dismiss();
                    }
                });
                mTv_dialog_resume_personinfo_nv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_resume_person_info_sex.setText("女");
                        dialog.dismiss();
                    }
                });


                break;
            case R.id.tv_resume_person_info_save:
                saveData();

                break;
        }
    }

    /**
     * Collects the form and posts it, together with the user id, to the update endpoint.
     */
    private void saveData() {
        String s = "";
        String s1 = "";
        // The tags are joined with a trailing comma, which is then cut off. For example, ["a","b"]
        // becomes "a,b," and then "a,b". An empty list sends "" as the hobby.
        if (!mList.isEmpty()
                ) {
            for (String bean : mList
                    ) {
                s = s + bean + ",";
            }
            s1 = s.substring(0, s.length() - 1);

        }
        // Each field is trimmed before sending. Name and school are not part of the request.
        String sex = mTv_resume_person_info_sex.getText().toString().trim();
        String address = mTv_resume_person_info_address.getText().toString().trim();
        String phone = mEt_resume_person_info_lxdh.getText().toString().trim();
        String dzyx = mEt_resume_person_info_dzyx.getText().toString().trim();
        String edu = mEt_resume_person_info_xl.getText().toString().trim();
        String zy = mEt_resume_person_info_zy.getText().toString().trim();
        String url = "http://www.campus-app.example/WebAPP/resume/grxx/update.aspx";
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", mUserid);
        param.put("sex", sex);
        param.put("place", address);
        param.put("phone", phone);
        param.put("email", dzyx);
        param.put("education", edu);
        param.put("major", zy);
        param.put("hobby", s1);
        // On code "200" the server message is toasted and the activity closes. On any other code
        // the message is toasted and the form stays open. A null bean does nothing.
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(ResumePersonInfoActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgbean) {
                super.onSuccess(call, response, msgbean);
                if (msgbean != null) {
                    if (msgbean.getCode().equals("200")) {
                        ToastUtils.showShort(ResumePersonInfoActivity.this, msgbean.getMsg());
                        finish();
                    } else ToastUtils.showShort(ResumePersonInfoActivity.this, msgbean.getMsg());
                }
            }
        }, param);
    }

    /**
     * Shows a two-level province and city picker over this activity's window.
     */
    private void ShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(ResumePersonInfoActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" + options2Items.get(options1).get(option2);

                // The address text becomes "province-city" built from the first two picked
                // indexes. The third index is not read.
                mTv_resume_person_info_address.setText(tx);
                Toast.makeText(ResumePersonInfoActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Reads province.json from assets and builds the three index-aligned picker lists. A city with
     * no area data gets one empty area string, so every city has at least one entry at the third
     * level.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


    }

    /**
     * Parses a JSON array one element at a time with Gson. Any exception is printed and the beans
     * parsed up to that point are returned, so bad input gives a short or empty list rather than
     * an error.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object. The toString call
                // then throws, and the catch below ends parsing at that element.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

}
