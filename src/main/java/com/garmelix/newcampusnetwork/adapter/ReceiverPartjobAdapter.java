/*
 * Lists received part-time job orders and lets the user answer each one. Every row shows a photo,
 * title, address, publish date and deadline, and has two buttons that send a GET request with the
 * row's pcid and a sta value: js for the ok button and jj for reject. When the server replies with
 * code 200, the entry is removed from mList and the list is redrawn. Any other code shows the
 * server's message as a short toast, and a null reply changes nothing.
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

/*
*
* 接单管理 接单记录
* */
public class ReceiverPartjobAdapter extends BaseCommAdapter<PartJobManagerBean.ListEntity> {
  /**
   * The list passed to the constructor, kept so that a successful reply can remove the answered
   * entry before the redraw.
   */
  ArrayList<PartJobManagerBean.ListEntity> mList;

 public ReceiverPartjobAdapter(ArrayList<PartJobManagerBean.ListEntity> datas, Context context) {
  super(datas, context);
        mList = datas;
    }

    @Override
    protected void setUI(ViewHolder holder, final int position, final Context context) {
        final PartJobManagerBean.ListEntity item = getItem(position);
        ImageView iv_partjob_manager_receiver_photo = (ImageView) holder.getItemView(R.id.iv_partjob_manager_receiver_photo);
        TextView tv_lv_partjob_manager_receiver_name = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_receiver_name);
        TextView tv_lv_partjob_manager_receiver_address = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_receiver_address);
        TextView tv_lv_partjob_manager_receiver_starttime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_receiver_starttime);
        TextView tv_lv_partjob_manager_receiver_endtime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_receiver_endtime);

        ButtonBgUi bt_lv_partjob_manager_receiver_ok = (ButtonBgUi) holder.getItemView(R.id.bt_lv_partjob_manager_receiver_ok);
        ButtonBgUi bt_lv_partjob_manager_receiver_reject = (ButtonBgUi) holder.getItemView(R.id.bt_lv_partjob_manager_receiver_reject);

        // For a null item, this call sets no image, text or click handler.
        if (item != null) {
            Glide.with(SysApplication.context).load(item.getImg()).into(iv_partjob_manager_receiver_photo);
            tv_lv_partjob_manager_receiver_name.setText(item.getTitle());
            tv_lv_partjob_manager_receiver_address.setText(item.getAdress());
            tv_lv_partjob_manager_receiver_starttime.setText("发布日期:"+item.getGetime());
            tv_lv_partjob_manager_receiver_endtime.setText("截止日期:"+item.getEndtime());

            bt_lv_partjob_manager_receiver_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is captured final, so the pcid sent belongs to the entry bound to this
                    // row when setUI ran; sta=js marks the ok action.
                    String url = "http://www.campus-app.example/WebAPP/partjob/subcl.aspx?pcid="+item.getPcid()+"&sta=js";
                    OkHttpManager.getInstance().getRequest(url, new CampusCallBack<MsgBean>(context) {
                        @Override
                        protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                            // The base callback's handling runs before the reply is checked here.
                            super.onSuccess(call, response, msgBean);
                            if (msgBean!=null) {

                                // Success means the exact string 200. Removal is by object, not
                                // index, so the right entry is dropped even if its position has
                                // changed since binding.
                                if (msgBean.getCode().equals("200")){
                                    mList.remove(item);
                                    ReceiverPartjobAdapter.this.notifyDataSetChanged();
                                }
                                else {
                                    // Any other code shows the server's msg text to the user.
                                    ToastUtils.showShort(context, msgBean.getMsg());
                                }
                            }
                        }
                    });
                }
            });
            bt_lv_partjob_manager_receiver_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same request as the ok button but with sta=jj. The reply is handled the same
                    // way.
                    String url = "http://www.campus-app.example/WebAPP/partjob/subcl.aspx?pcid="+item.getPcid()+"&sta=jj";
                    OkHttpManager.getInstance().getRequest(url, new CampusCallBack<MsgBean>(context) {
                        @Override
                        protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                            super.onSuccess(call, response, msgBean);
                            if (msgBean!=null) {
                                if (msgBean.getCode().equals("200")){
                                    mList.remove(item);
                                    ReceiverPartjobAdapter.this.notifyDataSetChanged();
                                }
                                else {
                                    ToastUtils.showShort(context, msgBean.getMsg());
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
        return R.layout.listview_part_job_manager_receiver;
    }
}
