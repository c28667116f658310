/*
 * Lets the user choose free weekdays, a start and end date, or both, and returns the choice as one
 * string in the "TIME" extra with result code 3. The list holds seven weekday beans. Tapping one
 * flips its flag and adds or removes its name in mselectList. The two date fields are filled from
 * date-only pickers. On save, the dates and the day names are combined into one of three formats,
 * or the save is refused if neither part is usable.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.FreeTimeAdapter;
import com.garmelix.newcampusnetwork.bean.FreeTimeBean;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FreeTimeActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar mTb_freetime;
    private TextView mTv_free_time_save;
    private TextView mTv_free_time_start;
    private TextView mTv_free_time_end;
    private MyListview mLv_free_time;
    /**
     * Shared with the adapter; after a flag changes, the list is refreshed with
     * notifyDataSetChanged.
     */
    private ArrayList<FreeTimeBean> mList = new ArrayList<>();
    private FreeTimeAdapter mFreeTimeAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_free_time);

    }

    @Override
    protected void initView() {
        mTb_freetime = findViewById(R.id.tb_freetime);
        mTv_free_time_save = findViewById(R.id.tv_free_time_save);
        mTv_free_time_start = findViewById(R.id.tv_free_time_start);
        mTv_free_time_end = findViewById(R.id.tv_free_time_end);
        mLv_free_time = findViewById(R.id.lv_free_time);
        // The adapter starts with the still-empty list; initData fills it and passes it in again
        // through setMlist.
        mFreeTimeAdapter = new FreeTimeAdapter(mList,this);
        mLv_free_time.setAdapter(mFreeTimeAdapter);
    }

    @Override
    protected void initData() {
        mList.add(new FreeTimeBean("周一",false));
        mList.add(new FreeTimeBean("周二",false));
        mList.add(new FreeTimeBean("周三",false));
        mList.add(new FreeTimeBean("周四",false));
        mList.add(new FreeTimeBean("周五",false));
        mList.add(new FreeTimeBean("周六",false));
        mList.add(new FreeTimeBean("周日",false));
        mFreeTimeAdapter.setMlist(mList);

    }
    /**
     * Day names in the order they were tapped, not weekday order. Tapping Friday and then Monday
     * gives "Friday,Monday".
     */
    private ArrayList<String> mselectList = new ArrayList<>();
    private String time = "";
    private String lists = "";
    /**
     * Passed to setResult as the result code the caller receives.
     */
    private int RESULT = 3;
    @Override
    protected void setListener() {
        //保存按钮监听
        mTv_free_time_save.setOnClickListener(this);
        mTb_freetime.setNavigationIcon(R.mipmap.icon_back);
        mTb_freetime.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开始时间
        mTv_free_time_start.setOnClickListener(this);
        //结束时间
        mTv_free_time_end.setOnClickListener(this);

        //点击事件
        mLv_free_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FreeTimeBean freeTimeBean = mList.get(position);

                // This is the state before the toggle: false means the day becomes selected and is
                // added, true means it is removed.
                Boolean isselect = freeTimeBean.getIsselect();

                String name = freeTimeBean.getName();
                freeTimeBean.setIsselect(!isselect);
                if (!isselect){
                    mselectList.add(name);
                }else {
                    mselectList.remove(name);
                }
                mFreeTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_free_time_save:    //保存
                //将选择的星期集合，以及时间传回
                String start_time = mTv_free_time_start.getText().toString().trim();
                String end_time = mTv_free_time_end.getText().toString().trim();

                // Refused only when at least one date is empty and no weekday is chosen. For
                // example, a start date with no end date and no days shows the toast and stays on
                // the screen.
                if (start_time.isEmpty() || end_time.isEmpty()){
                    if (mselectList.isEmpty() || mselectList == null){
                        ToastUtils.showShort(this,"请选择正确的空闲时间");
                        break;
                    }
                }
                // Formats: both dates and days give "S~E;d1,d2"; both dates only give "S~E"; days
                // only give "d1,d2". With exactly one date plus some days, the third branch runs
                // and the date is dropped.
                if (!start_time.isEmpty() && !end_time.isEmpty() && !mselectList.isEmpty() && mselectList != null){
                    //保存自定义日期
                    for (String s : mselectList) {
                        lists = lists + s + ",";
                    }
                    // The substring removes the trailing comma left by the loop above.
                    time = start_time +"~"+end_time +";"+lists.substring(0,lists.length() -1);
                }else if (!start_time.isEmpty() && !end_time.isEmpty()){     //自定义时间段
                    time = start_time +"~"+end_time;
                }else if ( !mselectList.isEmpty() && mselectList != null){ //任意时间段
                    for (String s : mselectList) {
                        lists = lists + s + ",";
                    }
                    time = lists.substring(0,lists.length() -1);
                }
                Intent intent = new Intent();
                intent.putExtra("TIME",time);
                setResult(RESULT,intent);
                finish();
                break;
            case R.id.tv_free_time_start:   //开始时间
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picker's type flags show only year, month and day, so the value is a
                        // date without a time.
                        String str = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        mTv_free_time_start.setText(str);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup)getWindow().getDecorView())
                        .setTitleText("开始时间")
                        .build();

                pvTime.show();
                break;
            case R.id.tv_free_time_end:     //结束时间
                TimePickerView pvTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String str = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        mTv_free_time_end.setText(str);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup)getWindow().getDecorView())
                        .setTitleText("结束时间")
                        .build();

                pvTime1.show();
                break;
        }
    }
}
