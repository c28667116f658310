/*
 * Shows a school's job listings under an auto-rotating image banner, both filled from one POST
 * endpoint that receives the stored school and user ids plus paging fields. Setup is split across
 * base-class hooks: one inflates the layout and caches the ids, one looks up child views, one
 * wires listeners, and initData fetches the first page, sets up the banner and attaches the list
 * adapter. Pull-to-refresh replaces the banner and the rows starting from page one, while
 * load-more appends the next page to the same list the adapter holds. The two text buttons and any
 * row tap each open a fixed page in WebviewActivity.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.JobRecruitmentAdapter;
import com.garmelix.newcampusnetwork.bean.JobRecruitmentBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class JobRecruitmentFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ConvenientBanner mCb_fragment_jobrecruitment_top;
    private MyListview mRcv_job_recruitment;
    private View mInflate;
    private TextView mTv_fragment_jobrecruitment_qyxz;
    private TextView mTv_fragment_jobrecruitment_shzp;
    /**
     * Backing list handed to the banner by setBanner; responses clear and refill this same
     * instance in place, so the banner keeps reading it.
     */
    ArrayList<JobRecruitmentBean.CarouselEntity> bannerImags = new ArrayList<>();
    /**
     * Rows shown by the list; the first load and refresh replace its contents, load-more appends
     * to it, and the same instance goes to the adapter both at construction and after each
     * response.
     */
    private ArrayList<JobRecruitmentBean.HuntEntity> mList = new ArrayList<>();
    private JobRecruitmentAdapter mJobRecruitmentAdapter;
    /**
     * pageindex is what the first load and refresh send and is only ever set to 1; Loadpageindex
     * counts load-more pages separately, so after a refresh the first load-more asks for page 2.
     */
    private int pageindex = 1;
    private int Loadpageindex = 1;
    /**
     * Rows per page, sent as a string with every request.
     */
    private int pageSize = 10;
    private String mSchoolid;
    private String mUserid;
    private Bundle mBundle;
    private RefreshLayout mRefreshLayout_job_recruitment_fragment;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_job_recruitment, null);
        // The ids are read once when the view is created, and every request in this class sends
        // these cached values.
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        // Configures the banner with whatever bannerImags holds now, which is empty on the first
        // call; getData's success callback calls setBanner again once images are loaded.
        setBanner();
        getData();

        setRcv();

    }

    /**
     * Requests page one with obtain set to 1, the same parameters onRefresh sends. On a response
     * whose code is "200" it replaces the banner images and rebuilds the banner, then replaces the
     * list rows; a null bean or any other code leaves both untouched.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "" + pageSize);
        map.put("obtain", "" + 1);
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/Jobhunt/getdata.aspx", new CampusCallBack<JobRecruitmentBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, JobRecruitmentBean jobRecruitmentBean) {
                super.onSuccess(call, response, jobRecruitmentBean);
                if (jobRecruitmentBean != null && jobRecruitmentBean.getCode().equals("200")) {
                    //轮播图
                    List<JobRecruitmentBean.CarouselEntity> carousel = jobRecruitmentBean.getCarousel();
                    bannerImags.clear();
                    bannerImags.addAll(carousel);
                    // The banner is rebuilt here through setPages, while onRefresh only calls
                    // notifyDataSetChanged on the already configured banner.
                    setBanner();
                    //表
                    List<JobRecruitmentBean.HuntEntity> hunt = jobRecruitmentBean.getHunt();
                    mList.clear();
                    mList.addAll(hunt);
                    // mList is the same instance given to the adapter's constructor; setMlist
                    // hands it over again after its contents change.
                    mJobRecruitmentAdapter.setMlist(mList);
                }
            }
        }, map);
    }

    /**
     * Creates the adapter over mList and attaches it to the list view; mRcv_job_recruitment must
     * already have been assigned by initView.
     */
    private void setRcv() {
        mJobRecruitmentAdapter = new JobRecruitmentAdapter(mList, getContext());
        mRcv_job_recruitment.setAdapter(mJobRecruitmentAdapter);

    }

    @Override
    protected void initView() {
        // Every field read by setListener, setBanner and setRcv is assigned here, so this must run
        // before those methods.
        mCb_fragment_jobrecruitment_top = mInflate.findViewById(R.id.cb_fragment_jobrecruitment_top);
        mRcv_job_recruitment = mInflate.findViewById(R.id.rcv_job_recruitment);
        mTv_fragment_jobrecruitment_qyxz = mInflate.findViewById(R.id.tv_fragment_jobrecruitment_qyxz);
        mTv_fragment_jobrecruitment_shzp = mInflate.findViewById(R.id.tv_fragment_jobrecruitment_shzp);
        mRefreshLayout_job_recruitment_fragment = mInflate.findViewById(R.id.refreshLayout_job_recruitment_fragment);
    }

    @Override
    protected void setListener() {
        mRefreshLayout_job_recruitment_fragment.setOnRefreshListener(this);
        mRefreshLayout_job_recruitment_fragment.setOnLoadmoreListener(this);
        mTv_fragment_jobrecruitment_qyxz.setOnClickListener(this);
        mTv_fragment_jobrecruitment_shzp.setOnClickListener(this);
        mRcv_job_recruitment.setOnItemClickListener(this);
    }

    /*banner 配置*/
    private void setBanner() {
        // One page is created per entry of bannerImags, each drawn by LocalImageHolderView. The
        // indicator uses the two given drawables, the page click handler does nothing, and turning
        // restarts at 3000 ms on every call.
        mCb_fragment_jobrecruitment_top.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bannerImags).setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        mCb_fragment_jobrecruitment_top.startTurning(3000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both counters are reset, so the next load-more continues from page 2 of the fresh data.
        pageindex = 1;
        Loadpageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "" + pageSize);
        map.put("obtain", "" + 1);
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/Jobhunt/getdata.aspx", new CampusCallBack<JobRecruitmentBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, JobRecruitmentBean jobRecruitmentBean) {
                super.onSuccess(call, response, jobRecruitmentBean);
                if (jobRecruitmentBean != null && jobRecruitmentBean.getCode().equals("200")) {
                    //轮播图
                    List<JobRecruitmentBean.CarouselEntity> carousel = jobRecruitmentBean.getCarousel();
                    bannerImags.clear();
                    bannerImags.addAll(carousel);
                    // The banner already holds bannerImags, so refilling it in place and notifying
                    // is enough, without calling setPages again.
                    mCb_fragment_jobrecruitment_top.notifyDataSetChanged();
                    //表
                    List<JobRecruitmentBean.HuntEntity> hunt = jobRecruitmentBean.getHunt();
                    mList.clear();
                    mList.addAll(hunt);
                    mJobRecruitmentAdapter.setMlist(mList);
                }
            }
        }, map);

        // This is called outside the callback, straight after postRequest returns, not when the
        // response is handled.
        mRefreshLayout_job_recruitment_fragment.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The counter advances before the request: from 1 after a refresh, the first load-more
        // sends page 2, the next sends page 3, and so on.
        Loadpageindex++;
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", "" + Loadpageindex);
        map.put("pageSize", "" + pageSize);
        // obtain is 0 here, against 1 for the first page and refresh. On success the banner list
        // is left as it is, and only hunt rows are appended to mList.
        map.put("obtain", "" + 0);
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/Jobhunt/getdata.aspx", new CampusCallBack<JobRecruitmentBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, JobRecruitmentBean jobRecruitmentBean) {
                super.onSuccess(call, response, jobRecruitmentBean);
                if (jobRecruitmentBean != null && jobRecruitmentBean.getCode().equals("200")) {
                    List<JobRecruitmentBean.CarouselEntity> carousel = jobRecruitmentBean.getCarousel();
                    List<JobRecruitmentBean.HuntEntity> hunt = jobRecruitmentBean.getHunt();
                    mList.addAll(hunt);
                    mJobRecruitmentAdapter.setMlist(mList);
                }
            }
        }, map);

        // Like finishRefresh, this runs straight after postRequest returns rather than from the
        // callback.
        mRefreshLayout_job_recruitment_fragment.finishLoadmore();
    }

    @Override
    public void onClick(View v) {
        // Each button opens WebviewActivity with a fixed page address in the "URL" extra; any
        // other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_fragment_jobrecruitment_qyxz:
                mBundle = new Bundle();
                mBundle.putString("URL", "http://campus.example/greenSchool/webApp/recruitment/schoolSearch.html");
                readyGo(WebviewActivity.class, mBundle);
                break;
            //社会招聘
            case R.id.tv_fragment_jobrecruitment_shzp:
                mBundle = new Bundle();
                mBundle.putString("URL", "http://campus.example/greenSchool/webApp/recruitment/jobSearch.html");
                readyGo(WebviewActivity.class, mBundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same job info page; position and id are not used to pick a record.
        mBundle = new Bundle();
        mBundle.putString("URL", "http://campus.example/greenSchool/webApp/recruitment/jobInfo.html");
        readyGo(WebviewActivity.class, mBundle);
    }

    /*设置banner自定义布局*/
    public class LocalImageHolderView implements Holder<JobRecruitmentBean.CarouselEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, JobRecruitmentBean.CarouselEntity data) {
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }
}
