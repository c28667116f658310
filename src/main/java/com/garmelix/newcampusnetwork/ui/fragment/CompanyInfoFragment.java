/*
 * Shows a part-time job's company profile with its list of reviews, and lets the user post a star
 * rating with a text review. initContentView reads the stored user id and the ID and FLAG extras
 * from the hosting activity's intent. initData fetches the company for that ID and fills the
 * header views and the review adapter's list, and initView shows the review input area only when
 * FLAG is "4". The send button checks the input, posts it with the job id and user id, and closes
 * the activity when the server answers 200.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.EvalauteCompanyInfoAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.PartJobCompanyBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CompanyInfoFragment extends BaseFragment {

    private View mInflate;
    private EvalauteCompanyInfoAdapter mEvalauteCompanyInfoAdapter;
    private MyListview mLv_fragment_company_info;
    private ImageView mIv_fragment_company_info_phone;
    private TextView mTv_fragment_company_info_title;
    private TextView mTv_fragment_company_info_rz;
    private TextView mTv_fragment_company_info_address;
    private TextView mTv_fragment_company_info_content;
    private EditText mEt_fragment_company_info_evaluate;
    private ButtonBgUi mBt_fragment_company_info_send;
    private String mId;
    private String mUserid;
    /**
     * Review entries given to the adapter; after each load they are refilled in place and passed
     * again through setMlist.
     */
    private ArrayList<PartJobCompanyBean.PjlistEntity> mList = new ArrayList<>();
    private String mFlag;
    private RatingBar mRb_fragment_company_info;
    private RelativeLayout mRl_fragment_company_info_evaluate;
    private LinearLayout mLl_fragment_company_info_evaluate;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_company_info, null);
        mUserid = Utils.getString(getContext(), "USERID");
        // Reads from getActivity(), so the fragment must be attached to an activity that carries
        // these extras; a missing extra leaves mId or mFlag null.
        Intent intent = getActivity().getIntent();
        mId = intent.getStringExtra("ID");
        mFlag = intent.getStringExtra("FLAG");
        return mInflate;
    }

    @Override
    protected void initData() {
        // The job id from the intent goes into the ptjid query parameter.
        OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/partjob/getcom.aspx?ptjid=" + mId, new FileCallBack<PartJobCompanyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobCompanyBean companyInfoBean) {
                super.onSuccess(call, response, companyInfoBean);
                if (companyInfoBean != null) {
                    if (companyInfoBean.getCode().equals("200")) {
                        String name = companyInfoBean.getName();
                        String auth = companyInfoBean.getAuth();
                        String adress = companyInfoBean.getAdress();
                        String info = companyInfoBean.getInfo();
                        String img = companyInfoBean.getImg();
                        // The image is loaded with the context held by SysApplication rather than
                        // the fragment's own context.
                        Glide.with(SysApplication.context).load(img).into(mIv_fragment_company_info_phone);
                        mTv_fragment_company_info_title.setText(name);
                        mTv_fragment_company_info_rz.setText(auth);
                        mTv_fragment_company_info_address.setText(adress);
                        mTv_fragment_company_info_content.setText(info);
                        //添加集合评价界面。
                        List<PartJobCompanyBean.PjlistEntity> pjlist = companyInfoBean.getPjlist();
                        // Clearing and refilling keeps the list object that the adapter was built
                        // with.
                        mList.clear();
                        mList.addAll(pjlist);
                        mEvalauteCompanyInfoAdapter.setMlist(mList);
                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                // A failed load only defers to the base callback, so the views keep their layout
                // defaults.
                super.onFailure(request, e);
            }
        });
    }

    @Override
    protected void initView() {
        mIv_fragment_company_info_phone = (ImageView) mInflate.findViewById(R.id.iv_fragment_company_info_phone);
        mTv_fragment_company_info_title = (TextView) mInflate.findViewById(R.id.tv_fragment_company_info_title);
        mTv_fragment_company_info_rz = (TextView) mInflate.findViewById(R.id.tv_fragment_company_info_rz);
        mTv_fragment_company_info_address = (TextView) mInflate.findViewById(R.id.tv_fragment_company_info_address);
        mTv_fragment_company_info_content = (TextView) mInflate.findViewById(R.id.tv_fragment_company_info_content);
        mEt_fragment_company_info_evaluate = (EditText) mInflate.findViewById(R.id.et_fragment_company_info_evaluate);
        mBt_fragment_company_info_send = (ButtonBgUi) mInflate.findViewById(R.id.bt_fragment_company_info_send);
        mLv_fragment_company_info = (MyListview) mInflate.findViewById(R.id.lv_fragment_company_info);
        mRb_fragment_company_info = (RatingBar) mInflate.findViewById(R.id.rb_fragment_company_info);
        mRl_fragment_company_info_evaluate = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_company_info_evaluate);
        mLl_fragment_company_info_evaluate = (LinearLayout) mInflate.findViewById(R.id.ll_fragment_company_info_evaluate);
        // Any FLAG other than "4", including a missing one, hides both the rating row and the
        // review input.
        if (mFlag != null && mFlag.equals("4")) {
            mRl_fragment_company_info_evaluate.setVisibility(View.VISIBLE);
            mLl_fragment_company_info_evaluate.setVisibility(View.VISIBLE);
        } else {
            mRl_fragment_company_info_evaluate.setVisibility(View.GONE);
            mLl_fragment_company_info_evaluate.setVisibility(View.GONE);
        }
        mEvalauteCompanyInfoAdapter = new EvalauteCompanyInfoAdapter(mList, getContext());
        mLv_fragment_company_info.setAdapter(mEvalauteCompanyInfoAdapter);
    }

    @Override
    protected void setListener() {
        mBt_fragment_company_info_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is checked before the rating, so an empty review is reported first even
                // when no stars are set.
                float rating = mRb_fragment_company_info.getRating();
                String evaluate = mEt_fragment_company_info_evaluate.getText().toString().trim();
                if (evaluate.isEmpty()) {
                    ToastUtils.showShort(getContext(), "请输入评价内容");
                    return;
                }
                if (rating == 0) {
                    ToastUtils.showShort(getContext(), "请选择评价等级");
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ptjid", mId);
                map.put("userid", mUserid);
                map.put("info", evaluate);
                // The rating is sent as a float string, so 3.5 stars become "3.5" and 4 stars
                // become "4.0".
                map.put("star", rating + "");

                OkHttpManager.getInstance().postRequest("http://www.campus.example//WebAPP/partjob/pj.aspx", new FileCallBack<MsgBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                        if (msgBean != null) {
                            // The activity is finished only on a 200 code, while the server
                            // message is shown as a toast for any non-null response.
                            if (msgBean.getCode().equals("200")) {
                                CompanyInfoFragment.this.getActivity().finish();
                            }
                            ToastUtils.showShort(CompanyInfoFragment.this.getContext(), msgBean.getMsg());
                        }
                    }
                }, map);
            }
        });

    }

}
