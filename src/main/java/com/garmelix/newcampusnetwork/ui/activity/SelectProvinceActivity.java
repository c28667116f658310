/*
 * Lets the user pick a school in one of two ways: by choosing a province and drilling down in
 * SelectCollegeActivity, or by typing a name and picking from the server's search results. The
 * province list is fetched once in initData into mList. Each change to the search box updates
 * keyWord and calls searchData, which refills searchList, while the text watcher swaps which of
 * the two ListViews is visible. Either path ends with RESULTCODE and an Intent holding FLAG (the
 * school name) and SCHOOLID. onActivityResult forwards the drill-down result, so the caller gets
 * the same extras whichever path was used.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SearchCollegeAdapter;
import com.garmelix.newcampusnetwork.adapter.SelectProvinceAdapter;
import com.garmelix.newcampusnetwork.bean.SchoolInfo;
import com.garmelix.newcampusnetwork.bean.SearchBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectProvinceActivity extends BaseActivity {

    private Toolbar mTb_select_province;
    private ListView mLv_select_province;
    private ListView mLv_search_province;
    private EditText mEt_select_province_search;
    private ImageView mIv_select_province_delete;
    private SelectProvinceAdapter mSelectProvinceAdapter;
    private SearchCollegeAdapter mSearchCollegeAdapter;
    /**
     * Backing list shared with mSelectProvinceAdapter; the item click handler indexes into it by
     * row position, so it must keep the same order as the adapter's rows.
     */
    private ArrayList<SchoolInfo.DataEntity> mList = new ArrayList<>();
    /**
     * Backing list for the search ListView; its contents are replaced wholesale on each accepted
     * search response.
     */
    private ArrayList<SearchBean.ValueEntity> searchList = new ArrayList<>();
    private TextView mTv_select_province_tips;
    /**
     * Latest text in the search box; searchData reads it when sending a request, and responses
     * compare against it to drop stale results.
     */
    private String keyWord = "";
    /**
     * Result code sent back to the caller, and also the code onActivityResult expects from
     * SelectCollegeActivity before forwarding, so changing it affects both paths.
     */
    private int RESULTCODE = 10;
    /**
     * Request code for SelectCollegeActivity, checked in onActivityResult.
     */
    private int REQUESTCODE = 101;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_province);
    }

    @Override
    protected void initView() {
        mLv_select_province = (ListView) findViewById(R.id.lv_select_province);
        mLv_search_province = (ListView) findViewById(R.id.lv_search_province);
        mIv_select_province_delete = (ImageView) findViewById(R.id.iv_select_province_delete);
        mTv_select_province_tips = (TextView) findViewById(R.id.tv_select_province_tips);
        mEt_select_province_search = (EditText) findViewById(R.id.et_select_province_search);
        mTb_select_province = (Toolbar) findViewById(R.id.tb_select_province);
        // The adapter is given the same mList instance that initData later refills.
        mSelectProvinceAdapter = new SelectProvinceAdapter(mList, this);
        mLv_select_province.setAdapter(mSelectProvinceAdapter);
        mEt_select_province_search.addTextChangedListener(textwatcher);
        mSearchCollegeAdapter = new SearchCollegeAdapter(searchList, this);
        mLv_search_province.setAdapter(mSearchCollegeAdapter);
        // Starts in browse mode: the province list is shown and search results stay hidden until
        // text is typed.
        mLv_select_province.setVisibility(View.VISIBLE);
        mLv_search_province.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        OkHttpManager.getInstance().getRequest("http://www.school-portal.example/WebAPP/school/sel.aspx",
                new com.garmelix.newcampusnetwork.http.FileCallBack<SchoolInfo>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, SchoolInfo schoolInfo) {
                        super.onSuccess(call, response, schoolInfo);
                        List<SchoolInfo.DataEntity> list = schoolInfo.getData();
                        // Contents are replaced in place rather than reassigned, so the adapter
                        // and the click handler keep seeing the same list object; setMlist then
                        // refreshes the rows.
                        mList.clear();
                        mList.addAll(list);
                        mSelectProvinceAdapter.setMlist(mList);
                    }
                });
    }

    @Override
    protected void setListener() {
        mTb_select_province.setNavigationIcon(R.mipmap.icon_back);
        mTb_select_province.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLv_select_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps directly to an mList index, giving that province's schools,
                // which are sent as a Serializable extra under BEAN.
                List<SchoolInfo.DataEntity.ValueEntity> list = mList.get(position).getValue();
                Intent intent = new Intent(SelectProvinceActivity.this, SelectCollegeActivity.class);
                intent.putExtra("BEAN", (Serializable) list);
                // Started for a result so the chosen school can be relayed from onActivityResult.
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        mLv_search_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search hit ends selection at once: its name and id go back under FLAG and
                // SCHOOLID with RESULTCODE.
                String name = searchList.get(position).getName();
                String idstr = searchList.get(position).getIdstr();
                Intent intent = new Intent();
                intent.putExtra("FLAG", name);
                intent.putExtra("SCHOOLID", idstr);
                setResult(RESULTCODE, intent);
                finish();
            }
        });

        mIv_select_province_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which switches back
                // to the province list and hides this button.
                mEt_select_province_search.setText("");
            }
        });
    }

    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored before searchData runs, so the request and the later staleness check both use
            // this value.
            keyWord = String.valueOf(s);
            // Empty text means browse mode; for example, deleting the last character of "ab"
            // restores the province list without sending a request.
            if ("".equals(keyWord)) {
                mLv_select_province.setVisibility(View.VISIBLE);
                mLv_search_province.setVisibility(View.GONE);
                mTv_select_province_tips.setVisibility(View.VISIBLE);
                mIv_select_province_delete.setVisibility(View.GONE);
            } else {
                // Every non-empty change sends one request, so typing "abc" sends three, for "a",
                // "ab" and "abc".
                searchData();
                mLv_select_province.setVisibility(View.GONE);
                mLv_search_province.setVisibility(View.VISIBLE);
                mTv_select_province_tips.setVisibility(View.GONE);
                mIv_select_province_delete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void searchData() {
        // Fixed copy of the term this request was made for, since keyWord keeps changing as the
        // user types.
        final String requestKeyWord = keyWord;
        // Uri.encode escapes spaces and non-ASCII characters, so any typed name forms a valid
        // query value.
        OkHttpManager.getInstance().getRequest("http://www.school-portal.example/WebAPP/school/selsch.aspx?name=" + Uri.encode(requestKeyWord),
                new com.garmelix.newcampusnetwork.http.FileCallBack<SearchBean>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, SearchBean bean) {
                        super.onSuccess(call, response, bean);
                        // Replies can arrive out of order; if the box now holds a different term,
                        // e.g. the reply for "a" arrives after "ab" was typed, it is dropped so
                        // older results never overwrite newer ones.
                        if (!requestKeyWord.equals(keyWord)) {
                            return;
                        }
                        searchList.clear();
                        List<SearchBean.ValueEntity> list = bean.getValue();
                        searchList.addAll(list);
                        mSearchCollegeAdapter.setMlist(searchList);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from SelectCollegeActivity carrying RESULTCODE is relayed; any other
        // outcome from that screen leaves this one open.
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE){
            String name = data.getStringExtra("FLAG");
            String schoolid = data.getStringExtra("SCHOOLID");
            // Copies the extras into a fresh Intent, so this activity's caller receives FLAG and
            // SCHOOLID exactly as from a direct search pick.
            Intent intent=new Intent();
            intent.putExtra("FLAG",name);
            intent.putExtra("SCHOOLID",schoolid);
            setResult(RESULTCODE,intent);
            finish();
        }
    }
}
