/*
 * Background callback that shows a toast before the request when NetWorkType reports status 0. The
 * request is sent regardless, and every result hook is empty, so subclasses override the ones they
 * need.
 */
package com.garmelix.newcampusnetwork.http;

import android.content.Context;

import com.garmelix.newcampusnetwork.utils.NetWorkType;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

// 列表等后台加载：不显示对话框，无网络时提示
public class CampusCallBack<T> extends BaseCallBack<T> {
    private Context mContext;

    public CampusCallBack(Context context) {
        mContext = context;
    }

    @Override
    protected void OnRequestBefore(Request request) {
        if (NetWorkType.getNetWorkStatus(mContext) == 0) {
            ToastUtils.showShort(mContext, "网络不可用");
        }
    }

    /**
     * Empty: a failure passes silently unless a subclass overrides this.
     */
    @Override
    protected void onFailure(Request request, Exception e) {
    }

    @Override
    protected void onSuccess(Call call, Response response, T t) {
    }

    @Override
    protected void onEror(Response response, int errorCode, Exception e) {
    }

    @Override
    protected void inProgress(int progress, long total, int id) {
    }
}
