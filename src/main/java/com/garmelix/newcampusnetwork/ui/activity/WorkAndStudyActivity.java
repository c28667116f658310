/*
 * Shows a list of part-time job entries fetched from the server, narrowed by four filters: a
 * search text, a type id, a date and a "city-area" address. Each filter control stores its value
 * in one of mSearch, mTid, mTime and mAddress and then calls getData with all four, so filters
 * combine and each change replaces the whole list with page one. Pull-to-refresh repeats that
 * first-page request, while load-more appends the next page tracked by Loadpageindex. Type choices
 * come from a second request and address choices from a bundled JSON file, both loaded in
 * initData; tapping a row opens the detail screen for that entry's id.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class WorkAndStudyActivity extends BaseActivity implements AdapterView
        .OnItemClickListener,View.OnClickListener,OnRefreshListener,OnLoadmoreListener{

    private Toolbar mTb_work_and_study;
    private ListView mLv_work_and_study;
    private RelativeLayout mRl_work_and_study_type;
    private RelativeLayout mRl_work_and_study_time;
    private RelativeLayout mRl_work_and_study_address;
    private TextView mTv_work_and_study_type;
    private TextView mTv_work_and_study_time;
    private TextView mTv_work_and_study_address;
    private TextView mTv_work_and_study_reset;
    private EditText mEt_work_and_study_search;
    private String mUserid;


    /**
     * Rows shown on screen; this same list object is given to WorkAndStudyAdapter in initView and
     * passed again through setMlist, so list positions match the row positions onItemClick
     * receives.
     */
    private ArrayList<PartJobBean.ListEntity> mList=new ArrayList<>();
    private SmartRefreshLayout mSmartrefresh_work_and_study;
    private WorkAndStudyAdapter mWorkAndStudyAdapter;
    /**
     * Types from the server, filled by getType; mTypeStringList and mTypeIdList run parallel to
     * it, so index i holds the display name and the tid of the same type.
     */
    private ArrayList<WorkAndStudyTypeBean.TypeEntity> mTypeList=new ArrayList<>();
    private ArrayList<String> mTypeStringList=new ArrayList<>();
    private ArrayList<String> mTypeIdList=new ArrayList<>();
    private OptionsPickerView mPvCustomOptions;
    /**
     * Address picker data built by initJsonData: options2Items.get(i) lists the cities of province
     * i, and options3Items.get(i).get(j) lists the areas of city j in that province, so all three
     * levels share indexes.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Page sent by getData and onRefresh; nothing in this class sets it to anything but 1.
     */
    private int pageindex = 1;
    /**
     * Highest page asked for by load-more; getData and onRefresh put it back to 1 because they
     * reload from page one.
     */
    private int Loadpageindex = 1;
    /**
     * Rows per page, sent with every list request.
     */
    private int pageSize=10;
    /**
     * Starting filter values for the first request from initData; they are not reassigned in this
     * class, whereas the live filters are mTid, mSearch, mTime and mAddress below.
     */
    private String search="";
    private String type="";
    private String time="";
    private String address="";
    private ImageView mIv_work_and_study_address;
    /**
     * Current filters, sent as tid, key, time and city by getData, onRefresh and onLoadmore; reset
     * empties all four.
     */
    private String mTid="";
    private String mSearch="";
    private String mTime="";
    private String mAddress="";
    private ImageView mIv_work_and_study_to_part;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_and_study);
        // Sent as userid with every list request.
        mUserid = Utils.getString(WorkAndStudyActivity.this, "USERID");

    }

    @Override
    protected void initView() {

        mTv_work_and_study_reset = (TextView) findViewById(R.id.tv_work_and_study_reset);
        mRl_work_and_study_type = (RelativeLayout) findViewById(R.id.rl_work_and_study_type);
        mRl_work_and_study_time = (RelativeLayout) findViewById(R.id.rl_work_and_study_time);
        mRl_work_and_study_address = (RelativeLayout) findViewById(R.id.rl_work_and_study_address);

        mTv_work_and_study_type = (TextView) findViewById(R.id.tv_work_and_study_type);
        mTv_work_and_study_time = (TextView) findViewById(R.id.tv_work_and_study_time);
        mTv_work_and_study_address = (TextView) findViewById(R.id.tv_work_and_study_address);

        mTb_work_and_study = (Toolbar) findViewById(R.id.tb_work_and_study);
        mLv_work_and_study = (ListView) findViewById(R.id.lv_work_and_study);
        mSmartrefresh_work_and_study = (SmartRefreshLayout) findViewById(R.id.smartrefresh_work_and_study);
        mEt_work_and_study_search = (EditText) findViewById(R.id.et_work_and_study_search);
        mIv_work_and_study_address = (ImageView) findViewById(R.id.iv_work_and_study_address);
        mIv_work_and_study_to_part = (ImageView) findViewById(R.id.iv_work_and_study_to_part);

        mLv_work_and_study.setDividerHeight(0);
        // The adapter must exist before any list response arrives, since every onSuccess calls
        // setMlist on it.
        mWorkAndStudyAdapter = new WorkAndStudyAdapter(mList,this);

        mLv_work_and_study.setAdapter(mWorkAndStudyAdapter);
    }

    @Override
    protected void initData() {
        // The list request goes out first with the starting values; getType and initJsonData fill
        // the picker data, which is needed only once a filter is tapped, and initFresh attaches
        // the refresh and load-more callbacks.
        getData(search,type,time,address);
        getType();
        initJsonData();
        initFresh();
    }

    private void initFresh() {
        mSmartrefresh_work_and_study.setOnRefreshListener(this);
        mSmartrefresh_work_and_study.setOnLoadmoreListener(this);

    }

    /**
     * Requests page pageindex with the given filters and on success replaces mList with the
     * returned rows; a null or empty result clears the list. Callers pass all four filters, not
     * only the one that changed, because the server sees only this request's values.
     */
    private void getData(String key,String tid,String time,String city) {

        // the list restarts from the first page, so paging restarts too
        Loadpageindex = 1;

        // The same seven parameter keys are built in onRefresh and onLoadmore, so all three
        // requests filter alike.
        HashMap<String,String> map=new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex",""+pageindex);
        map.put("pageSize",""+pageSize);
        map.put("tid",tid);
        map.put("key",key);
        map.put("time",time);
        map.put("city",city);

        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/partjob/getdata.aspx",new CampusCallBack<PartJobBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, PartJobBean partJobBean) {
                super.onSuccess(call, response, partJobBean);

                List<PartJobBean.ListEntity> resultlist = partJobBean.getList();
                // Cleared before adding so rows from an earlier filter are not mixed into the new
                // result.
                mList.clear();
                if (resultlist!=null&&!resultlist.isEmpty()) {
                    mList.addAll(resultlist);
                }

                mWorkAndStudyAdapter.setMlist(mList);

            }

        },map);

    }

    /* 初始化分类信息 */
    private void getType() {

        // Fetches the type list; the lists change only when the code is "200", otherwise their
        // earlier contents stay, empty at first, and the type picker then has no entries.
        OkHttpManager.getInstance().getRequest("http://www.campus-network.example/WebAPP/partjob/getype.aspx",new CampusCallBack<WorkAndStudyTypeBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, WorkAndStudyTypeBean workAndStudyTypeBean) {
                super.onSuccess(call, response, workAndStudyTypeBean);

                if (workAndStudyTypeBean!=null&&workAndStudyTypeBean.getCode().equals("200")) {
                    List<WorkAndStudyTypeBean.TypeEntity> typelist = workAndStudyTypeBean.getType();
                    // All three lists are cleared together and refilled in one loop so their
                    // indexes stay aligned for the picker.
                    mTypeList.clear();
                    mTypeStringList.clear();
                    mTypeIdList.clear();
                    mTypeList.addAll(typelist);
                    for (WorkAndStudyTypeBean.TypeEntity typeEntity : typelist) {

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
        mTb_work_and_study.setNavigationIcon(R.mipmap.icon_back);
        mTb_work_and_study.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_work_and_study_type.setOnClickListener(this);
        mRl_work_and_study_time.setOnClickListener(this);
        mRl_work_and_study_address.setOnClickListener(this);
        mLv_work_and_study.setOnItemClickListener(this);
        mTv_work_and_study_reset.setOnClickListener(this);
        mIv_work_and_study_to_part.setOnClickListener(this);

        // Every text change sends a new first-page request with the current text and the other
        // three live filters.
        mEt_work_and_study_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchData = editable.toString();
                mSearch = searchData;
                getData(searchData,mTid,mTime,mAddress);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The position indexes mList directly; the entry's ptjid goes to the detail screen under
        // the key "ID".
        String ptjid = mList.get(position).getPtjid();
        Bundle bundle=new Bundle();
        bundle.putString("ID",ptjid);
        readyGo(WorkAndStudyInfoActivity.class,bundle);

    }

    @Override
    public void onClick(View view) {
        // Each filter control opens a picker whose callback sets one filter field and reloads;
        // reset and the to-part icon act at once.
        switch (view.getId()){

            case R.id.tv_work_and_study_reset:
                // The filters are cleared before the box: clearing it runs the text watcher, whose
                // request then asks for the same unfiltered page as the final getData.
                mTv_work_and_study_type.setText("类型");
                mTv_work_and_study_time.setText("时间");
                mTv_work_and_study_address.setText("地址");
                // Emptying all four fields also makes later refreshes and load-mores unfiltered.
                mTid="";
                mSearch="";
                mTime="";
                mAddress="";
                mEt_work_and_study_search.setText("");
                getData(mSearch,mTid,mTime,mAddress);
                break;
            case R.id.rl_work_and_study_type://筛选类型
                //条件选择器
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        // Types may not have arrived yet; with an empty list there is no name or
                        // id to pick, so the selection is ignored.
                        if (mTypeStringList.isEmpty()) {
                            return;
                        }
                        // options1 indexes the names shown; the same index into mTypeIdList gives
                        // the tid sent to the server.
                        String tx = mTypeStringList.get(options1);
                        mTid = mTypeIdList.get(options1);
                        mTv_work_and_study_type.setText(tx);
                        getData(mSearch,mTid,mTime,mAddress);
                    }
                }).setTitleText("类型")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();

                mPvCustomOptions.setPicker(mTypeStringList);
                mPvCustomOptions.show();
                break;
            case R.id.rl_work_and_study_time://筛选时间
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Gives a four-digit year and two-digit month and day joined by dashes;
                        // this text is both shown on the label and sent as the time filter.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String formatTime = format.format(date);
                        mTime = formatTime;
                        mTv_work_and_study_time.setText(formatTime);
                        getData(mSearch,mTid,formatTime,mAddress);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .setTitleText("时间")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .build();
                pvTime.show();

                break;
            case R.id.rl_work_and_study_address://筛选地址
                ShowPickerView();
                break;
            case R.id.iv_work_and_study_to_part://到兼职信息首页
                readyGo(PartJobManagerActivity.class);
                break;

        }
    }
    /**
     * Opens a three-level province, city and area picker over the lists built by initJsonData; the
     * selection keeps only city and area joined as "city-area", and that text becomes both the
     * label and the city filter.
     */
    private void ShowPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(WorkAndStudyActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String addressstr = "";
                // options2 and options3 index the nested lists of the chosen province and city;
                // every city has at least one area entry, so the area lookup finds one. Example: a
                // city with no area data yields an empty area, so the address is the city name
                // followed by a lone dash.
                String citystr = options2Items.get(options1).get(options2);
                String areastr = options3Items.get(options1).get(options2).get(options3);
                addressstr = citystr + "-" + areastr;
                mTv_work_and_study_address.setText(addressstr);
                mAddress = addressstr;
                getData(mSearch,mTid,mTime,addressstr);
            }
        }).setTitleText("地址")
                .setTitleColor(Color.parseColor("#555555"))
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#555555"))
                .setContentTextSize(18)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
    //--------地址选择开始

    private void initJsonData() {
        GetJsonDataUtil dataUtil=new GetJsonDataUtil();
        String JsonData = dataUtil.getJson(this,"province.json");//获取assets目录下的json文件数据

        // Parse errors are caught inside parseData, so this holds whatever entries were parsed
        // before the error, possibly none, and the address picker then offers fewer or no
        // provinces.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each province gets one city list and one list of area lists, appended at the same index
        // so options1Items, options2Items and options3Items stay aligned. options2Items and
        // options3Items are appended to, not replaced, so the indexes line up only when this runs
        // once on empty lists, as it does from initData.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(j).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(j).getArea() == null
                        || jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(j).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(j).getArea().get(d);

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
     * Parses a JSON array string, turning each element into a JsonBean with Gson in array order.
     * Any exception, such as malformed text or an element that is not an object, is printed and
     * the entries parsed so far are returned, so the result is never null but may be short or
     * empty.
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
    //--------地址选择结束
    //刷新与加载更多开始
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both counters go back to 1 because a refresh reloads from the first page, so the next
        // load-more must ask for page 2.
        pageindex = 1;
        Loadpageindex = 1;
        // Same parameters as getData, but taken from the live filter fields.
        HashMap<String,String> map=new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex",""+pageindex);
        map.put("pageSize",""+pageSize);
        map.put("tid",mTid);
        map.put("key",mSearch);
        map.put("time",mTime);
        map.put("city",mAddress);

        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/partjob/getdata.aspx",new CampusCallBack<PartJobBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, PartJobBean partJobBean) {
                super.onSuccess(call, response, partJobBean);
                List<PartJobBean.ListEntity> resultlist = partJobBean.getList();
                mList.clear();
                if (resultlist!=null&&!resultlist.isEmpty()) {
                    mList.addAll(resultlist);
                }

                mWorkAndStudyAdapter.setMlist(mList);
                // finishRefresh is called on success and in onFailure so the refresh indicator
                // stops either way.
                mSmartrefresh_work_and_study.finishRefresh();

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(WorkAndStudyActivity.this,"网络异常,请稍后重试...");
                mSmartrefresh_work_and_study.finishRefresh();
            }
        },map);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The counter is incremented before the request is sent, so this call asks for the page
        // after the last one loaded. A failed request steps it back.
        Loadpageindex++;
        // Captured so the failure handler can tell whether the counter moved meanwhile. Example:
        // load-more asks for page 3, then a filter change resets the counter to 1 before the
        // failure arrives; 1 differs from 3, so the counter stays at 1 instead of dropping to 0.
        final int requestedPage = Loadpageindex;
        HashMap<String,String> map=new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex",""+Loadpageindex);
        map.put("pageSize",""+pageSize);
        map.put("tid",mTid);
        map.put("key",mSearch);
        map.put("time",mTime);
        map.put("city",mAddress);

        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/partjob/getdata.aspx",new CampusCallBack<PartJobBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, PartJobBean partJobBean) {
                super.onSuccess(call, response, partJobBean);

                // Rows are appended, not replaced; an empty page leaves the list unchanged while
                // the counter stays at the page just asked for.
                List<PartJobBean.ListEntity> resultlist = partJobBean.getList();
                if (resultlist!=null&&!resultlist.isEmpty()) {
                    mList.addAll(resultlist);
                }
                mWorkAndStudyAdapter.setMlist(mList);
                // finishLoadmore runs on success and in onFailure so the load-more indicator stops
                // either way.
                mSmartrefresh_work_and_study.finishLoadmore();

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(WorkAndStudyActivity.this,"网络异常,请稍后重试...");
                if (Loadpageindex == requestedPage) {
                    Loadpageindex--;
                }
                mSmartrefresh_work_and_study.finishLoadmore();
            }

        },map);

    }
    //刷新与加载更多结束
}
