/*
 * Lets the user pick a three-level product category and then opens the search result screen for
 * it. getType, started from initData, fetches the category tree and flattens it into nested lists:
 * names for each picker column, and at the third level ids in typeidList with the same shape.
 * ShowPickerView feeds the name lists to the picker, and the chosen three indices look up both the
 * name (mType) and the id (mTypeid). The send button moves on only after a choice has set a
 * non-empty mType.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SecondProductTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SecondMarketSearchActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar mTb_second_market_search;
    private TextView mTv_second_market_search_send;
    private RelativeLayout mRl_second_market_search_type;
    private TextView mTv_second_market_search_type;
    /**
     * Top-level names; options2Items holds one list of names per top entry, and options3Items one
     * list per second-level entry.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Same shape as options3Items, so the index triple that picks a third-level name also reaches
     * its id.
     */
    private ArrayList<ArrayList<ArrayList<Integer>>> typeidList=new ArrayList<>();

    /**
     * Null until the first picker choice; the send button treats null or empty as no category
     * chosen.
     */
    private String mType;
    /**
     * Stays 0 until a choice is made, and is 0 when a placeholder entry is chosen.
     */
    private int mTypeid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_market_search);

    }

    @Override
    protected void initView() {
        mTb_second_market_search = (Toolbar) findViewById(R.id.tb_second_market_search);
        mTv_second_market_search_type = (TextView) findViewById(R.id.tv_second_market_search_type);
        mTv_second_market_search_send = (TextView) findViewById(R.id.tv_second_market_search_send);
        mRl_second_market_search_type = (RelativeLayout) findViewById(R.id.rl_second_market_search_type);
    }

    @Override
    protected void initData() {
        getType();
    }

    @Override
    protected void setListener() {
        mTb_second_market_search.setNavigationIcon(R.mipmap.icon_back);
        mTb_second_market_search.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_second_market_search_type.setOnClickListener(this);
        mTv_second_market_search_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_second_market_search_type:
                ShowPickerView();
                break;
            case R.id.tv_second_market_search_send:
                // An empty name comes from the placeholder added for a second-level entry with no
                // children, so choosing it counts as no choice and shows the toast.
                if (mType == null || mType.isEmpty()) {
                    ToastUtils.showShort(SecondMarketSearchActivity.this, "请选择商品分类");
                } else {
                    Bundle bundle = new Bundle();
                    // The id is passed as a string, e.g. 12 becomes "12", under the key ID.
                    bundle.putString("ID", "" + mTypeid);
                    readyGo(SecondMarketSearchFinishActivity.class, bundle);
                }
                break;
        }
    }

    private void ShowPickerView() {
        // Until getType has filled the lists the picker would have no columns, so a toast is shown
        // instead.
        if (options1Items.isEmpty()) {
            ToastUtils.showShort(SecondMarketSearchActivity.this, "商品分类未加载");
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(SecondMarketSearchActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three column indices pick the name, e.g. 0, 2, 1 reads
                // options3Items.get(0).get(2).get(1), and the same triple reads the id from
                // typeidList.
                mType = options3Items.get(options1).get(options2).get(options3);
                mTypeid=typeidList.get(options1).get(options2).get(options3);
                mTv_second_market_search_type.setText(mType);
            }
        }).setTitleText("商品类型")
                .setTitleColor(Color.parseColor("#555555"))//设置标题字体颜色
                .setDividerColor(Color.parseColor("#999999"))//设置分割线颜色
                .setTextColorCenter(Color.parseColor("#555555"))//设置选中项文字颜色
                .setContentTextSize(18)
                .setDecorView((ViewGroup) getWindow().getDecorView())//必须是直接父控件
                .build();
        // The picker is built from the lists as they are at click time. Before getType returns,
        // these lists are empty, so the picker is not shown then.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void getType(){
        // CampusCallBack is built with this activity; super.onSuccess runs before the reply is
        // read.
        OkHttpManager.getInstance().getRequest("http://www.campus-portal.example/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=SecondaryMarketTypeList", new CampusCallBack<SecondProductTypeBean>(SecondMarketSearchActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, SecondProductTypeBean secondProductTypeBean) {
                super.onSuccess(call, response, secondProductTypeBean);
                if (secondProductTypeBean != null) {
                    List<SecondProductTypeBean.DataEntity> data = secondProductTypeBean.getData();
                    // The top-level names are rebuilt from the reply, one per data entry in reply
                    // order.
                    options1Items.clear();
                    // Each top-level entry adds one name to options1Items and one inner list each
                    // to options2Items, options3Items and typeidList, keeping the four lists
                    // index-aligned.
                    for (SecondProductTypeBean.DataEntity dataEntity : data) {
                        ArrayList<String> options2Items_01 = new ArrayList<>();
                        ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                        ArrayList<ArrayList<Integer>> typeList = new ArrayList<>();
                        String name = dataEntity.getName();
                        options1Items.add(name);
                        for (SecondProductTypeBean.DataEntity.ClildrenEntity clidr : dataEntity.getClildren()) {
                            ArrayList<String> options3Items_01_01 = new ArrayList<>();
                            ArrayList<Integer> typeList_01 = new ArrayList<>();
                            options2Items_01.add(clidr.getName());
                            List<SecondProductTypeBean.DataEntity.ClildrenEntity> clildren = clidr.getClildren();
                            // placeholder entry so the third picker column is never empty
                            if (clildren == null || clildren.size() == 0) {
                                options3Items_01_01.add("");
                                // An id of 0 is paired with the empty-name placeholder so
                                // typeidList keeps the same shape as options3Items.
                                typeList_01.add(0);
                            }
                            // A null list skips the loop; an empty list runs it zero times, and in
                            // both cases only the placeholder stays.
                            if (clildren != null) {
                                for (SecondProductTypeBean.DataEntity.ClildrenEntity clidrr : clildren) {
                                    String name1 = clidrr.getName();
                                    int id = clidrr.getId();
                                    options3Items_01_01.add(name1);
                                    typeList_01.add(id);
                                }
                            }
                            // Name and id lists are added together, so the k-th second-level name
                            // matches the k-th list in both options3Items_01 and typeList.
                            options3Items_01.add(options3Items_01_01);
                            typeList.add(typeList_01);
                        }
                        options2Items.add(options2Items_01);
                        options3Items.add(options3Items_01);
                        typeidList.add(typeList);
                    }
                }
            }
        });
    }
}
