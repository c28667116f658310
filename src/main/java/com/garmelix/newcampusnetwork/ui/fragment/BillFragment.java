/*
 * Loads the first page of the user's balance records for one status filter and shows them in a
 * ListView. initContentView inflates the layout and reads the user id, initView attaches a
 * BillAdapter over mList, and initData posts a single request whose success replaces mList.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.BillAdapter;
import com.garmelix.newcampusnetwork.bean.MyAccountListBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BillFragment extends BaseFragment  {
    private ListView mLv_fragment_expenditure;
    private View mInflate;
    private BillAdapter mExpenditureAdapter;
    /**
     * Shared with the adapter from construction and passed to setMlist again after each successful
     * load.
     */
    private ArrayList<MyAccountListBean.ListEntity> mList = new ArrayList<>();
    private String mUserid;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_bill, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("userid",mUserid);
        params.put("sta","yzf");
        // Page index and size are fixed, so only the first ten records are requested.
        params.put("pageIndex","1");
        params.put("pageSize","10");
        OkHttpManager.getInstance().postRequest("https://www.campus.example/WebAPP/userinfo/balance/getdata.aspx", new FileCallBack<MyAccountListBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, MyAccountListBean myAccountListBean) {
                super.onSuccess(call, response, myAccountListBean);
                if ((myAccountListBean!=null)&&myAccountListBean.getCode().equals("200")){
                    List<MyAccountListBean.ListEntity> list = myAccountListBean.getList();
                    // mList is cleared only when rows arrived, so a null or empty reply keeps
                    // whatever the list already showed.
                    if ((list!=null)&&!list.isEmpty()){
                        mList.clear();
                        mList.addAll(list);
                        mExpenditureAdapter.setMlist(mList);
                    }
                }
            }
        },params);
    }

    @Override
    protected void initView() {
        mLv_fragment_expenditure = (ListView) mInflate.findViewById(R.id.lv_fragment_expenditure);
        mExpenditureAdapter = new BillAdapter(mList, getContext());
        // Set up before initData runs, so the success callback finds mExpenditureAdapter assigned.
        mLv_fragment_expenditure.setAdapter(mExpenditureAdapter);
    }

    @Override
    protected void setListener() {

    }
}
