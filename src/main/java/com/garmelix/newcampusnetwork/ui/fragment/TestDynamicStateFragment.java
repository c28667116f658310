/*
 * Builds a tabbed pager with one DynamicStateFragment page for each space type returned by the
 * server. It also broadcasts a scope choice over EventBus whenever the radio buttons change.
 * initView binds the radio group, the tab strip and the pager, and checks the "all" button.
 * getType then requests the type list; when the flag is 1 it creates one FragmentInfo per type,
 * titled with the type name. It installs a RegisterPagerAdapter on the child fragment manager and
 * binds the tab strip to the pager. The radio listener posts 1 for "all" and 2 for "this school".
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.CampusSpaceType;
import com.garmelix.newcampusnetwork.bean.EvenBusFlag;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TestDynamicStateFragment extends BaseFragment {
    private View mInflate;
    private RadioGroup mRg_fragment_head_space;
    private RadioButton mRb_fragment_head_space_all;
    private RadioButton mRb_fragment_head_space_this_school;
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    private PagerSlidingTabStrip mPst_fragment_test_space;
    private ViewPager mVp_fragment_test_space;
    private ArrayList<Integer> mId = new ArrayList<>();
    /**
     * Holds the last scope value posted: 1 for all, 2 for this school.
     */
    private int flag;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_head_space, null);
        return mInflate;
    }

    @Override
    protected void initData() {
        getType();
    }

    private void getType() {
        OkHttpManager.getInstance().getRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=FreeSpaceTypeList", new CampusCallBack<CampusSpaceType>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceType campusSpaceType) {
                super.onSuccess(call, response, campusSpaceType);
                // Any flag other than 1 skips the whole rebuild, and the pager keeps whatever
                // adapter it already had.
                if (campusSpaceType.getFlag() == 1) {
                    List<CampusSpaceType.DataListEntity> dataList = campusSpaceType.getDataList();
                    // For a null or empty list, mList is left as it was, yet the adapter below is
                    // still rebuilt from it; on a first load that gives an empty pager.
                    if (dataList != null && !dataList.isEmpty()) {
                        mList.clear();
                        mId.clear();
                        int size = dataList.size();
                        // Setting the limit to the type count keeps every page alive once created;
                        // with 5 types, no page is destroyed while swiping.
                        mVp_fragment_test_space.setOffscreenPageLimit(size);
                        for (CampusSpaceType.DataListEntity dataListEntity : dataList) {
                            int id = dataListEntity.getId();
                            mId.add(id);
                            // Each page receives its type id, and mId records those ids in the
                            // same order as the pages.
                            DynamicStateFragment dynamicStateFragment = DynamicStateFragment.newInstance(id);
                            mList.add(new FragmentInfo(dynamicStateFragment, dataListEntity.getName()));
                        }
                    }
                    // The child fragment manager is used because the pages are nested inside this
                    // fragment.
                    RegisterPagerAdapter adapter = new RegisterPagerAdapter(getChildFragmentManager(), mList);
                    mVp_fragment_test_space.setAdapter(adapter);
                    // The strip reads its tabs from the pager's adapter, so it is bound after
                    // setAdapter. notifyDataSetChanged then redraws the titles.
                    mPst_fragment_test_space.setViewPager(mVp_fragment_test_space);
                    mPst_fragment_test_space.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void initView() {
        mRg_fragment_head_space = (RadioGroup) mInflate.findViewById(R.id.rg_fragment_head_space);
        mRb_fragment_head_space_all = (RadioButton) mInflate.findViewById(R.id.rb_fragment_head_space_all);
        mRb_fragment_head_space_this_school = (RadioButton) mInflate.findViewById(R.id.rb_fragment_head_space_this_school);
        mPst_fragment_test_space = (PagerSlidingTabStrip) mInflate.findViewById(R.id.pst_fragment_test_space);
        mVp_fragment_test_space = (ViewPager) mInflate.findViewById(R.id.vp_fragment_test_space);
        // If initView runs before setListener registers the listener, this initial check posts no
        // event.
        mRb_fragment_head_space_all.setChecked(true);
    }

    @Override
    protected void setListener() {
        mRg_fragment_head_space.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids are compared with the two button ids; any other id posts nothing.
                if (checkedId == mRb_fragment_head_space_all.getId()) {
                    flag = 1;
                    EventBus.getDefault().post(new EvenBusFlag(flag));
                } else if (checkedId == mRb_fragment_head_space_this_school.getId()) {
                    flag = 2;
                    EventBus.getDefault().post(new EvenBusFlag(flag));
                }
            }
        });
    }

}
