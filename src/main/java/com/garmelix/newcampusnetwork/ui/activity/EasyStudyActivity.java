/*
 * Shows a four-tab course list and lets the user narrow it by a typed keyword or by a popup of tag
 * grids: one grid for course type and a three-level category tree, all loaded from the server. The
 * chosen ids live in shared fields (mCtid, mFid, mSid, mTid, mKey), and each keyword edit or popup
 * confirmation posts them together as one EvenBusEasyStudyBean on the default EventBus. Selected
 * positions outlive the popup, so reopening it, which rebuilds its views and reloads its options,
 * can highlight the earlier choices again. While the popup is showing, touches on the activity are
 * swallowed.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.EvenBusEasyStudyBean;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.bean.NewEasyStudySelectBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudyHotFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudyMoodsFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudyNewFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudySynthesisFragment;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明:轻松学习
 */
public class EasyStudyActivity extends BaseActivity {

    private Toolbar mTb_easy_study;
    private ViewPager mVp_easy_study;
    private PagerSlidingTabStrip mPst_easy_study;
    /**
     * Tab pages in display order; a page's index here is its tab position.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    /**
     * Course types from the last successful filter request; the first tag grid's adapter is built
     * over this same list object, so refilling it and notifying redraws the grid.
     */
    private ArrayList<NewEasyStudySelectBean.ETypeEntity> mTypeList = new ArrayList<>();
    private ArrayList<NewEasyStudySelectBean.TypeFEntity> mCategoryList = new ArrayList<>();
    /**
     * Second-level entries of the chosen first-level category, refilled from its type_s and
     * cleared whenever the first-level choice changes.
     */
    private ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> mCategoryList2 = new ArrayList<>();
    /**
     * Third-level entries of the chosen second-level category, refilled from its type_t and
     * cleared whenever a higher level changes.
     */
    private ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> mCategoryList3 = new ArrayList<>();
    private TypeAdapter mTypeAdapter;
    private CategoryAdapter mCategoryAdapter;
    private CategoryAdapter2 mCategoryAdapter2;
    private CategoryAdapter3 mCategoryAdapter3;
    private ImageView mIv_easy_synthesis_select;
    private TagFlowLayout mFl_easy_kclx;
    private TagFlowLayout mFl_easy_kclb;
    private TagFlowLayout mFl_easy_kclb2;
    private TagFlowLayout mFl_easy_kclb3;
    private PopupWindow mPopupWindow;
    private ImageView mIv_easy_study_bg;
    private TextView mTv_pop_easystudy_cancle;
    private TextView mTv_pop_easystudy_ok;
    /**
     * Positions selected in the type grid, copied on every change so a reload can restore them.
     */
    private Set<Integer> mTypeSet = new HashSet<>();
    /**
     * Positions of the chosen tag at each category level, or null when that level has nothing
     * chosen; initType uses them to re-highlight tags after reloading.
     */
    private Integer first = null;
    private Integer second = null;
    private Integer third = null;
    private String mUserid;
    /**
     * Filter ids sent in each event, reset to empty when the matching level has no choice; mKey
     * holds the search text.
     */
    private String mCtid = "";
    private String mFid = "";
    private String mSid = "";
    private String mTid = "";
    private String mKey = "";
    private EditText mEt_easy_study_search;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_easy_study);
        // The stored user id is read once here and later appended to the filter-options request.
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_easy_study = (Toolbar) findViewById(R.id.tb_easy_study);
        mVp_easy_study = (ViewPager) findViewById(R.id.vp_easy_study);
        // A limit of 3 keeps every other page alive beside the current one, so all four fragments
        // stay created while switching tabs.
        mVp_easy_study.setOffscreenPageLimit(3);
        mPst_easy_study = (PagerSlidingTabStrip) findViewById(R.id.pst_easy_study);
        mIv_easy_synthesis_select = (ImageView) findViewById(R.id.iv_easy_synthesis_select);
        mIv_easy_study_bg = (ImageView) findViewById(R.id.iv_easy_study_bg);
        mEt_easy_study_search = (EditText) findViewById(R.id.et_easy_study_search);
        mEt_easy_study_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts the whole current filter, so the keyword goes out with whatever
                // popup ids are set at that moment, including choices made in an open popup that
                // has not been confirmed.
                String search = s.toString();
                mKey = search;
                EventBus.getDefault().post(new EvenBusEasyStudyBean(mCtid, mFid, mSid, mTid, mKey));
            }
        });
    }

    @Override
    protected void initData() {
        //初始化轻松学习栏目
        mList.clear();
        mList.add(new FragmentInfo(new NewEasyStudySynthesisFragment(), "综合"));
        mList.add(new FragmentInfo(new NewEasyStudyMoodsFragment(), "人气"));
        mList.add(new FragmentInfo(new NewEasyStudyNewFragment(), "最新"));
        mList.add(new FragmentInfo(new NewEasyStudyHotFragment(), "热门"));
        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getSupportFragmentManager(), mList);
        mVp_easy_study.setAdapter(adapter);
        // The strip is bound after the adapter is set, because it reads its page count and titles
        // from the pager's adapter.
        mPst_easy_study.setViewPager(mVp_easy_study);
        mPst_easy_study.notifyDataSetChanged();
    }
    // 初始化筛选条件
    private void initType() {
        String url = "http://www.campus.example/WebAPP/easy/getsel.aspx?userid=" + mUserid;
        // The response arrives asynchronously, so the adapters it touches must already exist;
        // setCategory builds them before calling this method.
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<NewEasyStudySelectBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudySelectBean newEasyStudySelectBean) {
                super.onSuccess(call, response, newEasyStudySelectBean);
                // Only the code "200" counts as success; on any other code, or a null bean, the
                // lists and selections are left as they were.
                if (newEasyStudySelectBean != null && newEasyStudySelectBean.getCode().equals("200")) {
                    List<NewEasyStudySelectBean.ETypeEntity> type = newEasyStudySelectBean.getEType();
                    List<NewEasyStudySelectBean.TypeFEntity> category = newEasyStudySelectBean.getType_f();
                    mTypeList.clear();
                    mCategoryList.clear();
                    mTypeList.addAll(type);
                    mCategoryList.addAll(category);
                    // Both adapters were built over mCategoryList and mTypeList, so notifying them
                    // after the refill redraws the grids with the new entries.
                    mCategoryAdapter.notifyDataChanged();
                    mTypeAdapter.notifyDataChanged();
                    // Selections are restored after the notify calls so the re-created tags are
                    // the ones that get highlighted.
                    mTypeAdapter.setSelectedList(mTypeSet);
                    if (first != null) {
                        mCategoryAdapter.setSelectedList(first);
                    }
                    // The second and third adapters were built over mCategoryList2 and
                    // mCategoryList3, which still hold the sublists from the earlier choice, so
                    // these saved positions still point at the same entries.
                    if (second != null) {
                        mCategoryAdapter2.setSelectedList(second);
                    }
                    if (third != null) {
                        mCategoryAdapter3.setSelectedList(third);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_easy_study.setNavigationIcon(R.mipmap.icon_back);
        mTb_easy_study.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply closes the activity; filter state is not saved anywhere
                // else.
                finish();
            }
        });
        mIv_easy_synthesis_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup from scratch.
                setPopWindow();
            }
        });
    }
    // 设置筛选窗口
    private void setPopWindow() {
        // The layout and every tag grid are inflated again on each opening, so the fields below
        // always point at the views of the newest popup.
        View contentView = View.inflate(this, R.layout.pop_easystudy, null);
        mFl_easy_kclx = (TagFlowLayout) contentView.findViewById(R.id.fl_easy_kclx);
        mFl_easy_kclb = (TagFlowLayout) contentView.findViewById(R.id.fl_easy_kclb);
        mFl_easy_kclb2 = (TagFlowLayout) contentView.findViewById(R.id.fl_easy_kclb2);
        mFl_easy_kclb3 = (TagFlowLayout) contentView.findViewById(R.id.fl_easy_kclb3);
        mTv_pop_easystudy_cancle = (TextView) contentView.findViewById(R.id.tv_pop_easystudy_cancle);
        mTv_pop_easystudy_ok = (TextView) contentView.findViewById(R.id.tv_pop_easystudy_ok);
        mTv_pop_easystudy_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mTv_pop_easystudy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts the ids picked in the grids together with the current keyword;
                // cancelling posts nothing, but the picks already written to the fields stay set.
                EventBus.getDefault().post(new EvenBusEasyStudyBean(mCtid, mFid, mSid, mTid, mKey));
                mPopupWindow.dismiss();
            }
        });
        // The popup is as wide as the toolbar and hangs directly below it.
        mPopupWindow = new PopupWindow(contentView, mTb_easy_study.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置背景图片
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_corner);
        mPopupWindow.setBackgroundDrawable(drawable);
        // With the popup unfocusable and not closing on outside touches, and dispatchTouchEvent
        // dropping activity touches, a tap leaves the popup only through its cancel or confirm
        // button.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        // A backdrop image is shown behind the popup and hidden again in the dismiss callback.
        mIv_easy_study_bg.setVisibility(View.VISIBLE);
        // 设置弹窗消失时的回调
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
                mIv_easy_study_bg.setVisibility(View.GONE);
            }
        });
        // show a Popupwindow
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // show below the title bar
            mPopupWindow.showAsDropDown(mTb_easy_study, 0, 0);
        }
        // Grids are populated after the popup is shown; setCategory also starts the options
        // request, so the choices are fetched again each time the popup opens.
        setType();
        setCategory();
    }
    // 设置课程类别
    private void setCategory() {
        // All three category adapters are created before initType runs, because its callback calls
        // notifyDataChanged and setSelectedList on them.
        mCategoryAdapter = new CategoryAdapter(mCategoryList);
        mFl_easy_kclb.setAdapter(mCategoryAdapter);
        mCategoryAdapter2 = new CategoryAdapter2(mCategoryList2);
        mFl_easy_kclb2.setAdapter(mCategoryAdapter2);
        mCategoryAdapter3 = new CategoryAdapter3(mCategoryList3);
        mFl_easy_kclb3.setAdapter(mCategoryAdapter3);
        initType();
        mFl_easy_kclb.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                // Clearing before the loop means an empty set (the tag was deselected) leaves
                // first null and mFid "". Choosing or dropping a first-level entry also drops the
                // second and third picks, their ids and their tags, because those belonged to the
                // previous entry.
                first = null;
                mFid = "";
                second = null;
                third = null;
                mSid = "";
                mTid = "";
                mCategoryList2.clear();
                mCategoryAdapter2.notifyDataChanged();
                mCategoryList3.clear();
                mCategoryAdapter3.notifyDataChanged();
                // Example: selecting position 2 sets first to 2, mFid to that entry's fid, fills
                // mCategoryList2 from its type_s and gives the second grid a new adapter over that
                // list.
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    // The loop keeps the last position the set yields.
                    first = integer;
                    String name = mCategoryList.get(integer).getName();
                    String fid = mCategoryList.get(integer).getFid();
                    mFid = fid;
                    ToastUtils.showShort(EasyStudyActivity.this, name);
                    ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> type_s = (ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity>) mCategoryList.get(integer).getType_s();
                    mCategoryList2.clear();
                    mCategoryList2.addAll(type_s);
                    mCategoryAdapter2 = new CategoryAdapter2(mCategoryList2);
                    mFl_easy_kclb2.setAdapter(mCategoryAdapter2);
                }
            }
        });
        mFl_easy_kclb2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Changing the second level clears only the third level's pick, id and tags; the
                // first-level choice and mFid stay as they are.
                Iterator<Integer> iterator = selectPosSet.iterator();
                second = null;
                mSid = "";
                third = null;
                mTid = "";
                mCategoryList3.clear();
                mCategoryAdapter3.notifyDataChanged();
                // The loop keeps the last position the set yields; an empty set leaves second null
                // and mSid empty.
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    second = integer;
                    String name = mCategoryList2.get(integer).getName();
                    String sid = mCategoryList2.get(integer).getSid();
                    mSid = sid;
                    ToastUtils.showShort(EasyStudyActivity.this, name);
                    ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> type_t = (ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity>) mCategoryList2.get(integer).getType_t();
                    mCategoryList3.clear();
                    mCategoryList3.addAll(type_t);
                    // A new adapter is set so the third grid is rebuilt over the refilled list of
                    // third-level entries.
                    mCategoryAdapter3 = new CategoryAdapter3(mCategoryList3);
                    mFl_easy_kclb3.setAdapter(mCategoryAdapter3);
                }
            }
        });
        mFl_easy_kclb3.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                // The third level is the leaf, so a change only updates third and mTid and touches
                // no other list.
                third = null;
                mTid = "";
                while (iterator.hasNext()) {
                    Integer integer = iterator.next();
                    third = integer;
                    String name = mCategoryList3.get(integer).getName();
                    String tid = mCategoryList3.get(integer).getTid();
                    mTid = tid;
                    ToastUtils.showShort(EasyStudyActivity.this, name);
                }
            }
        });
    }
    // 设置课程类型
    private void setType() {
        mTypeAdapter = new TypeAdapter(mTypeList);
        mFl_easy_kclx.setAdapter(mTypeAdapter);
        mFl_easy_kclx.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The set is copied rather than kept, so later changes the library makes to its
                // own set do not alter mTypeSet.
                mTypeSet.clear();
                mTypeSet.addAll(selectPosSet);
                mCtid = "";
                // Only one type id is sent: mCtid ends as the ctid of the last position the set
                // yields, and stays empty when nothing is selected.
                for (Integer integer : selectPosSet) {
                    String name = mTypeList.get(integer).getName();
                    String ctid = mTypeList.get(integer).getCtid();
                    mCtid = ctid;
                    ToastUtils.showShort(EasyStudyActivity.this, name);
                }
            }
        });
    }

    /**
     * Renders each course type as a TextView inflated from flv_tv and labelled with the entity's
     * name.
     */
    private class TypeAdapter extends TagAdapter<NewEasyStudySelectBean.ETypeEntity> {

        public TypeAdapter(List<NewEasyStudySelectBean.ETypeEntity> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, NewEasyStudySelectBean.ETypeEntity typeEntity) {
            TextView view = (TextView) LayoutInflater.from(EasyStudyActivity.this).inflate(R.layout.flv_tv, mFl_easy_kclx, false);
            view.setText(typeEntity.getName());
            return view;
        }
    }

    private class CategoryAdapter extends TagAdapter<NewEasyStudySelectBean.TypeFEntity> {

        public CategoryAdapter(List<NewEasyStudySelectBean.TypeFEntity> datas) {
            super(datas);
        }

        /**
         * Repoints mCategoryList at the given list and then asks the grid to redraw.
         */
        public void setMlist(ArrayList<NewEasyStudySelectBean.TypeFEntity> datas) {
            mCategoryList = datas;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, NewEasyStudySelectBean.TypeFEntity typeFEntity) {
            TextView view = (TextView) LayoutInflater.from(EasyStudyActivity.this).inflate(R.layout.flv_tv, mFl_easy_kclb, false);
            view.setText(typeFEntity.getName());
            return view;
        }
    }

    private class CategoryAdapter2 extends TagAdapter<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> {

        public CategoryAdapter2(List<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> datas) {
            super(datas);
        }

        /**
         * Repoints mCategoryList2 at the given list and then asks the grid to redraw.
         */
        public void setMlist(ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> datas) {
            mCategoryList2 = datas;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, NewEasyStudySelectBean.TypeFEntity.TypeSEntity type_sEntity) {
            TextView view = (TextView) LayoutInflater.from(EasyStudyActivity.this).inflate(R.layout.flv_tv, mFl_easy_kclb2, false);
            view.setText(type_sEntity.getName());
            return view;
        }
    }

    /**
     * Shows each third-level category entry as a TextView tag labelled with its name.
     */
    private class CategoryAdapter3 extends TagAdapter<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> {

        public CategoryAdapter3(List<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> datas) {
            super(datas);
        }

        public void setMlist(ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> datas) {
            mCategoryList3 = datas;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position, NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity type_tEntity) {
            TextView view = (TextView) LayoutInflater.from(EasyStudyActivity.this).inflate(R.layout.flv_tv, mFl_easy_kclb2, false);
            view.setText(type_tEntity.getName());
            return view;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false while the popup is up drops every touch sent to the activity window, so
        // the pager, tabs and search field ignore taps; the popup is a separate window and still
        // gets its own touches.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
