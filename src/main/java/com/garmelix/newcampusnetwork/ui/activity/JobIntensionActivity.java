/*
 * Shows and edits one user's five job-preference values, each held in a label or text field on
 * this screen. On start it parses a province/city JSON asset into picker lists, then
 * asynchronously fetches the saved values for the stored user id and fills the fields when the
 * reply's code is "200". Taps on the rows open small dialogs or the two-level city picker, and
 * each of these writes its choice straight into the matching label. Save reads all five values
 * back and checks that none is empty, then posts them with the user id, closing the screen on
 * success.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.JobIntensionBean;
import com.garmelix.newcampusnetwork.bean.JsonBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 作用：求职意向
 */

public class JobIntensionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The five RelativeLayouts are only tap targets routed to onClick; the TextViews and the
     * EditText beside them hold the values that getData fills and saveData reads.
     */
    private Toolbar mTb_job_intension;
    private RelativeLayout mRl_job_intension_gzxz;
    private RelativeLayout mRl_job_intension_gzdd;
    private RelativeLayout mRl_job_intension_xwzw;
    private RelativeLayout mRl_job_intension_xwxz;
    private RelativeLayout mRl_job_intension_qzzt;
    private TextView mTv_job_intension_gzxz;
    private TextView mTv_job_intension_gzdd;
    private EditText mEt_job_intension_work;
    private TextView mTv_job_intension_xwxz;
    private TextView mTv_job_intension_qzzt;
    /**
     * Dialog child views are reassigned each time their dialog is opened, so they always point at
     * the most recently shown dialog's views.
     */
    private TextView mTv_dialog_job_intension_qz;
    private TextView mTv_dialog_job_intension_jz;
    private TextView mTv_dialog_job_intension_sx;
    private TextView mTv_dialog_job_intension_qzzt1;
    private TextView mTv_dialog_job_intension_qzzt2;
    private TextView mTv_dialog_job_intension_qzzt3;
    private EditText mEt_dialog_job_intension_qwxz_low;
    private EditText mEt_dialog_job_intension_qwxz_long;
    private TextView mTv_dialog_job_intension_qwxz_finish;
    private TextView mTv_job_intension_save;
    /**
     * Read once in initContentView and reused both as the query parameter in getData and as the
     * "userid" form field in saveData.
     */
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_job_intension);
        // The user id is taken from the app's stored key "USERID" before any view or request code
        // runs in this class.
        mUserid = Utils.getString(JobIntensionActivity.this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_job_intension = (Toolbar) findViewById(R.id.tb_job_intension);
        mRl_job_intension_gzxz = (RelativeLayout) findViewById(R.id.rl_job_intension_gzxz);
        mRl_job_intension_gzdd = (RelativeLayout) findViewById(R.id.rl_job_intension_gzdd);
        mRl_job_intension_xwzw = (RelativeLayout) findViewById(R.id.rl_job_intension_xwzw);
        mRl_job_intension_xwxz = (RelativeLayout) findViewById(R.id.rl_job_intension_xwxz);
        mRl_job_intension_qzzt = (RelativeLayout) findViewById(R.id.rl_job_intension_qzzt);
        mTv_job_intension_gzxz = (TextView) findViewById(R.id.tv_job_intension_gzxz);
        mTv_job_intension_gzdd = (TextView) findViewById(R.id.tv_job_intension_gzdd);
        mEt_job_intension_work = (EditText) findViewById(R.id.et_job_intension_work);
        mTv_job_intension_xwxz = (TextView) findViewById(R.id.tv_job_intension_xwxz);
        mTv_job_intension_qzzt = (TextView) findViewById(R.id.tv_job_intension_qzzt);
        mTv_job_intension_save = (TextView) findViewById(R.id.tv_job_intension_save);
    }

    @Override
    protected void initData() {
        //解析Json并将解析后的数据装载到地址容器中
        initJsonData();
        // initJsonData runs first and synchronously, so the picker lists are already built before
        // any tap; getData only starts the request, and the fields are filled later in its
        // callback.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // GET request with the user id appended directly to the query string; the bean is handed
        // to onSuccess after FileCallBack's own handling via super.onSuccess.
        OkHttpManager.getInstance().getRequest("http://campus.example/WebAPP/resume/job/getdata.aspx?userid=" + mUserid, new FileCallBack<JobIntensionBean>(JobIntensionActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, JobIntensionBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    // Only a "200" code copies the five server values into the form; any other
                    // code leaves the fields as they were.
                    if (bean.getCode().equals("200")) {
                        String jobn = bean.getJobn();
                        String joba = bean.getJoba();
                        String expp = bean.getExpp();
                        String exps = bean.getExps();
                        String jobsta = bean.getJobsta();
                        mTv_job_intension_gzxz.setText(jobn);
                        mTv_job_intension_gzdd.setText(joba);
                        mEt_job_intension_work.setText(expp);
                        mTv_job_intension_xwxz.setText(exps);
                        mTv_job_intension_qzzt.setText(jobsta);
                        // Moves the cursor to the end of the prefilled text; the guard skips this
                        // when expp is null or empty.
                        if (expp != null && !expp.isEmpty()) {
                            mEt_job_intension_work.setSelection(expp.length());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_job_intension.setNavigationIcon(R.mipmap.icon_back);
        mTb_job_intension.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_job_intension_gzxz.setOnClickListener(this);
        mRl_job_intension_gzdd.setOnClickListener(this);
        mRl_job_intension_xwzw.setOnClickListener(this);
        mRl_job_intension_xwxz.setOnClickListener(this);
        mRl_job_intension_qzzt.setOnClickListener(this);
        mTv_job_intension_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh dialog is created on every click, even for rows that never show it. Each branch
        // captures this final instance so that its item listeners dismiss the same dialog they
        // belong to.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        switch (v.getId()) {
            case R.id.rl_job_intension_gzxz:
                //工作性质
                builder.show();
                // getWindow is checked only after show(); if it is null the dialog stays up with
                // its default content and no listeners are wired.
                if (builder.getWindow() == null) {
                    return;
                }
                // Replacing the window content must come after show(), and the findViewById calls
                // below depend on it, because these ids exist only in the dialog layout.
                builder.getWindow().setContentView(R.layout.dialog_job_intension_gzxz);
                mTv_dialog_job_intension_qz = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_qz);
                mTv_dialog_job_intension_jz = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_jz);
                mTv_dialog_job_intension_sx = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_sx);
                //全职
                mTv_dialog_job_intension_qz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option writes one fixed label into mTv_job_intension_gzxz and
                        // closes the dialog; that exact text is later sent as "jobn".
                        mTv_job_intension_gzxz.setText("全职");
                        builder.dismiss();
                    }
                });
                //兼职
                mTv_dialog_job_intension_jz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_job_intension_gzxz.setText("兼职");
                        builder.dismiss();
                    }
                });
                //实习
                mTv_dialog_job_intension_sx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_job_intension_gzxz.setText("实习");
                        builder.dismiss();
                    }
                });
                break;
            case R.id.rl_job_intension_gzdd:
                //工作地点
                ShowPickerView();
                break;
            case R.id.rl_job_intension_xwzw:
                //期望职务
                break;
            case R.id.rl_job_intension_xwxz:
                //薪水薪资
                final EditText editText = new EditText(JobIntensionActivity.this);
                builder.setView(editText);
                builder.show();
                if (builder.getWindow() == null) {
                    return;
                }
                builder.getWindow().setContentView(R.layout.dialog_job_intension_qwxz);
                mEt_dialog_job_intension_qwxz_low = (EditText) builder.findViewById(R.id.et_dialog_job_intension_qwxz_low);
                mEt_dialog_job_intension_qwxz_long = (EditText) builder.findViewById(R.id.et_dialog_job_intension_qwxz_long);
                mTv_dialog_job_intension_qwxz_finish = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_qwxz_finish);
                //完成
                mTv_dialog_job_intension_qwxz_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: low "3000" and high "5000" give "3000 ~ 5000"; only high "5000"
                        // gives "5000"; only low "3000" gives "3000". If both are empty, the
                        // second branch runs and sets the label to "", which clears it.
                        String trim = mEt_dialog_job_intension_qwxz_low.getText().toString().trim();
                        String trim1 = mEt_dialog_job_intension_qwxz_long.getText().toString().trim();
                        if (!trim.isEmpty() && !trim1.isEmpty()) {
                            mTv_job_intension_xwxz.setText(trim + " ~ " + trim1);
                        } else if (trim.isEmpty()) {
                            mTv_job_intension_xwxz.setText(trim1);
                        } else if (trim1.isEmpty()) {
                            mTv_job_intension_xwxz.setText(trim);
                        }
                        // The dialog closes whichever branch ran, including the one that clears
                        // the label.
                        builder.dismiss();
                    }
                });
                break;
            case R.id.rl_job_intension_qzzt:
                //求职状态
                builder.show();
                if (builder.getWindow() == null) {
                    return;
                }
                builder.getWindow().setContentView(R.layout.dialog_job_intension_qzzt);
                mTv_dialog_job_intension_qzzt1 = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_qzzt1);
                mTv_dialog_job_intension_qzzt2 = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_qzzt2);
                mTv_dialog_job_intension_qzzt3 = (TextView) builder.findViewById(R.id.tv_dialog_job_intension_qzzt3);
                mTv_dialog_job_intension_qzzt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three status options are fixed strings, and the chosen one is sent
                        // unchanged as "jobsta" on save.
                        mTv_job_intension_qzzt.setText("离职");
                        builder.dismiss();
                    }
                });
                mTv_dialog_job_intension_qzzt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_job_intension_qzzt.setText("在职考虑机会");
                        builder.dismiss();
                    }
                });
                mTv_dialog_job_intension_qzzt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_job_intension_qzzt.setText("在职暂无跳槽打算");
                        builder.dismiss();
                    }
                });
                break;
            case R.id.tv_job_intension_save:
                //保存数据
                saveData();
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // All five values are trimmed, so whitespace-only input counts as empty in the checks
        // below.
        String str_gzxz = mTv_job_intension_gzxz.getText().toString().trim();
        String str_gzdd = mTv_job_intension_gzdd.getText().toString().trim();
        String str_qwzw = mEt_job_intension_work.getText().toString().trim();
        String str_qwxz = mTv_job_intension_xwxz.getText().toString().trim();
        String str_qzzt = mTv_job_intension_qzzt.getText().toString().trim();
        // The checks run in a fixed order, and the first empty field shows its own toast and stops
        // the save, so at most one message appears and nothing is sent unless all five are filled.
        if (!str_gzxz.isEmpty()) {
            if (!str_gzdd.isEmpty()) {
                if (!str_qwzw.isEmpty()) {
                    if (!str_qwxz.isEmpty()) {
                        if (!str_qzzt.isEmpty()) {
                            //上传数据
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("userid", mUserid);
                            stringStringHashMap.put("jobn", str_gzxz);
                            stringStringHashMap.put("joba", str_gzdd);
                            stringStringHashMap.put("expp", str_qwzw);
                            stringStringHashMap.put("exps", str_qwxz);
                            stringStringHashMap.put("jobsta", str_qzzt);
                            // Form POST whose keys match the fields that getData's bean supplies,
                            // so a saved form loads back into the same fields.
                            OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/resume/job/update.aspx",
                                    new FileCallBack<MsgBean>(JobIntensionActivity.this) {
                                        @Override
                                        protected void onSuccess(Call call, Response response, MsgBean bean) {
                                            super.onSuccess(call, response, bean);
                                            if (bean != null) {
                                                // On "200" the server message is shown and the
                                                // screen closes; on any other code the message is
                                                // shown and the screen stays open with the user's
                                                // input intact.
                                                if (bean.getCode().equals("200")) {
                                                    ToastUtils.showShort(JobIntensionActivity.this, bean.getMsg());
                                                    finish();
                                                } else {
                                                    ToastUtils.showShort(JobIntensionActivity.this, bean.getMsg());
                                                }
                                            }
                                        }
                                    }, stringStringHashMap);
                        } else {
                            ToastUtils.showShort(JobIntensionActivity.this, "请选择求职状态");
                        }
                    } else {
                        ToastUtils.showShort(JobIntensionActivity.this, "请输入期望薪资");
                    }
                } else {
                    ToastUtils.showShort(JobIntensionActivity.this, "请输入期望职位");
                }
            } else {
                ToastUtils.showShort(JobIntensionActivity.this, "请选择工作地点");
            }

        } else {
            ToastUtils.showShort(JobIntensionActivity.this, "请选择工作性质");
        }

    }

    //----------------------三级联动-------------------------------------------------
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Only the first two levels are used. Example: options1=0 and option2=2 set the label to
     * province 0's picker text, then "-", then that province's third city name.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String s = options1Items.get(options1).getPickerViewText()
                        + "-" + options2Items.get(options1).get(option2);
                mTv_job_intension_gzdd.setText(s);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();
        // The two lists must stay parallel, with exactly one city list per province index, or the
        // selection lookup above goes out of range.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Converts the parsed province beans into the nested string lists the picker needs. It appends
     * to options2Items and options3Items rather than replacing them, and the asset name
     * "province.json" is resolved by GetJsonDataUtil.
     */
    private void initJsonData() {//解析数据
        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // One entry per province is added to both lower-level lists, even when the city list is
        // empty, which keeps every index aligned with options1Items.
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
                    // A city with a null or empty area list gets a single "" entry, so every city
                    // has at least one level-three item.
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
     * Parses a JSON array text and converts each element to a JsonBean with Gson. Any exception,
     * such as malformed text, ends the loop, prints the trace and returns the beans parsed so far,
     * which may be an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();

            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and calling
                // toString on that null throws, which the catch block handles by stopping the
                // parse.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
