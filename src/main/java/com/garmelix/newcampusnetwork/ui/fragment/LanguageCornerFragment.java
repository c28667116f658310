/*
 * Shows the language corner screen: an auto-rotating image banner and a list of entries, both
 * filled from one POST to a data endpoint carrying the stored school and user ids and paging
 * fields. initView looks up views, attaches the list adapter, checks one radio button and makes a
 * layout area open the shop screen; setListener wires the buttons and rows. initData loads page
 * one and sets up the banner. A response with code "200" replaces both the banner images and the
 * list rows, and tapping a row opens the shop screen with that row's latid.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.LanguageCornorAdapter;
import com.garmelix.newcampusnetwork.bean.LanguageCornorBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.shop.Shopctivity;
import com.garmelix.newcampusnetwork.ui.activity.ApplyShopsActivity;
import com.garmelix.newcampusnetwork.ui.activity.MoreLanguageCornorActivity;
import com.garmelix.newcampusnetwork.ui.activity.PersonShopApplyActivity;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 语言角
 */
public class LanguageCornerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ConvenientBanner mCb_fragment_language_cornor_top;
    private TextView mTv_fragment_language_cornor_start;
    private MyListview mLv_fragment_language_cornor;
    private RadioButton mRb_language_cornor_more;
    private View mInflate;
    private TextView mTv_shop_center_apply;

    private RadioButton mRb_fragment_language_cornor_english;

    /**
     * Rows shown by the list view. The adapter built in initView holds this instance, each
     * successful load clears and refills it, and onItemClick reads it by position.
     */
    private ArrayList<LanguageCornorBean.ListEntity> mList = new ArrayList<>();
    ArrayList<LanguageCornorBean.BannerEntity> bannerImags = new ArrayList<>();
    private String mSchoolid;
    private String mUserid;
    /**
     * getData sends these as strings, so the first load asks for page 1 with a page size of 1.
     */
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 1;
    private LanguageCornorAdapter mLanguageCornorAdapter;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.activity_language_cornor, null);
        // The ids are read once here, and each request reuses these cached values.
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        // Runs getData before setBanner, the reverse of the job screen's order. setBanner
        // configures the banner from the current list, and a successful response calls it again
        // with the loaded images.
        getData();
        setBanner();
    }

    /**
     * Requests page one with obtain set to 1. On code "200" it refills bannerImags and rebuilds
     * the banner, then replaces mList and passes it to the adapter again.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "" + pageSize);
        map.put("obtain", "" + 1);
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/lange/getdata.aspx", new CampusCallBack<LanguageCornorBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, LanguageCornorBean languageCornorBean) {
                super.onSuccess(call, response, languageCornorBean);
                // A null bean or any code other than "200" leaves the banner and the list as they
                // were.
                if (languageCornorBean != null && languageCornorBean.getCode().equals("200")) {
                    //轮播图
                    List<LanguageCornorBean.BannerEntity> banner = languageCornorBean.getBanner();
                    bannerImags.clear();
                    bannerImags.addAll(banner);
                    setBanner();
                    List<LanguageCornorBean.ListEntity> list = languageCornorBean.getList();
                    mList.clear();
                    mList.addAll(list);
                    mLanguageCornorAdapter.setMlist(mList);
                }
            }
        }, map);
    }

    @Override
    protected void initView() {
        mTv_shop_center_apply = mInflate.findViewById(R.id.tv_shop_center_apply);
        mLv_fragment_language_cornor = mInflate.findViewById(R.id.lv_fragment_language_cornor);
        mCb_fragment_language_cornor_top = mInflate.findViewById(R.id.cb_fragment_language_cornor_top);
        mRb_language_cornor_more = mInflate.findViewById(R.id.rb_language_cornor_more);
        mTv_fragment_language_cornor_start = mInflate.findViewById(R.id.tv_fragment_language_cornor_start);

        // The adapter is created here, so getData's callback, which calls setMlist on it, needs
        // initView to have run first.
        mLanguageCornorAdapter = new LanguageCornorAdapter(mList, getContext());
        mLv_fragment_language_cornor.setAdapter(mLanguageCornorAdapter);

        mRb_fragment_language_cornor_english = mInflate.findViewById(R.id.rb_fragment_language_cornor_english);
        // The screen starts with this radio button checked, and clicking the more button checks it
        // again before leaving.
        mRb_fragment_language_cornor_english.setChecked(true);

        //商店中心
        RelativeLayout rlFragmentCornor = mInflate.findViewById(R.id.rl_fragment_cornor);
        // Tapping this area opens the shop screen without an "ID" extra, unlike a row tap.
        rlFragmentCornor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(Shopctivity.class);
            }
        });
    }

    @Override
    protected void setListener() {
        mRb_language_cornor_more.setOnClickListener(this);
        mTv_fragment_language_cornor_start.setOnClickListener(this);
        mLv_fragment_language_cornor.setOnItemClickListener(this);
        mTv_shop_center_apply.setOnClickListener(this);
    }

    /*banner 配置*/
    private void setBanner() {
        // One page is created per bannerImags entry, drawn by LocalImageHolderView. Page clicks do
        // nothing, and turning restarts at 3000 ms each time this runs.
        mCb_fragment_language_cornor_top.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bannerImags).setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        mCb_fragment_language_cornor_top.startTurning(3000);
    }

    @Override
    public void onClick(View v) {
        // Each case opens a different screen with no extras. The shop apply case runs on into
        // default, which only exits the switch.
        switch (v.getId()) {
            //查看更多
            case R.id.rb_language_cornor_more:
                mRb_fragment_language_cornor_english.setChecked(true);
                readyGo(MoreLanguageCornorActivity.class);
                break;
            //我要入驻
            case R.id.tv_fragment_language_cornor_start:
                readyGo(PersonShopApplyActivity.class);
                break;
            case R.id.tv_shop_center_apply:
                readyGo(ApplyShopsActivity.class);
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped position indexes mList directly, and that row's latid goes to the shop screen
        // as the "ID" extra.
        bundle.putString("ID", mList.get(position).getLatid());
        readyGo(Shopctivity.class, bundle);
    }

    /*设置banner自定义布局*/
    public class LocalImageHolderView implements Holder<LanguageCornorBean.BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, LanguageCornorBean.BannerEntity data) {
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }
}
