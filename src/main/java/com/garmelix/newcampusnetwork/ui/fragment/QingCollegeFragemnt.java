/*
 * Shows a grid of college modules under an auto-scrolling image banner. Two radio buttons switch
 * the list between the "zero" and "skill" types. Each switch posts the school id, user id and type
 * to the server, which replaces both the grid list and the banner list. The type field is shared
 * between the radio buttons and the grid's item click, so a tap on a grid item is handled
 * according to the most recently chosen type.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.QingCollegeAdapter;
import com.garmelix.newcampusnetwork.bean.QingCollegeBean;
import com.garmelix.newcampusnetwork.bean.ZeroCollegeBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.EasyStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCompanyActivity;
import com.garmelix.newcampusnetwork.ui.activity.SkillExamActivity;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 大学
 */
public class QingCollegeFragemnt extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private View mInflate;
    private MyGradView mGw_fragment_qing_college;
    private String mUserid;
    private QingCollegeAdapter mQingCollegeAdapter;
    private String mSchoolid;
    private ConvenientBanner mCb_fragment_qing_college;
    private RadioButton mRb_fragment_qing_college_skill_exam;
    private RadioButton mRb_fragment_qing_college_college;
    /**
     * Grid data. The adapter gets a read-only view of this same list, so clearing and refilling it
     * here shows up after notifyDataSetChanged.
     */
    private ArrayList<QingCollegeBean.CollegeEntity> mList = new ArrayList<>();
    /**
     * Banner data, passed by reference to the banner in setBanner.
     */
    private ArrayList<QingCollegeBean.BannerEntity> mBanner=new ArrayList<>();
    /**
     * Either "zero" or "skill". A radio tap sets it before the new data is requested, so a grid
     * tap made while that request is loading is handled with the new type against the old items.
     */
    private String type;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_qing_college, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        // The banner is first set up with the still-empty list. The page indicator and turning are
        // in place before any images arrive.
        setBanner();
        type = "zero";
        getData(type);
    }

    /**
     * Posts schoolid, userid and type. On code "200" the reply replaces both the grid items and
     * the banner pages.
     */
    private void getData(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("type", type);
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/newapp/getcollege.aspx", new FileCallBack<QingCollegeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, QingCollegeBean bean) {
                super.onSuccess(call, response, bean);
                if (bean!=null&&bean.getCode().equals("200")){
                    List<QingCollegeBean.CollegeEntity> college = bean.getCollege();
                    List<QingCollegeBean.BannerEntity> banner = bean.getBanner();
                    mList.clear();
                    mList.addAll(college);
                    mQingCollegeAdapter.notifyDataSetChanged();
                    mBanner.clear();
                    mBanner.addAll(banner);
                    // The pages are rebuilt from the refreshed mBanner, and turning restarts.
                    setBanner();
                }
            }
        }, map);
    }

    @Override
    protected void initView() {
        mGw_fragment_qing_college = (MyGradView) mInflate.findViewById(R.id.gw_fragment_qing_college);
        mCb_fragment_qing_college = (ConvenientBanner) mInflate.findViewById(R.id.cb_fragment_qing_college);
        mRb_fragment_qing_college_skill_exam = (RadioButton) mInflate.findViewById(R.id.rb_fragment_qing_college_skill_exam);
        mRb_fragment_qing_college_college = (RadioButton) mInflate.findViewById(R.id.rb_fragment_qing_college_college);
        // The adapter must exist before any response arrives, because onSuccess calls
        // notifyDataSetChanged on it.
        mQingCollegeAdapter = new QingCollegeAdapter(Collections.<ZeroCollegeBean.MyModularEntity>unmodifiableList(mList), getContext());
        mGw_fragment_qing_college.setAdapter(mQingCollegeAdapter);
    }

    @Override
    protected void setListener() {
        mGw_fragment_qing_college.setOnItemClickListener(this);
        mRb_fragment_qing_college_college.setOnClickListener(this);
        mRb_fragment_qing_college_skill_exam.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In "zero" mode, an item whose keyword is "ziyouxuexi" opens EasyStudyActivity. Any other
        // item opens QingCompanyActivity with its ssid as "ID" and its name as "FLAG".
        if (type.equals("zero")){
            if (mList.get(position).getKeyword().equals("ziyouxuexi")){
                readyGo(EasyStudyActivity.class);
            }else{
                String ssid = mList.get(position).getSsid();
                String name = mList.get(position).getName();
                Bundle bundle = new Bundle();
                bundle.putString("ID", ssid);
                bundle.putString("FLAG", name);
                readyGo(QingCompanyActivity.class,bundle);
            }
        }else if (type.equals("skill")){
            // In "skill" mode, every item opens the same activity with no extras.
            readyGo(SkillExamActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Both radio buttons set the type and then reload from the server. Tapping the type
        // already shown fetches it again.
        switch (v.getId()){
            case R.id.rb_fragment_qing_college_college:
                type = "zero";
                getData(type);
                break;
            case R.id.rb_fragment_qing_college_skill_exam:
                type = "skill";
                getData(type);
                break;
        }
    }

    /**
     * Binds mBanner to the banner through LocalImageHolderView. It sets a two-image page indicator
     * centred horizontally, an item click listener that does nothing, and auto-turning every 3000
     * ms.
     */
    private void setBanner() {
        mCb_fragment_qing_college.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        },mBanner)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
        mCb_fragment_qing_college.startTurning(3000);
    }

    /**
     * Banner page holder. createView makes one ImageView per page, stretched with FIT_XY. UpdateUI
     * loads the entry's image URL into that view with Glide.
     */
    public class LocalImageHolderView implements Holder<QingCollegeBean.BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, QingCollegeBean.BannerEntity data) {
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }
}
