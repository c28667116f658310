/*
 * Shows the study-listing screen: a search box, four tabbed list pages and a filter popup. A
 * course type and up to three nested category levels can be chosen there, and the current choice
 * is sent over EventBus as an EvenBusEasyStudyBean. The bean carries the type id, the three
 * category ids and the search text, and is posted on every edit of the search box and on the
 * popup's OK button. Each time the popup opens it is rebuilt from scratch. The filter options are
 * then fetched again, and the positions kept in the fields from the last opening are highlighted
 * again. The selected ids live in fragment fields, so a choice stays in place when the popup is
 * closed.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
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

public class EasyStudyFragment extends BaseFragment {

    private View mInflate;
    private Toolbar mTb_easy_study;
    private ViewPager mVp_easy_study;
    private PagerSlidingTabStrip mPst_easy_study;
    /**
     * Tab pages in display order, handed to the pager adapter in initData.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    /**
     * The four option lists are fields shared with their tag adapters. They are changed in place
     * and then the adapter is notified, so they outlive each popup and feed the rebuilt adapters.
     */
    private ArrayList<NewEasyStudySelectBean.ETypeEntity> mTypeList = new ArrayList<>();
    private ArrayList<NewEasyStudySelectBean.TypeFEntity> mCategoryList = new ArrayList<>();
    private ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> mCategoryList2 = new ArrayList<>();
    private ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> mCategoryList3
            = new ArrayList<>();
    /**
     * Adapters are recreated on every popup opening; the network callback in initType reaches them
     * through these fields.
     */
    private TypeAdapter mTypeAdapter;
    private CategoryAdapter mCategoryAdapter;
    private CategoryAdapter2 mCategoryAdapter2;
    private CategoryAdapter3 mCategoryAdapter3;

    private TagFlowLayout mFl_easy_kclx;
    private TagFlowLayout mFl_easy_kclb;
    private TagFlowLayout mFl_easy_kclb2;
    private TagFlowLayout mFl_easy_kclb3;
    private PopupWindow mPopupWindow;
    private TextView mTv_pop_easystudy_cancle;
    private TextView mTv_pop_easystudy_ok;
    private ImageView mIv_easy_synthesis_select;
    private ImageView mIv_easy_study_bg;
    private EditText mEt_easy_study_search;
    /**
     * Positions chosen in the type row, kept so initType can highlight them again after the popup
     * is rebuilt.
     */
    private Set<Integer> mTypeSet = new HashSet<>();
    /**
     * Chosen tag position at each category level, or null when that level has nothing chosen.
     */
    private Integer first = null;
    private Integer second = null;
    private Integer third = null;
    private String mUserid;
    private onShowPop mOnShowPop;
    /**
     * Ids sent with each EvenBusEasyStudyBean; "" means nothing is chosen at that level. mKey
     * holds the search box text.
     */
    private String mCtid = "";
    private String mFid = "";
    private String mSid = "";
    private String mTid = "";
    private String mKey = "";

    @Override
    protected View initContentView(LayoutInflater inflater) {
        // The layout is inflated with no parent. initView looks up all its views through mInflate,
        // so this must run first.
        mInflate = View.inflate(getContext(), R.layout.activity_easy_study, null);
        // The stored user id is later added to the filter-options request URL in initType.
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initView() {
        mTb_easy_study = (Toolbar)
                mInflate.findViewById(R.id.tb_easy_study);
        mVp_easy_study = (ViewPager)
                mInflate.findViewById(R.id.vp_easy_study);
        // All four tab pages are made at once, so each one gets the filter that the search box posts.
        mVp_easy_study.setOffscreenPageLimit(3);
        mPst_easy_study = (PagerSlidingTabStrip)
                mInflate.findViewById(R.id.pst_easy_study);
        mIv_easy_synthesis_select = (ImageView)
                mInflate.findViewById(R.id.iv_easy_synthesis_select);
        mIv_easy_study_bg = (ImageView)
                mInflate.findViewById(R.id.iv_easy_study_bg);
        mEt_easy_study_search = (EditText)
                mInflate.findViewById(R.id.et_easy_study_search);
        mEt_easy_study_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts the full filter, not only the text. The category and type ids
                // go with it as they stand, including ones changed in the popup without pressing
                // OK.
                String key = s.toString();
                mKey = key;
                EventBus.getDefault()
                        .post(new EvenBusEasyStudyBean(mCtid, mFid, mSid, mTid, mKey));
            }
        });
    }

    @Override
    protected void initData() {
        // Clearing first keeps a repeated call from adding the four pages twice.
        mList.clear();
        mList.add(new FragmentInfo(new NewEasyStudySynthesisFragment(), "综合"));
        mList.add(new FragmentInfo(new NewEasyStudyMoodsFragment(), "人气"));
        mList.add(new FragmentInfo(new NewEasyStudyNewFragment(), "最新"));
        mList.add(new FragmentInfo(new NewEasyStudyHotFragment(), "热门"));
        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getChildFragmentManager(), mList);
        mVp_easy_study.setAdapter(adapter);
        mPst_easy_study.setViewPager(mVp_easy_study);
        // The strip is refreshed after being bound, so it draws one tab per page title.
        mPst_easy_study.notifyDataSetChanged();
    }

    private void initType() {
        // The options are requested again on every popup opening, for the current user.
        String typeUrl = "http://www.campus.example/WebAPP/easy/getsel.aspx?userid=" + mUserid;
        OkHttpManager.getInstance()
                .getRequest(typeUrl, new CampusCallBack<NewEasyStudySelectBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, NewEasyStudySelectBean newEasyStudySelectBean) {
                        super.onSuccess(call, response, newEasyStudySelectBean);
                        // The lists are replaced only on a non-null bean with code "200"; any
                        // other reply leaves the old options on screen.
                        if (newEasyStudySelectBean != null && newEasyStudySelectBean.getCode().equals("200")) {
                            List<NewEasyStudySelectBean.ETypeEntity> eType = newEasyStudySelectBean.getEType();
                            List<NewEasyStudySelectBean.TypeFEntity> type_f = newEasyStudySelectBean.getType_f();
                            mTypeList.clear();
                            mCategoryList.clear();
                            // The type row and the first category level come straight from the
                            // reply. Levels two and three keep the children picked in an earlier
                            // opening, so restored positions there refer to those lists.
                            mTypeList.addAll(eType);
                            mCategoryList.addAll(type_f);
                            mCategoryAdapter.notifyDataChanged();
                            mTypeAdapter.notifyDataChanged();
                            // Highlights are restored only after the data is redrawn. For example,
                            // if first is 1 and second is 0 from an earlier opening, tag 1 on
                            // level one and tag 0 on level two light up again.
                            mTypeAdapter.setSelectedList(mTypeSet);
                            if (first != null) {
                                mCategoryAdapter.setSelectedList(first);
                            }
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
        mIv_easy_synthesis_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopWindow();
            }
        });

    }

    /**
     * Builds a new window each time with new views and adapters, so no view state carries over
     * between openings; only the fragment fields do.
     */
    private void setPopWindow() {
        View pop = View.inflate(getContext(), R.layout.pop_easystudy, null);
        mFl_easy_kclx = (TagFlowLayout) pop.findViewById(R.id.fl_easy_kclx);
        mFl_easy_kclb = (TagFlowLayout) pop.findViewById(R.id.fl_easy_kclb);
        mFl_easy_kclb2 = (TagFlowLayout) pop.findViewById(R.id.fl_easy_kclb2);
        mFl_easy_kclb3 = (TagFlowLayout) pop.findViewById(R.id.fl_easy_kclb3);
        mTv_pop_easystudy_cancle = (TextView) pop.findViewById(R.id.tv_pop_easystudy_cancle);
        mTv_pop_easystudy_ok = (TextView) pop.findViewById(R.id.tv_pop_easystudy_ok);
        mTv_pop_easystudy_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the window. Ids already changed by tapping tags stay in the
                // fields and go out with the next search-box edit or OK.
                mPopupWindow.dismiss();
            }
        });
        mTv_pop_easystudy_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK sends the current five values so subscribing pages can reload, then closes
                // the window.
                EventBus.getDefault()
                        .post(new EvenBusEasyStudyBean(mCtid, mFid, mSid, mTid, mKey));
                mPopupWindow.dismiss();
            }
        });
        // The window is as wide as the toolbar and as tall as its content. showAsDropDown below
        // puts it right under the toolbar.
        mPopupWindow = new PopupWindow(pop,
                mTb_easy_study.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        Drawable bd = ContextCompat.getDrawable(getContext(), R.drawable.bg_corner);
        mPopupWindow.setBackgroundDrawable(bd);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        // The background image is shown while the window is open and hidden again in onDismiss.
        mIv_easy_study_bg.setVisibility(View.VISIBLE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
                mIv_easy_study_bg.setVisibility(View.GONE);
            }
        });
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mTb_easy_study, 0, 0);
        }
        // The window is handed to the host registered through setOnPop, if one was set.
        if (mOnShowPop != null) {
            mOnShowPop.show(mPopupWindow);
        }
        // setType must run before setCategory, because setCategory calls initType, whose callback
        // uses mTypeAdapter as well as the category adapters.
        setType();
        setCategory();
    }

    /**
     * Wires the three category levels as a chain: a choice at one level fills the next level with
     * that entry's children and clears everything below it.
     */
    private void setCategory() {
        mCategoryAdapter = new CategoryAdapter(mCategoryList);
        mFl_easy_kclb.setAdapter(mCategoryAdapter);

        mCategoryAdapter2 = new CategoryAdapter2(mCategoryList2);
        mFl_easy_kclb2.setAdapter(mCategoryAdapter2);

        mCategoryAdapter3 = new CategoryAdapter3(mCategoryList3);
        mFl_easy_kclb3.setAdapter(mCategoryAdapter3);
        // The request starts only after all three category adapters exist, since its callback
        // notifies and restores selection on them.
        initType();

        mFl_easy_kclb.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The set holds the layout's current selection. The loop keeps the last position
                // it sees, so with single selection this is the chosen tag. An empty set, from
                // deselecting, leaves first null and mFid "". Picking or dropping a top-level
                // category starts a new path, so the lower positions, ids and tags are dropped
                // first.
                Iterator<Integer> iterator = selectPosSet.iterator();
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
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    first = next;
                    // The position indexes mCategoryList, which holds the entries the layout was
                    // drawn from.
                    String name = mCategoryList.get(next).getName();
                    String fid = mCategoryList.get(next).getFid();
                    mFid = fid;
                    ToastUtils.showShort(getContext(), name);
                    // The cast needs the bean's child list to be an ArrayList at runtime.
                    ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> type_s = (ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity>) mCategoryList.get(next).getType_s();
                    // Level three stays empty until a level-two tag is chosen. Level two is
                    // refilled with the chosen entry's children and given a new adapter, which
                    // also clears its old highlighted tag.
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
                Iterator<Integer> iterator = selectPosSet.iterator();
                // Dropping or changing the level-two choice resets level two and clears level
                // three, leaving level one as it was.
                second = null;
                mSid = "";
                third = null;
                mTid = "";
                mCategoryList3.clear();
                mCategoryAdapter3.notifyDataChanged();
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    // A new level-two choice invalidates any level-three choice, which is why
                    // third and mTid are reset above and level three gets a new adapter.
                    second = next;
                    // mSid becomes the sid of the chosen level-two entry, and level three is
                    // filled with that entry's type_t children.
                    String name = mCategoryList2.get(next).getName();
                    String sid = mCategoryList2.get(next).getSid();
                    mSid = sid;
                    ToastUtils.showShort(getContext(), name);
                    ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> type_t = (ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity>) mCategoryList2.get(next).getType_t();
                    mCategoryList3.clear();
                    mCategoryList3.addAll(type_t);
                    mCategoryAdapter3 = new CategoryAdapter3(mCategoryList3);
                    mFl_easy_kclb3.setAdapter(mCategoryAdapter3);
                }
            }
        });

        // Level three has no children, so a choice here only sets third and mTid.
        mFl_easy_kclb3.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                Iterator<Integer> iterator = selectPosSet.iterator();
                // An empty set, from deselecting, leaves third null and mTid "".
                third = null;
                mTid = "";
                while (iterator.hasNext()) {
                    Integer next = iterator.next();
                    third = next;
                    String name = mCategoryList3.get(next).getName();
                    String tid = mCategoryList3.get(next).getTid();
                    mTid = tid;
                    ToastUtils.showShort(getContext(), name);
                }
            }
        });
    }

    private void setType() {
        mTypeAdapter = new TypeAdapter(mTypeList);
        mFl_easy_kclx.setAdapter(mTypeAdapter);

        // The type row stores both the positions, for restoring, and an id, for the event.
        mFl_easy_kclx.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The set is copied rather than kept by reference, so the saved positions stay
                // valid after the popup is rebuilt.
                mTypeSet.clear();
                mTypeSet.addAll(selectPosSet);
                mCtid = "";
                // mCtid ends as the ctid of the position the loop reaches last; an empty set
                // leaves it "".
                for (Integer integer : selectPosSet) {
                    String name = mTypeList.get(integer).getName();
                    String ctid = mTypeList.get(integer).getCtid();
                    mCtid = ctid;
                    ToastUtils.showShort(getContext(), name);
                }
            }
        });
    }

    /**
     * Draws each course type as a flv_tv TextView showing its name.
     */
    private class TypeAdapter extends TagAdapter<NewEasyStudySelectBean.ETypeEntity> {

        public TypeAdapter(List<NewEasyStudySelectBean.ETypeEntity> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position,
                            NewEasyStudySelectBean.ETypeEntity bean) {
            TextView tv = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.flv_tv, mFl_easy_kclx, false);
            tv.setText(bean.getName());
            return tv;
        }
    }

    /**
     * Draws the first category level; getView creates one name label per entry.
     */
    private class CategoryAdapter extends TagAdapter<NewEasyStudySelectBean.TypeFEntity> {


        public CategoryAdapter(List<NewEasyStudySelectBean.TypeFEntity> bean) {
            super(bean);
        }

        /**
         * Points the fragment's mCategoryList at the given list and asks the layout to redraw.
         */
        public void setMlist(ArrayList<NewEasyStudySelectBean.TypeFEntity> mlist) {
            EasyStudyFragment.this.mCategoryList = mlist;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position,
                            NewEasyStudySelectBean.TypeFEntity bean) {
            TextView tv = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.flv_tv, mFl_easy_kclb, false);
            tv.setText(bean.getName());
            return tv;
        }
    }

    /**
     * Draws the second category level, filled from the chosen first-level entry's type_s list.
     */
    private class CategoryAdapter2 extends TagAdapter<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> {


        public CategoryAdapter2(List<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> bean) {
            super(bean);
        }

        /**
         * Points the fragment's mCategoryList2 at the given list and asks the layout to redraw.
         */
        public void setMlist(ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity> mlist) {
            EasyStudyFragment.this.mCategoryList2 = mlist;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position,
                            NewEasyStudySelectBean.TypeFEntity.TypeSEntity bean) {
            TextView tv = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.flv_tv, mFl_easy_kclb2, false);
            tv.setText(bean.getName());
            return tv;
        }
    }

    /**
     * Draws the third category level, filled from the chosen second-level entry's type_t list.
     */
    private class CategoryAdapter3 extends TagAdapter<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> {


        public CategoryAdapter3(List<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> bean) {
            super(bean);
        }

        /**
         * Points the fragment's mCategoryList3 at the given list and asks the layout to redraw.
         */
        public void setMlist(ArrayList<NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity> mlist) {
            EasyStudyFragment.this.mCategoryList3 = mlist;
            notifyDataChanged();
        }

        @Override
        public View getView(FlowLayout parent, int position,
                            NewEasyStudySelectBean.TypeFEntity.TypeSEntity.TypeTEntity bean) {
            TextView tv = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.flv_tv, mFl_easy_kclb2, false);
            tv.setText(bean.getName());
            return tv;
        }
    }

    /**
     * Registers the host callback that receives each new popup window as it is shown; null turns
     * it off.
     */
    public void setOnPop(onShowPop onShowPop) {
        mOnShowPop = onShowPop;
    }

    /**
     * Callback type for setOnPop; show is called once per opening, after the window is displayed.
     */
    public interface onShowPop {
        void show(PopupWindow mPopupWindow);
    }
}
