/*
 * Shows part-time job entries, each row with an image, title, address, post date, deadline and a
 * cancel button. Cancel sends a GET request with the job's pcid and sta=qx. A MsgBean with code
 * "200" removes the entry from the list and redraws; any other code shows the server's msg as a
 * toast. mList is the very list given to the constructor, so the removal changes the caller's
 * list.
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

public class SendPartjobAdapter extends BaseCommAdapter<PartJobManagerBean.ListEntity> {
    /**
     * Same object as the constructor argument, kept so the cancel callback can remove an entry
     * from it.
     */
    ArrayList<PartJobManagerBean.ListEntity> mList;

    public SendPartjobAdapter(ArrayList<PartJobManagerBean.ListEntity> list, Context context) {
        super(list, context);
        mList = list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_part_job_manager_send;
    }

    @Override
    protected void setUI(ViewHolder holder, final int position, final Context context) {
        final PartJobManagerBean.ListEntity entity = getItem(position);
        ImageView iv_partjob_manager_photo_send = (ImageView) holder.getItemView(R.id.iv_partjob_manager_photo_send);
        TextView tv_lv_partjob_manager_send_name = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_name);
        TextView tv_lv_partjob_manager_send_address = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_address);
        TextView tv_lv_partjob_manager_send_starttime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_starttime);
        TextView tv_lv_partjob_manager_send_endtime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_send_endtime);
        ButtonBgUi bt_lv_partjob_manager_send_cancle = (ButtonBgUi) holder.getItemView(R.id.bt_lv_partjob_manager_send_cancle);
        // A null entry skips all binding, including the cancel listener.
        if (entity != null) {
            // Loads through SysApplication's application-wide context rather than the context
            // passed to setUI.
            Glide.with(SysApplication.context).load(entity.getImg()).into(iv_partjob_manager_photo_send);
            tv_lv_partjob_manager_send_name.setText(entity.getTitle());
            tv_lv_partjob_manager_send_address.setText(entity.getAdress());
            // Shown as "Publish date:" followed by the getime string as received; the next line
            // likewise prefixes the end time with "Deadline:".
            tv_lv_partjob_manager_send_starttime.setText("发布日期:" + entity.getGetime());
            tv_lv_partjob_manager_send_endtime.setText("截止日期:" + entity.getEndtime());
            // A new listener is set on every bind, so a recycled button always cancels the job now
            // shown in its row.
            bt_lv_partjob_manager_send_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pcid = entity.getPcid();
                    String sta = "http://www.campusnet.example/WebAPP/partjob/subcl.aspx?pcid=" + pcid + "&sta=qx";
                    OkHttpManager.getInstance().getRequest(sta, new CampusCallBack<MsgBean>(context) {
                        @Override
                        protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                            super.onSuccess(call, response, msgBean);
                            if (msgBean != null) {
                                String code = msgBean.getCode();
                                // Only the exact string "200" counts as success; any other code
                                // shows msgBean's message as a short toast and leaves the list
                                // unchanged.
                                if (code.equals("200")) {
                                    // Removes by equals(), then redraws through the outer adapter;
                                    // a bare this would refer to the callback object.
                                    mList.remove(entity);
                                    SendPartjobAdapter.this.notifyDataSetChanged();
                                } else {
                                    ToastUtils.showShort(context, msgBean.getMsg());
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
