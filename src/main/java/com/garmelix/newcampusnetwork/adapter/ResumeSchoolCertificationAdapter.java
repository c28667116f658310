/*
 * Lists a resume's skill certificates, showing each SchJnzsEntity's jnzs text next to a delete
 * icon. Tapping the icon opens a confirm dialog. On confirm, the entry is removed from the list
 * and the list is redrawn at once, then a delete request is sent with the entry's schid. Cancel
 * only dismisses the dialog.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.ResumeSchoolGradeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.DialogHelp;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeSchoolCertificationAdapter extends BaseCommAdapter<ResumeSchoolGradeBean.SchJnzsEntity>{
    /**
     * The list passed to the constructor. Confirmed deletions remove from it by index.
     */
    private List<ResumeSchoolGradeBean.SchJnzsEntity> mList;
 public ResumeSchoolCertificationAdapter(List<ResumeSchoolGradeBean.SchJnzsEntity> datas, Context context) {
  super(datas, context);
  mList = datas;
    }

    @Override
    protected void setUI(final ViewHolder holder, final int position, final Context context) {
        final ResumeSchoolGradeBean.SchJnzsEntity item = getItem(position);
        TextView tv_listview_resume_school_honor_content = (TextView) holder.getItemView(R.id.tv_listview_resume_school_honor_content);
        ImageView iv_listview_resume_school_honor_delete = (ImageView) holder.getItemView(R.id.iv_listview_resume_school_honor_delete);
        tv_listview_resume_school_honor_content.setText(item.getJnzs());
        iv_listview_resume_school_honor_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelp.getConfirmDialog(context, "确定删除吗", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // schid comes from the item captured at bind time, and position is the
                        // index from that same bind.
                        String schid = item.getSchid();
                        // The entry is removed and redrawn before the request is sent, so the row
                        // disappears whatever the server replies.
                        mList.remove(position);
                        notifyDataSetChanged();
                        OkHttpManager.getInstance().getRequest("http://www.campus-app.example/WebAPP/school/information/del.aspx?schid=" + schid, new CampusCallBack<MsgBean>(context) {
                            @Override
                            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                // The reply goes only to the base callback, and its code is not
                                // checked here.
                                super.onSuccess(call, response, msgBean);
                            }
                        });


                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();


            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_resume_school_honor;
    }
}
