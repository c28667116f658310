/*
 * Lists part-time jobs that are still in progress, each row with a cancel button. setUI binds the
 * job's image, title, address, post date and deadline. It also wires the button to send a GET
 * request carrying the job's pcid and sta=jxqx through OkHttpManager. When the CampusCallBack
 * delivers a MsgBean with code "200", the job is removed from mList and the list is redrawn; any
 * other code shows the server's message as a short toast.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.PartJobManagerBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class UnderWayPartjobAdapter extends BaseCommAdapter<PartJobManagerBean.ListEntity>{
    /**
     * Holds the list passed to the constructor, so the click callback can remove a cancelled job;
     * removals change the caller's list too.
     */
    ArrayList<PartJobManagerBean.ListEntity> mList;
    public UnderWayPartjobAdapter(final ArrayList<PartJobManagerBean.ListEntity> list, final Context context) {
        super(list, context);
        mList = list;
    }

    @Override
    protected void setUI(ViewHolder holder, final int position, final Context context) {

            final PartJobManagerBean.ListEntity listEntity = getItem(position);

            ImageView iv_partjob_manager_photo_send = (ImageView) holder.getItemView(R.id.iv_partjob_manager_photo_send);
            TextView tv_lv_partjob_manager_send_name = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_name);
            TextView tv_lv_partjob_manager_send_address = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_address);
            TextView tv_lv_partjob_manager_send_starttime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_starttime);
            TextView tv_lv_partjob_manager_send_endtime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_endtime);
            ButtonBgUi bt_lv_partjob_manager_send_cancle = (ButtonBgUi) holder.getItemView(R.id.bt_lv_partjob_manager_send_cancle);
            // This is set before the null check, so the button reads 取消 on every row, including
            // rows whose entry is null.
            bt_lv_partjob_manager_send_cancle.setText("取消");
            if (listEntity != null) {
                Glide.with(SysApplication.context).load(listEntity.getImg()).into(iv_partjob_manager_photo_send);
                tv_lv_partjob_manager_send_name.setText(listEntity.getTitle());
                tv_lv_partjob_manager_send_address.setText(listEntity.getAdress());
                tv_lv_partjob_manager_send_starttime.setText("发布日期:"+listEntity.getGetime());
                tv_lv_partjob_manager_send_endtime.setText("截止日期:"+listEntity.getEndtime());
                // A fresh listener is set on each bind and replaces the one from the row's earlier
                // binding. It captures this bind's listEntity, so a tap cancels the job that was
                // bound when the listener was created.
                bt_lv_partjob_manager_send_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The job is identified to the server only by its pcid in the query
                        // string.
                        String url = "http://www.campus.example/WebAPP/partjob/subcl.aspx?pcid="+listEntity.getPcid()+"&sta=jxqx";
                        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<MsgBean>(context) {
                            @Override
                            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                super.onSuccess(call, response, msgBean);
                                // A null MsgBean leaves the list unchanged and shows nothing.
                                if (msgBean!=null){
                                    if (msgBean.getCode().equals("200")){
                                        // Removes the job this row was bound to, wherever it now
                                        // sits; notifyDataSetChanged then redraws, so later rows
                                        // move up by one.
                                        mList.remove(listEntity);
                                        notifyDataSetChanged();
                                    }else {
                                        // On a non-200 code the entry stays in mList and the
                                        // server's msg text is shown instead.
                                        ToastUtils.showShort(context,msgBean.getMsg());
                                    }
                                }
                            }
                        });
                }
                });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_part_job_manager_send;
    }
}
