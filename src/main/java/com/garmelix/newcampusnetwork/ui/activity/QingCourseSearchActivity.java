/*
 * Collects course search filters and hands them to QingCourseSearchFinishActivity. The course type
 * comes from a server request, the address from a three-level province, city and area picker built
 * from the province.json asset, the date from a date picker, the audition choice from a fixed
 * list, and the keyword from free text. getCourseType fills mList and mListString in the
 * background, and the type picker reads them whenever it is opened. initJsonData must build the
 * three address lists before ShowPickerView can use them. The send button reads the shown texts
 * plus mEtid and mId into a Bundle.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.JsonBean;
import com.garmelix.newcampusnetwork.bean.QingCourseTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 青课网——课程搜索
 */
public class QingCourseSearchActivity extends BaseActivity implements View.OnClickListener {

    private String mUserid;
    private TextView mTv_qing_course_search_address;
    private TextView mTv_qing_course_search_type;
    private TextView mTv_qing_course_search_time;
    private TextView mTv_qing_course_search_audition;
    private RelativeLayout mRl_qing_course_search_audition;
    private RelativeLayout mRl_qing_course_search_time;
    private RelativeLayout mRl_qing_course_search_address;
    private RelativeLayout mRl_qing_course_search_type;
    /**
     * Parallel to mListString: entry i here carries the etid for the name at index i there, so a
     * picker position maps straight back to its type.
     */
    private ArrayList<QingCourseTypeBean.ETypeEntity> mList = new ArrayList<>();
    private ArrayList<String> mListString = new ArrayList<>();
    /**
     * Shared by the type and audition pickers; each tap builds a new picker and overwrites this
     * field.
     */
    private OptionsPickerView mPvCustomOptions;
    /**
     * Filled in initData; a picker position indexes this list directly, so order is what the user
     * sees.
     */
    private ArrayList<String> mAuditionList = new ArrayList<>();
    private Toolbar mTb_qing_course_search;
    /**
     * Screen id from the "ID" extra, passed on unchanged under "ID", where the results screen
     * sends it as ssid.
     */
    private String mId;
    private EditText mEt_qing_course_search;
    private TextView mTv_qing_course_search_send;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qing_course_search);
        // User id from Utils under key "USERID"; appended to the course-type request URL.
        mUserid = Utils.getString(this, "USERID");
        Intent intent = getIntent();
        mId = intent.getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mRl_qing_course_search_type = (RelativeLayout) findViewById(R.id.rl_qing_course_search_type);
        mRl_qing_course_search_address = (RelativeLayout) findViewById(R.id.rl_qing_course_search_address);
        mRl_qing_course_search_time = (RelativeLayout) findViewById(R.id.rl_qing_course_search_time);
        mRl_qing_course_search_audition = (RelativeLayout) findViewById(R.id.rl_qing_course_search_audition);
        mTv_qing_course_search_type = (TextView) findViewById(R.id.tv_qing_course_search_type);
        mTv_qing_course_search_address = (TextView) findViewById(R.id.tv_qing_course_search_address);
        mTv_qing_course_search_time = (TextView) findViewById(R.id.tv_qing_course_search_time);
        mTv_qing_course_search_audition = (TextView) findViewById(R.id.tv_qing_course_search_audition);
        mTb_qing_course_search = (Toolbar) findViewById(R.id.tb_qing_course_search);
        mTv_qing_course_search_send = (TextView) findViewById(R.id.tv_qing_course_search_send);
        mEt_qing_course_search = (EditText) findViewById(R.id.et_qing_course_search);

    }

    @Override
    protected void initData() {
        // Asynchronous, so the type lists stay empty until the response arrives; a type picker
        // opened earlier shows no choices.
        getCourseType();
        initJsonData();
        mAuditionList.add("有");
        mAuditionList.add("无");
        // The "不限" entry is matched by its exact text in the send branch of onClick.
        mAuditionList.add("不限");
    }

    //获取课程类型数据方法
    private void getCourseType() {
        String url = "http://www.school-portal.example/WebAPP/newapp/college/getype.aspx?userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<QingCourseTypeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, QingCourseTypeBean qingCourseTypeBean) {
                super.onSuccess(call, response, qingCourseTypeBean);
                // On a null bean or a code other than "200", the earlier lists are kept as they
                // were.
                if (qingCourseTypeBean == null || !qingCourseTypeBean.getCode().equals("200")) {
                    return;
                }
                List<QingCourseTypeBean.ETypeEntity> list = qingCourseTypeBean.getEType();

                // Clearing both lists and refilling them from the same response keeps their
                // indices aligned.
                mList.clear();
                mList.addAll(list);
                mListString.clear();
                for (QingCourseTypeBean.ETypeEntity eTypeEntity : list) {
                    String sname = eTypeEntity.getSname();
                    mListString.add(sname);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_qing_course_search.setNavigationIcon(R.mipmap.icon_back);
        mTb_qing_course_search.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                finish();
            }
        });
        // All four filter rows and the send button route through onClick, switching on view id.
        mRl_qing_course_search_type.setOnClickListener(this);
        mRl_qing_course_search_address.setOnClickListener(this);
        mRl_qing_course_search_time.setOnClickListener(this);
        mRl_qing_course_search_audition.setOnClickListener(this);
        mTv_qing_course_search_send.setOnClickListener(this);
    }

    /**
     * Stays empty until a type is picked, so an unchosen type is sent as an empty "ETID".
     */
    private String mEtid = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qing_course_search_type:
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Guards against a position outside mList, for example when the picker was
                        // opened while the list was still empty.
                        if (options1 >= mList.size()) {
                            return;
                        }
                        String sname = mList.get(options1).getSname();
                        // Only the etid is sent with the search; the name is just shown in the
                        // row.
                        mEtid = mList.get(options1).getEtid();
                        mTv_qing_course_search_type.setText(sname);
                    }
                })
                        .setTitleText("课程类型")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();

                // The picker is rebuilt on each tap, so it always shows the current contents of
                // mListString.
                mPvCustomOptions.setPicker(mListString);
                mPvCustomOptions.show();
                break;
            case R.id.rl_qing_course_search_address:
                ShowPickerView();
                break;
            case R.id.rl_qing_course_search_time:
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Keeps only year-month-day with zero-padded month and day; the time of
                        // day is dropped.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String dates = format.format(date);
                        mTv_qing_course_search_time.setText(dates);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .setTitleText("上课时间")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .build();
                pvTime.show();
                break;
            case R.id.rl_qing_course_search_audition:
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The position indexes mAuditionList directly, so the three labels map in
                        // the order they were added.
                        String s = mAuditionList.get(options1);
                        mTv_qing_course_search_audition.setText(s);
                    }
                })
                        .setTitleText("有无试听")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();

                mPvCustomOptions.setPicker(mAuditionList);
                mPvCustomOptions.show();
                break;
            case R.id.tv_qing_course_search_send:
                // Each filter is read from the text shown on screen, so an unpicked row sends
                // whatever text the layout starts with.
                String search = mEt_qing_course_search.getText().toString();
                String address = mTv_qing_course_search_address.getText().toString();
                String audition = mTv_qing_course_search_audition.getText().toString();
                String time = mTv_qing_course_search_time.getText().toString();

                // Picking "不限" sends an empty AUDITION in place of the label; every other field is
                // built the same way in both branches.
                if (audition.equals("不限")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("SEARCH", search);
                    bundle.putString("ADDRESS", address);
                    bundle.putString("AUDITION", "");
                    bundle.putString("TIME", time);
                    bundle.putString("ETID", mEtid);
                    bundle.putString("ID", mId);
                    readyGo(QingCourseSearchFinishActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("SEARCH", search);
                    bundle.putString("ADDRESS", address);
                    bundle.putString("AUDITION", audition);
                    bundle.putString("TIME", time);
                    bundle.putString("ETID", mEtid);
                    bundle.putString("ID", mId);
                    readyGo(QingCourseSearchFinishActivity.class, bundle);
                }

                break;
        }
    }


    /**
     * Three parallel levels: options2Items.get(p) holds the city names of province p, and
     * options3Items.get(p).get(c) holds the area names of city c in province p.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void ShowPickerView() {// 弹出选择器

        // The three positions come back together as one selection.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" +
                        options2Items.get(options1).get(options2)
                        + "-" +
                        options3Items.get(options1).get(options2).get(options3);
                mTv_qing_course_search_address.setText(tx);
            }
        })

                .setTitleText("上课地址")
                .setTitleColor(Color.parseColor("#555555"))
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#555555"))
                .setContentTextSize(18)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();
        // Passing three nested lists makes the second and third columns follow the selection in
        // the columns before them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * 解析数据并设置到Picker中
     */
    private void initJsonData() {//解析数据
        // Reads the raw asset text through GetJsonDataUtil.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        // parseData returns an empty list on a parse failure, so every address level then stays
        // empty.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each province adds one city list and one area list of lists, so the three levels keep
        // the same index p.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with a null or empty area list gets one "" entry, so the third column
                    // still has one index per city; picking it gives an address ending in "-".
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // Appended in city order, so index c here matches index c in CityList.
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
     * Parses the text as a JSON array and maps each element to JsonBean with Gson. Any exception
     * stops the loop and is only printed, so the method returns the entries converted so far,
     * which is an empty list if the text is not an array.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
