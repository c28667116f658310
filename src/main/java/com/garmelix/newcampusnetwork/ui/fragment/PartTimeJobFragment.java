/*
 * Shows a searchable, filterable list of part-time job posts loaded page by page from a remote
 * endpoint, with pull-to-refresh and load-more. initContentView inflates the layout and reads the
 * user id, initView binds the views and attaches the adapter to the shared mList, and initData
 * starts the first fetch, loads the job types and the address tree, and registers the refresh
 * listeners. The current filters live in mTid, mSearch, mTime and mAddress. Each search edit or
 * picker choice updates one of them and calls getData with all four, which replaces mList. Refresh
 * also replaces mList, while load-more appends the next page to it.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.WorkAndStudyAdapter;
import com.garmelix.newcampusnetwork.bean.JsonBean;
import com.garmelix.newcampusnetwork.bean.PartJobBean;
import com.garmelix.newcampusnetwork.bean.WorkAndStudyTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.PartJobManagerActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyInfoActivity;
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class PartTimeJobFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener,OnRefreshListener, OnLoadmoreListener {

    /**
     * Root view inflated in initContentView; every findViewById in initView runs on it, so it must
     * be set first.
     */
    private View mInflate;
    private Toolbar mTb_work_and_study;
    private ListView mLv_work_and_study;
    private WorkAndStudyAdapter mWorkAndStudyAdapter;
    /**
     * The one list the adapter shows. getData and onRefresh clear and refill it, onLoadmore
     * appends to it, and onItemClick reads from it by row position.
     */
    private ArrayList<PartJobBean.ListEntity> mList = new ArrayList<>();
    /**
     * User id read from stored preferences under "USERID" and sent with every list request.
     */
    private String mUserid;
    private EditText mEt_work_and_study_search;
    private RelativeLayout mRl_work_and_study_type;
    private RelativeLayout mRl_work_and_study_time;
    private RelativeLayout mRl_work_and_study_address;
    private TextView mTv_work_and_study_type;
    private TextView mTv_work_and_study_time;
    private TextView mTv_work_and_study_address;
    private TextView mTv_work_and_study_reset;
    private OptionsPickerView mPvCustomOptions;
    private ArrayList<WorkAndStudyTypeBean.TypeEntity> mTypeList = new ArrayList<>();
    /**
     * Parallel to mTypeIdList: getType fills both in one loop, so index i in each describes the
     * same type, and a picker position maps to both.
     */
    private ArrayList<String> mTypeStringList = new ArrayList<>();
    private ArrayList<String> mTypeIdList = new ArrayList<>();
    /**
     * Three-level address data for the address picker: options2Items.get(p) holds the city names
     * of province p, and options3Items.get(p).get(c) holds the areas of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ImageView mIv_work_and_study_address;
    private int pageindex=1;
    /**
     * Page counter used only by load-more. It rises once per successful load-more, and returns
     * to 1 on refresh and on each filter load. getData always sends pageindex, which this class
     * only ever sets to 1.
     */
    private int Loadpageindex=1;
    /**
     * Number of posts asked for per request, sent with every page request.
     */
    private int pageSize=10;
    /** Number of the latest getData request; replies to older ones are ignored. */
    private int mDataRequest;
    private SmartRefreshLayout mSmartrefresh_work_and_study;
    /**
     * These four empty values are used only for the first, unfiltered request in initData.
     */
    private String search = "";
    private String type = "";
    private String time = "";
    private String address = "";
    /**
     * Current filters: type id, search text, chosen date and "city-area" text. Every request after
     * the first sends all four together.
     */
    private String mTid ="";
    private String mSearch="";
    private String mTime="";
    private String mAddress="";
    private ImageView mIv_work_and_study_to_part;

    @Override
    protected View initContentView(LayoutInflater layoutInflater) {

        mInflate = View.inflate(getContext(), R.layout.activity_work_and_study, null);
        mUserid = Utils.getString(getContext(), "USERID");

        return mInflate;

    }

    @Override
    protected void initView() {

        mTv_work_and_study_reset = mInflate.findViewById(R.id.tv_work_and_study_reset);
        mRl_work_and_study_type = mInflate.findViewById(R.id.rl_work_and_study_type);
        mRl_work_and_study_time = mInflate.findViewById(R.id.rl_work_and_study_time);
        mRl_work_and_study_address = mInflate.findViewById(R.id.rl_work_and_study_address);
        mTv_work_and_study_type = mInflate.findViewById(R.id.tv_work_and_study_type);
        mTv_work_and_study_time = mInflate.findViewById(R.id.tv_work_and_study_time);
        mTv_work_and_study_address = mInflate.findViewById(R.id.tv_work_and_study_address);
        mTb_work_and_study = mInflate.findViewById(R.id.tb_work_and_study);
        mLv_work_and_study = mInflate.findViewById(R.id.lv_work_and_study);
        mSmartrefresh_work_and_study = mInflate.findViewById(R.id.smartrefresh_work_and_study);
        mEt_work_and_study_search = mInflate.findViewById(R.id.et_work_and_study_search);
        mIv_work_and_study_address = mInflate.findViewById(R.id.iv_work_and_study_address);
        mIv_work_and_study_to_part = mInflate.findViewById(R.id.iv_work_and_study_to_part);

        // A divider height of 0 removes the spacing between rows.
        mLv_work_and_study.setDividerHeight(0);
        // The adapter gets mList itself, so changes to mList reach the list once setMlist is
        // called.
        mWorkAndStudyAdapter = new WorkAndStudyAdapter(mList, getContext());
        mLv_work_and_study.setAdapter(mWorkAndStudyAdapter);

    }

    @Override
    protected void initData() {

        // The first page is requested with every filter empty, so the list starts unfiltered.
        getData(search, type, time, address);
        getType();
        initJsonData();
        initFresh ();

    }

    private void initFresh() {
        mSmartrefresh_work_and_study.setOnRefreshListener(this);
        mSmartrefresh_work_and_study.setOnLoadmoreListener(this);
    }

    private void getData (String key, String tid, String time, String city) {
        // Restarts load-more paging, so the next load-more after a filter change asks for page 2
        // of the new result set.
        Loadpageindex = 1;
        // For example, choosing a type sends request 3 and then typing sends request 4. If the
        // reply to 3 arrives after the reply to 4, the check in onSuccess drops it, so the list
        // matches the latest filters.
        final int request = ++mDataRequest;

        Map<String, String> data = new HashMap<>();
        data.put("userid", mUserid);
        data.put("pageIndex", pageindex+"");
        data.put("pageSize", pageSize+"");
        data.put("tid", tid);
        data.put("key", key);
        data.put("time", time);
        data.put("city", city);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/partjob/getdata.aspx", new CampusCallBack<PartJobBean>(getContext()) {


            @Override
            protected void onSuccess(Call call, Response response, PartJobBean partJobBean) {
                super.onSuccess(call, response, partJobBean);
                if (request != mDataRequest) {
                    return;
                }
                // A null or empty page still clears mList, so a filter that matches nothing shows
                // an empty list rather than the old results.
                List<PartJobBean.ListEntity> mlist1 = partJobBean.getList();
                mList.clear();
                if (mlist1 != null && !mlist1.isEmpty()){
                    mList.addAll(mlist1);
                }
                mWorkAndStudyAdapter.setMlist(mList);
            }
        }, data);

    }

    private void getType () {

        OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/partjob/getype.aspx", new CampusCallBack<WorkAndStudyTypeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, WorkAndStudyTypeBean workAndStudyTypeBean) {
                super.onSuccess(call, response, workAndStudyTypeBean);
                // Only a reply whose code is "200" replaces the type lists. Otherwise the lists
                // keep what they held, which is empty if no earlier call succeeded.
                if (workAndStudyTypeBean != null && workAndStudyTypeBean.getCode().equals("200")){
                    List<WorkAndStudyTypeBean.TypeEntity> type = workAndStudyTypeBean.getType();
                    // All three lists are cleared before refilling, so they stay the same length
                    // and a repeated call adds no duplicates.
                    mTypeList.clear();
                    mTypeStringList.clear();
                    mTypeIdList.clear();
                    mTypeList.addAll(type);
                    for (WorkAndStudyTypeBean.TypeEntity typeEntity : type) {
                        String name = typeEntity.getName();
                        String tid = typeEntity.getTid();
                        mTypeIdList.add(tid);
                        mTypeStringList.add(name);
                    }

                }
            }
        });

    }

    @Override
    protected void setListener() {

        mRl_work_and_study_type.setOnClickListener(this);
        mRl_work_and_study_time.setOnClickListener(this);
        mRl_work_and_study_address.setOnClickListener(this);
        mLv_work_and_study.setOnItemClickListener(this);
        mTv_work_and_study_reset.setOnClickListener(this);
        mIv_work_and_study_to_part.setOnClickListener(this);
        mEt_work_and_study_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, sends a new request. The request
                // numbering in getData keeps only the reply to the last one.
                String searchString = s.toString();
                mSearch = searchString;
                getData(searchString, mTid, mTime, mAddress);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This class adds no header to the list view, so the clicked position is used directly as
        // an index into mList.
        String ptjid = mList.get(position).getPtjid();
        Bundle bundle = new Bundle();
        bundle.putString("ID",ptjid);
        readyGo(WorkAndStudyInfoActivity.class, bundle);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.rl_work_and_study_type:

                // The picker is rebuilt on every tap, so it shows whatever type names getType has
                // loaded by then. If that reply has not arrived, the picker has no options.
                mPvCustomOptions= new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // With no types loaded, the picker can still report position 0, which has
                        // no entry in the type lists. Returning leaves the filter and label
                        // unchanged.
                        if (options1 >= mTypeStringList.size()) {
                            return;
                        }
                        String s = mTypeStringList.get(options1);
                        String s1 = mTypeIdList.get(options1);
                        mTid = s1;
                        mTv_work_and_study_type.setText(s);
                        getData(mSearch, mTid, mTime, mAddress);
                    }
                })
                        .setTitleText("类型")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup)getActivity().getWindow().getDecorView())
                        .build();

                mPvCustomOptions.setPicker(mTypeStringList);
                mPvCustomOptions.show();
                break;
            case R.id.rl_work_and_study_address:
                ShowPickerView();
                break;
            case R.id.rl_work_and_study_time:

                TimePickerView build = (new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen day is formatted as a four-digit year, two-digit month and
                        // two-digit day joined by dashes. The setType array shows only the year,
                        // month and day columns, so the time of day is not picked.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String format1 = format.format(date);
                        mTime = format1;
                        mTv_work_and_study_time.setText(format1);
                        // format1 is the value just stored in mTime, so this call sends the same
                        // filters as the other picker handlers.
                        getData(mSearch, mTid, format1, mAddress);
                    }
                })).setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView ((ViewGroup)getActivity().getWindow().getDecorView()).setTitleText ("时间")
                        .setTitleColor(Color.parseColor("#555555")).setTextColorCenter(Color.parseColor("#555555")).build();
                build.show();

                break;
            case R.id.tv_work_and_study_reset:
                // The filters are cleared before the search box: clearing it fires afterTextChanged,
                // whose request then asks for the same unfiltered page as the one at the end of this
                // case (a filtered reply landing last would otherwise replace the reset list).
                mTv_work_and_study_type.setText("类型");
                mTv_work_and_study_time.setText("时间");
                mTv_work_and_study_address.setText("地址");
                mTid = "";
                mSearch = "";
                mTime = "";
                mAddress = "";
                mEt_work_and_study_search.setText("");
                getData(mSearch, mTid, mTime, mAddress);
                break;
            // Opens the screen for managing the user's own part-time posts.
            case R.id.iv_work_and_study_to_part:
                readyGo(PartJobManagerActivity.class);
                break;
        }

    }

    /**
     * The picker offers province, city and area, but the filter text built in its callback uses
     * only the city and the area.
     */
    private void ShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options2Items.get(options1).get(option2)
                        + "-"
                        + options3Items.get(options1).get(option2).get(options3);
                    mTv_work_and_study_address.setText(tx);
                mAddress = tx;
                getData(mSearch, mTid, mTime, mAddress);
            }
        })
                .setTitleText("地址")
                .setTitleColor(Color.parseColor("#555555"))
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#555555"))
                .setContentTextSize(18)
                .setDecorView ((ViewGroup)getActivity().getWindow().getDecorView()).build();
        // The three lists must line up index by index, which initJsonData ensures by adding one
        // entry per province and per city in step.
        pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        // Reads province.json from the app's assets. If parsing fails, parseData returns an empty
        // or partial list, and the address picker shows only what was parsed.
        String JsonData = new GetJsonDataUtil().getJson(getContext(),"province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // Adding an empty string ensures every city has at least one area, so the
                    // third picker level always has a valid index 0.
                    City_AreaList.add("");
                }else {

                    for (int d=0; d<jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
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
     * Converts each element of the JSON array into a JsonBean with Gson. Any exception, such as a
     * malformed array or an element that is not an object, stops the loop, and the posts parsed
     * before it are still returned.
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

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts both page counters and resends the current filters. It does not raise
        // mDataRequest, so its reply always replaces mList, even if a getData request is still
        // pending.
        pageindex=1;
        Loadpageindex=1;
        Map<String, String> mm = new HashMap<>();
        mm.put("userid", mUserid);
        mm.put("pageIndex", pageindex+"");
        mm.put("pageSize", pageSize+"");
        mm.put("tid", mTid);
        mm.put("key", mSearch);
        mm.put("time", mTime);
        mm.put("city", mAddress);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/partjob/getdata.aspx", new CampusCallBack<PartJobBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobBean partJobBean) {
                super.onSuccess(call, response, partJobBean);
                List<PartJobBean.ListEntity> mlist1 = partJobBean.getList();
                mList.clear();
                if (mlist1 != null && !mlist1.isEmpty()) {
                    mList.addAll(mlist1);
                }
                mWorkAndStudyAdapter.setMlist(mList);
                // finishRefresh is called on success and on failure, so the refresh indicator
                // stops either way.
                mSmartrefresh_work_and_study.finishRefresh();
            }
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(PartTimeJobFragment.this.getContext(), "网络异常,请稍后重试...");
                mSmartrefresh_work_and_study.finishRefresh();
            }
        }, mm);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised only when the page arrives, so a failed load-more asks for the same page again.
        final int nextPage = Loadpageindex + 1;
        Map<String, String> mm = new HashMap<>();
        mm.put("userid", mUserid);
        mm.put("pageIndex", nextPage+"");
        mm.put("pageSize", pageSize+"");
        mm.put("tid", mTid);
        mm.put("key", mSearch);
        mm.put("time", mTime);
        mm.put("city", mAddress);
        // The request carries the current filters, so each new page continues the result set of
        // the filters now in place.
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/partjob/getdata.aspx", new CampusCallBack<PartJobBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobBean partJobBean) {
                super.onSuccess(call, response, partJobBean);
                List<PartJobBean.ListEntity> mlist1 = partJobBean.getList();
                // The counter advances even when the page is empty, so a later load-more asks for
                // the page after it.
                Loadpageindex = nextPage;
                if (mlist1 != null && !mlist1.isEmpty()) {
                    // The new page is appended to the posts already shown instead of replacing
                    // them, unlike getData and onRefresh.
                    mList.addAll(mlist1);
                }
                mWorkAndStudyAdapter.setMlist(mList);
                mSmartrefresh_work_and_study.finishLoadmore();
            }
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(PartTimeJobFragment.this.getContext(), "网络异常,请稍后重试...");
                // On failure the load-more indicator stops and Loadpageindex stays where it was,
                // so retrying asks for the same page.
                mSmartrefresh_work_and_study.finishLoadmore();
            }
        }, mm);
    }
}
