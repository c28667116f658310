/*
 * Collects a new delivery address and posts it to the server. On setup the activity reads the
 * stored user id and parses the bundled province.json into three parallel lists: provinces, the
 * cities of each province, and the areas of each city. The region picker later shows these lists.
 * Tapping the region text opens the picker, and the chosen "province-city-area" text is written
 * back into that view. The switch keeps flag at "1" or "0". Tapping save checks the fields in a
 * fixed order; only when every check passes are they sent with the user id and flag, and a reply
 * code of "200" closes the screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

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

public class IncreaseAddreseActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mTb_increase_address;
    private TextView mTv_increase_address_save;
    private TextView mTv_increase_address_address;
    private EditText mEt_increase_address_name;
    private EditText mEt_increase_address_phone;
    private EditText mEt_increase_address_detail;
    private TextView mTv_increase_address_seladdress;
    private SwitchButton mSwitchButton_increase_address_default;
    /**
     * Read once in initContentView and sent as the "userid" field each time the form is saved.
     */
    private String mUserid;
    /**
     * The three picker lists are index-aligned: options2Items.get(i) holds the city names of
     * province i, and options3Items.get(i).get(c) holds the areas of city c in that province. The
     * picker's three selected positions therefore index all three lists together.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Starts at "0" and changes only through the switch listener, so it is sent as the "ismr"
     * field exactly as last toggled.
     */
    private String flag="0";//是否设为默认 1:是 0:否

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_increase_addrese);
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_increase_address = findViewById(R.id.tb_increase_address);
        mTv_increase_address_save = findViewById(R.id.tv_increase_address_save);
        mTv_increase_address_address = findViewById(R.id.tv_increase_address_address);
        mEt_increase_address_name = findViewById(R.id.et_increase_address_name);
        mEt_increase_address_phone = findViewById(R.id.et_increase_address_phone);
        mEt_increase_address_detail = findViewById(R.id.et_increase_address_detail);
        mTv_increase_address_seladdress = findViewById(R.id.tv_increase_address_seladdress);
        mSwitchButton_increase_address_default = findViewById(R.id.switchButton_increase_address_default);
    }

    @Override
    protected void initData() {
        initJsonData();
    }

    @Override
    protected void setListener() {
        mTb_increase_address.setNavigationIcon(R.mipmap.icon_back);
        mTb_increase_address.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_increase_address_address.setOnClickListener(this);
        mSwitchButton_increase_address_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    flag="1";//默认 1
                }else {
                    flag="0"; //非默认 0
                }
            }
        });
        mTv_increase_address_save.setOnClickListener(this);
        mTv_increase_address_seladdress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_increase_address_save:      //保存
                String name = mEt_increase_address_name.getText().toString();
                String phone = mEt_increase_address_phone.getText().toString();
                String detail = mEt_increase_address_detail.getText().toString();
                String address = mTv_increase_address_seladdress.getText().toString();
                // Checks run in this order: name present, phone present, phone format, region
                // picked, detail present. The first failing check shows its toast and nothing is
                // sent, so one tap reports only one problem.
                if (name!=null&&!name.isEmpty()){
                    if (phone!=null&&!phone.isEmpty()){
                        // The phone passes if either of the two Utils patterns accepts it.
                        if (Utils.isMobileNO(phone)||Utils.isMobileNO1(phone)){
                            if (address!=null&&!address.isEmpty()){
                                if (detail!=null&&!detail.isEmpty()){
                                    // The typed detail is passed as saveData's address argument
                                    // and the picked region text as its area argument.
                                    saveData(name,phone,detail,address);
                                }else {
                                    ToastUtils.showShort(this,"请添加详细地址");
                                }
                            }else {
                                ToastUtils.showShort(this,"请添加所在区域");
                            }
                        }else {
                            ToastUtils.showShort(this,"手机号码格式不正确");
                        }
                    }else {
                        ToastUtils.showShort(this,"请添加手机号码");
                    }
                }else {
                    ToastUtils.showShort(this,"请添加收货人");
                }

                break;
            case R.id.tv_increase_address_seladdress:     //选择地址
                ShowPickerView();
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveData(String name,String phone,String address,String area) {
        // The region text from the picker is sent under "city" and the typed detail under
        // "adress", so the argument names differ from the field names the server receives.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("name", name);
        params.put("phone", phone);
        params.put("city", area);
        params.put("adress", address);
        params.put("ismr", flag);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/userinfo/rec/add.aspx", new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                // A null bean gives no feedback. Any code other than "200" shows the server
                // message and keeps the form open for another try.
                if (msgBean != null) {
                    if (msgBean.getCode().equals("200")) {
                        ToastUtils.showShort(IncreaseAddreseActivity.this, msgBean.getMsg());
                        finish();
                    } else {
                        ToastUtils.showShort(IncreaseAddreseActivity.this, msgBean.getMsg());
                    }
                }
            }
        }, params);
    }

    /**
     * 弹出选择地址的列表
     */
    private void ShowPickerView() {
        // The listener joins the three selected positions with dashes. For example, positions 0,
        // 1, 2 give options1Items[0]'s text, options2Items[0][1] and options3Items[0][1][2]. This
        // joined text is what save later checks as the region.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "-" +
                        options2Items.get(options1).get(option2) +
                        "-" +
                        options3Items.get(options1).get(option2).get(options3);
                mTv_increase_address_seladdress.setText(tx);//选择地址后即将地址显示出来
                Toast.makeText(IncreaseAddreseActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        })
                .setTitleText("城市选择")
                .setTitleColor(Color.parseColor("#555555"))
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#555555"))
                .setContentTextSize(18)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();
        // The lists must already be filled by initJsonData; if parsing produced nothing, the
        // picker has no rows to show.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        // A parse failure yields an empty or partial province list, and the city and area lists
        // built below follow its length.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // 添加省份数据
        options1Items = jsonBean;
        // Expects to run once: options1Items is replaced, but options2Items and options3Items are
        // only appended to, so their indexes match options1Items only on the first fill.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Areas_List = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with no areas gets the one-entry list [""], so picking it produces
                    // text ending in a trailing dash, such as "A-B-".
                    City_AreaList.add("");
                } else {
                        for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                            String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                        }
                    }
                Areas_List.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Areas_List);
        }
    }

    /**
     * Converts each array element with Gson in turn. Any exception stops the loop, so the result
     * holds the entries converted before the failure. Empty or malformed input gives an empty
     * list, and the stack trace is the only sign of the failure.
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

}
