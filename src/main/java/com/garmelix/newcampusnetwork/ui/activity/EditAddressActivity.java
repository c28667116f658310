/*
 * Edits one saved delivery address. The record id and the address entity arrive as intent extras,
 * and the form is filled from the entity. On save, the fields are checked in a fixed order and
 * posted to the server as form parameters. Before the form is filled, initData loads a bundled
 * province JSON asset into three parallel nested lists, which the region picker reads to build the
 * area text. Both the prefill and the default-address switch write the shared flag field, which
 * saveData sends as "ismr"; a server code of "200" closes the screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.AddressBean;
import com.garmelix.newcampusnetwork.bean.JsonBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar mTb_edit_address;
    private TextView mTv_edit_address_save;
    private TextView mTv_edit_address_address;
    private TextView mTv_edit_address_seladdress;
    private EditText mEt_edit_address_name;
    private EditText mEt_edit_address_phone;
    private EditText mEt_edit_address_detail;
    private SwitchButton mSwitchButton_edit_address_default;
    private String mRecid;
    /**
     * Address being edited, read from the "BEAN" extra; getData reads it without a check, so the
     * extra must be present.
     */
    private AddressBean.ReclistEntity mReclistEntity;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_address);
        Intent intent = getIntent();
        // Record id from the "RECID" extra; it is not changed here and is sent back as "recid" on
        // save.
        mRecid = intent.getStringExtra("RECID");
        mReclistEntity = (AddressBean.ReclistEntity) intent.getSerializableExtra("BEAN");

    }

    @Override
    protected void initView() {
        mTb_edit_address = (Toolbar) findViewById(R.id.tb_edit_address);
        mTv_edit_address_save = (TextView) findViewById(R.id.tv_edit_address_save);
        mTv_edit_address_address = (TextView) findViewById(R.id.tv_edit_address_address);
        mEt_edit_address_name = (EditText) findViewById(R.id.et_edit_address_name);
        mEt_edit_address_phone = (EditText) findViewById(R.id.et_edit_address_phone);
        mEt_edit_address_detail = (EditText) findViewById(R.id.et_edit_address_detail);
        mTv_edit_address_seladdress = (TextView) findViewById(R.id.tv_edit_address_seladdress);
        mSwitchButton_edit_address_default = (SwitchButton) findViewById(R.id.switchButton_edit_address_default);
    }

    @Override
    protected void initData() {
        // The region lists are built once here, so ShowPickerView can use them whenever the region
        // field is tapped.
        initJsonData();
        getData();
    }

    private void getData() {
        mEt_edit_address_name.setText(mReclistEntity.getName());
        mEt_edit_address_phone.setText(mReclistEntity.getPhone());
        mTv_edit_address_seladdress.setText(mReclistEntity.getCity());
        mEt_edit_address_detail.setText(mReclistEntity.getAdress());
        // flag starts from the stored value, so saving without touching the switch keeps the
        // current default setting. A value other than "0" or "1" leaves the switch as the layout
        // set it, but it is still kept in flag and sent back.
        String ismr = mReclistEntity.getIsmr();
        flag = ismr;
        if(ismr.equals("0")){
            mSwitchButton_edit_address_default.setChecked(false);
        }else if(ismr.equals("1")){
            mSwitchButton_edit_address_default.setChecked(true);
        }
    }

    @Override
    protected void setListener() {
        mTb_edit_address.setNavigationIcon(R.mipmap.icon_back);
        mTb_edit_address.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddressActivity.this.finish();
            }
        });
        mTv_edit_address_address.setOnClickListener(this);
        // Keeps flag in step with the switch: checked gives "1" and unchecked gives "0", the same
        // values getData reads from the entity.
        mSwitchButton_edit_address_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    flag = "1";
                }else {
                    flag = "0";
                }
            }
        });
        mTv_edit_address_save.setOnClickListener(this);
        mTv_edit_address_seladdress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_edit_address_save:
                    // Input is taken as typed and not trimmed, so a field holding only spaces
                    // counts as filled.
                    String name = mEt_edit_address_name.getText().toString();
                    String phone = mEt_edit_address_phone.getText().toString();
                    String detail = mEt_edit_address_detail.getText().toString();
                    String seladdress = mTv_edit_address_seladdress.getText().toString();
                    // Checks run in this order: name, phone present, phone format, region, detail.
                    // The first one that fails shows its toast and returns, so each tap shows at
                    // most one message.
                    if(name.isEmpty()) {
                        ToastUtils.showShort(this, "请添加收货人");
                        return;
                    }
                    if(phone.isEmpty()) {
                        ToastUtils.showShort(this, "请添加手机号码");
                        return;
                    }
                    // The phone is rejected only when both Utils checks refuse it; passing either
                    // one is enough.
                    if(!Utils.isMobileNO(phone) && !Utils.isMobileNO1(phone)){
                        ToastUtils.showShort(this,"手机号码格式不正确");
                        return;
                    }
                    if(seladdress.isEmpty()) {
                        ToastUtils.showShort(this, "请添加所在区域");
                        return;
                    }
                    if(detail.isEmpty()) {
                        ToastUtils.showShort(this, "请添加详细地址");
                        return;
                    }
                    saveData(name,phone,detail,seladdress);
                break;
            case R.id.tv_edit_address_seladdress:
                    ShowPickerView();
                break;
            default:
                break;
        }
    }

    /**
     * On success, super.onSuccess runs first. Code "200" shows the server message and closes the
     * screen; any other code only shows the message so the user can edit and retry; a null bean
     * does nothing.
     */
    private void saveData(String name, String phone, String detail, String seladdress) {
        HashMap<String, String> map = new HashMap<>();
        map.put("recid",mRecid);
        map.put("name",name);
        map.put("phone",phone);
        map.put("city",seladdress);
        map.put("adress",detail);
        map.put("ismr",flag);
        OkHttpManager.getInstance().postRequest("http://www.campus-api.example/WebAPP/userinfo/rec/edit.aspx", new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                if(msgBean != null){
                    if(msgBean.getCode().equals("200")){
                        ToastUtils.showShort(EditAddressActivity.this,msgBean.getMsg());
                        EditAddressActivity.this.finish();
                    }else {
                        ToastUtils.showShort(EditAddressActivity.this,msgBean.getMsg());
                    }

                }
            }
        },map);
    }

    /**
     * Three lists that line up by picker position. options1Items[p] is a province,
     * options2Items[p][c] is the name of its c-th city, and options3Items[p][c][d] is the d-th
     * area of that city.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * The picked text joins the province, city and area with two spaces between each. For indexes
     * (0,1,2) it is province 0's text, then city 1 of that province, then area 2 of that city. For
     * a city with only the "" placeholder area, the text ends with two spaces.
     */
    private void ShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "  " + options2Items.get(options1).get(options2)
                        + "  " + options3Items.get(options1).get(options2).get(options3);
                mTv_edit_address_seladdress.setText(tx);
                Toast.makeText(EditAddressActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();
        // The three lists match up only because initJsonData adds exactly one city list and one
        // area list per province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取province.json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each pass adds exactly one entry to options2Items and one to options3Items. This keeps
        // their indexes lined up with options1Items.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // The "" placeholder keeps the third wheel from being empty, so selecting
                    // index 0 for a city with no areas still finds an element.
                    City_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }
    /**
     * Each array element is converted by Gson on its own. Any exception is printed and the loop
     * stops, so the entities parsed so far are returned. Unreadable input gives an empty list and
     * an empty picker. An element that is not an object makes optJSONObject return null, and the
     * toString call on it stops the loop through the same catch.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Default-address value sent as "ismr"; getData overwrites this "0" with the stored value.
     */
    private String flag = "0";
}
