/*
 * Hosts a four-tab skill exam list and a filter popup, and broadcasts the current filter over
 * EventBus as a MsgBean of certificate ids and a search key. Typing in the search box or pressing
 * OK in the popup posts that pair. The certificate ids come from tags the user picks in a flow
 * layout, which is filled by a certificate request for the stored school id. stretId, mKey and
 * mTypeSet are shared by the text watcher, the popup and the tag listener, and they survive
 * between popup openings. setPopWindows must run before the cancel or OK cases of onClick, since
 * those cases use mPopupWindow.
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
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.SchoolInfo;
import com.garmelix.newcampusnetwork.bean.SkillCertificateBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamCourseFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamDefaultFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamDiscountFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamOrganizationFragment;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 技能考试页
 */

public class SkillExamActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mTb_skill_exam;
    private PagerSlidingTabStrip mPst_skill_exam;
    private ViewPager mVp_skill_exam;

    /**
     * Fragment and title pairs for the tabs, rebuilt by initData.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();

    private ImageView mIv_skill_exam_select;
    private PopupWindow mPopupWindow;


    private ArrayList<SchoolInfo.DataEntity> mDataList = new ArrayList<>();
    private ImageView mIv_skill_exam_bg;
    private String mSchoolid;

    private TagFlowLayout mFl_skill_exam_zs;
    /**
     * Certificates from the latest successful response; selected tag positions index into this
     * list to read tcids.
     */
    private ArrayList<SkillCertificateBean.CertEntity> mCerList = new ArrayList<>();
    private CerAdapter mCerAdapter;
    /**
     * Positions of the selected tags, kept after the popup closes so the next response can
     * re-check them through setSelectedList.
     */
    private Set<Integer> mTypeSet = new HashSet<>();
    /**
     * Comma-joined tcids of the selected certificates, or empty when none is selected; sent as the
     * first MsgBean value.
     */
    private String stretId = "";
    private EditText mEt_skill_exam_search;
    private String mKey = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skill_exam);
        // The school id is read once here and later appended to the certificate request, so a
        // change made while this screen is open is not picked up until the activity is recreated.
        mSchoolid = Utils.getString(this, "SCHOOLID");

    }

    @Override
    protected void initView() {
        mTb_skill_exam = (Toolbar) findViewById(R.id.tb_skill_exam);
        mPst_skill_exam = (PagerSlidingTabStrip) findViewById(R.id.pst_skill_exam);
        mVp_skill_exam = (ViewPager) findViewById(R.id.vp_skill_exam);
        // A limit of 3 with four tabs keeps every tab's fragment alive from any page, so no tab is
        // rebuilt when switching.
        mVp_skill_exam.setOffscreenPageLimit(3);
        mIv_skill_exam_select = (ImageView) findViewById(R.id.iv_skill_exam_select);
        mIv_skill_exam_bg = (ImageView) findViewById(R.id.iv_skill_exam_bg);
        mEt_skill_exam_search = (EditText) findViewById(R.id.et_skill_exam_search);
        mEt_skill_exam_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including deleting down to an empty box, posts the key together with
                // the current certificate ids, so subscribers get the new filter without waiting
                // for OK.
                String key = s.toString();
                mKey = key;
                EventBus.getDefault().post(new MsgBean(stretId, mKey));
            }
        });
    }

    @Override
    protected void initData() {
        mList.clear();
        // The order here fixes both the titles in the strip and the page positions.
        mList.add(new FragmentInfo(new SkillExamDefaultFragment(), "默认"));
        mList.add(new FragmentInfo(new SkillExamCourseFragment(), "热门课程"));
        mList.add(new FragmentInfo(new SkillExamOrganizationFragment(), "热门机构"));
        mList.add(new FragmentInfo(new SkillExamDiscountFragment(), "优惠"));

        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getSupportFragmentManager(), mList);
        mVp_skill_exam.setAdapter(adapter);
        mPst_skill_exam.setViewPager(mVp_skill_exam);
        mPst_skill_exam.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        mTb_skill_exam.setNavigationIcon(R.mipmap.icon_back);
        mTb_skill_exam.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The activity itself handles clicks; setPopWindows later routes the popup's buttons to
        // the same onClick.
        mIv_skill_exam_select.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //筛选按钮
            case R.id.iv_skill_exam_select:
                setPopWindows();
                break;
            // Cancel only closes the popup; tags already picked stay in stretId and mTypeSet, so
            // they are still sent with the next search edit.
            case R.id.tv_pop_skillexam_cancle:
                mPopupWindow.dismiss();
                break;
            case R.id.tv_pop_skillexam_ok:
                // OK posts the same pair the search box posts, using stretId as last set by the
                // tag listener.
                EventBus.getDefault().post(new MsgBean(stretId, mKey));
                mPopupWindow.dismiss();
                break;
        }
    }

    private void setPopWindows() {
        // A fresh layout and PopupWindow are built on every open, so the flow layout and its
        // adapter are replaced each time.
        View contentView = View.inflate(this, R.layout.pop_skillexam, null);

        mFl_skill_exam_zs = (TagFlowLayout) contentView.findViewById(R.id.fl_skill_exam_zs);
        TextView cansel = (TextView) contentView.findViewById(R.id.tv_pop_skillexam_cancle);
        TextView ok = (TextView) contentView.findViewById(R.id.tv_pop_skillexam_ok);

        mPopupWindow = new PopupWindow(contentView, mTb_skill_exam.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_corner);

        mPopupWindow.setBackgroundDrawable(drawable);

        mPopupWindow.setFocusable(false);

        mPopupWindow.setOutsideTouchable(false);

        // The dimming background is shown while the popup is up and hidden again by the dismiss
        // listener.
        mIv_skill_exam_bg.setVisibility(View.VISIBLE);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                mPopupWindow.dismiss();


                mIv_skill_exam_bg.setVisibility(View.GONE);
            }
        });

        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mTb_skill_exam, 0, 0);

        }
        //技能考试证书
        String url = "http://www.campus-api.example/WebAPP/test/getcert.aspx?schoolid=" + mSchoolid;

        // Certificates are fetched again each time the popup opens; onSuccess uses mCerAdapter,
        // which setTitle creates at the end of this method.
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<SkillCertificateBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SkillCertificateBean skillCertificateBean) {
                super.onSuccess(call, response, skillCertificateBean);
                // Only a non-null body with code "200" refreshes the list; otherwise the tags keep
                // showing whatever mCerList already held.
                if (skillCertificateBean != null && skillCertificateBean.getCode().equals("200")) {

                    List<SkillCertificateBean.CertEntity> cert = skillCertificateBean.getCert();

                    mCerList.clear();
                    mCerList.addAll(cert);

                    mCerAdapter.notifyDataChanged();
                    // Re-applying mTypeSet after the data change re-checks, by position, the tags
                    // chosen in an earlier opening.
                    mCerAdapter.setSelectedList(mTypeSet);

                }
            }
        });

        cansel.setOnClickListener(this);
        ok.setOnClickListener(this);


        setTitle();
    }

    //流式布局
    private void setTitle() {

        // The adapter wraps mCerList itself, so the later clear and addAll in onSuccess change
        // what it shows once notifyDataChanged is called.
        mCerAdapter = new CerAdapter(mCerList);
        mFl_skill_exam_zs.setAdapter(mCerAdapter);
        mFl_skill_exam_zs.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

                String types = "";
                mTypeSet.clear();
                mTypeSet.addAll(selectPosSet);
                // For example, selected positions 0 and 2 whose tcids are 5 and 9 build "5,9,",
                // and the trailing comma is cut to give "5,9"; the order follows the set's
                // iteration.
                for (Integer integer : selectPosSet) {

                    types += (mCerList.get(integer).getTcid()) + ",";

                }
                if (types.length() > 0) {
                    stretId = types.substring(0, types.length() - 1);
                    System.out.println(stretId);
                } else {
                    // With no tag selected, the certificate filter goes back to the empty string.
                    stretId = "";
                }


            }
        });
    }


    private class CerAdapter extends TagAdapter<SkillCertificateBean.CertEntity> {

        public CerAdapter(List<SkillCertificateBean.CertEntity> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, SkillCertificateBean.CertEntity s) {
            // Each tag is inflated from flv_tv against the flow layout without being attached to
            // it, and shows the certificate name.
            TextView tv = (TextView) LayoutInflater.from(SkillExamActivity.this).inflate(R.layout.flv_tv, mFl_skill_exam_zs, false);

            tv.setText(s.getName());
            return tv;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 弹窗显示时拦截所有触摸事件
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
