/*
 * Builds a tabbed feed whose tabs come from a server list of space types, one DynamicStateFragment
 * per type. Two radio buttons post an EvenBusFlag of 1 (all) or 2 (this school) on the default
 * EventBus. initData fetches the types and sets up a one-time guide that highlights the two radio
 * buttons and a send control. The TIPS_STATE preference records that the guide has been shown.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.CampusSpaceType;
import com.garmelix.newcampusnetwork.bean.EvenBusFlag;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.DynamicStateFragment;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.OvalLightShape;

public class NewDynamicStateActivity extends BaseActivity {
	private Toolbar mTb_fragment_head_space;
	private ViewPager mVp_fragment_test_space;
	private PagerSlidingTabStrip mPst_fragment_test_space;
	private RadioGroup mRg_fragment_head_space;
	private RadioButton mRb_fragment_head_space_all;
	private RadioButton mRb_fragment_head_space_this_school;
	private HighLight mHightLight;
	/**
	 * Copy of TIPS_STATE read when the guide is set up; true means the guide is skipped.
	 */
	private boolean mTips_state;
	private ArrayList<FragmentInfo> mList = new ArrayList<>();
	/**
	 * Type ids collected in tab order while the tabs are built.
	 */
	private ArrayList<Integer> mId = new ArrayList<>();
	/**
	 * Starts at 1 to match the "all" button checked in initView.
	 */
	private int flag = 1;

	@Override
	protected void initData() {
		getType();
		showStateTipView();

	}



	public void showStateTipView() {
		// Defaults to false, so the guide runs on the first launch.
		mTips_state = Utils.getBoolean_False(this, "TIPS_STATE");
		// With autoRemove off and next enabled, a click steps through the three highlights instead
		// of dismissing the overlay.
		mHightLight = new HighLight(this)
				.autoRemove(false)
				.enableNext()
				.setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
					@Override
					public void onLayouted() {
						// Highlights are added only after layout, so the target views have
						// measured positions. Saving true right after show() means later launches
						// skip the guide.
						if (!mTips_state) {
                            mHightLight.addHighLight(R.id.rb_fragment_head_space_all, R.layout.iv_tips_state_all, new OnBottomPosCallback(), new OvalLightShape())
                                    .addHighLight(R.id.rb_fragment_head_space_this_school, R.layout.iv_tips_state_school, new OnBottomPosCallback(20f), new OvalLightShape())
                                    .addHighLight(R.id.tv_campus_space_send, R.layout.iv_tips_state_send, new OnLeftPosCallback(), new CircleLightShape());


                            mHightLight.show();
							// 保存提示框状态为已显示
							Utils.saveBoolean(NewDynamicStateActivity.this, "TIPS_STATE", true);
						}
					}
				})
				.setClickCallback(new HighLightInterface.OnClickCallback() {
					@Override
					public void onClick() {
						// Each click advances to the next highlight, in the order they were added.
						mHightLight.next();
					}
				});
	}

	private void getType() {
		// Fetches the space types and, when the reply's flag is 1, builds one fragment and tab
		// title per type, then binds the pager to the tab strip.
		OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=FreeSpaceTypeList", new FileCallBack<CampusSpaceType>(this) {
			@Override
			protected void onSuccess(Call call, Response response, CampusSpaceType type) {
				super.onSuccess(call, response, type);
				if (type.getFlag() == 1) {
					List<CampusSpaceType.DataListEntity> list = type.getDataList();
					// A null or empty type list skips the rebuild, so the adapter below gets
					// whatever mList already held.
					if (list != null && !list.isEmpty()) {
						mList.clear();
						mId.clear();
						int size = list.size();
						// Offscreen limit equals the tab count; with 5 types all 5 fragments stay
						// alive, so switching tabs does not recreate them.
						mVp_fragment_test_space.setOffscreenPageLimit(size);
						for (CampusSpaceType.DataListEntity dataListEntity : list) {
							int id = dataListEntity.getId();
							mId.add(id);
							DynamicStateFragment fragment = DynamicStateFragment.newInstance(id);
							mList.add(new FragmentInfo(fragment, dataListEntity.getName()));
						}

					}

					RegisterPagerAdapter pagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(), mList);
					mVp_fragment_test_space.setAdapter(pagerAdapter);
					mPst_fragment_test_space.setViewPager(mVp_fragment_test_space);
					// Refreshes the strip so it shows the titles from the new adapter.
					mPst_fragment_test_space.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_head_space);
	}

	@Override
	protected void initView() {

		mRg_fragment_head_space = (RadioGroup) findViewById(R.id.rg_fragment_head_space);
		mRb_fragment_head_space_all = (RadioButton) findViewById(R.id.rb_fragment_head_space_all);
		mRb_fragment_head_space_this_school = (RadioButton) findViewById(R.id.rb_fragment_head_space_this_school);
		mPst_fragment_test_space = (PagerSlidingTabStrip) findViewById(R.id.pst_fragment_test_space);
		mVp_fragment_test_space = (ViewPager) findViewById(R.id.vp_fragment_test_space);
		mTb_fragment_head_space = (Toolbar) findViewById(R.id.tb_fragment_head_space);
		// Starts on "all", matching the initial flag of 1.
		mRb_fragment_head_space_all.setChecked(true);
	}

	@Override
	protected void setListener() {
		mTb_fragment_head_space.setNavigationIcon(R.mipmap.icon_back);
		mTb_fragment_head_space.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRg_fragment_head_space.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Compares against each button's id and posts a new EvenBusFlag on every change;
				// any other checked id posts nothing.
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
