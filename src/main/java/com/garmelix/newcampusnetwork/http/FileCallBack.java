/*
 * Shows a wait dialog from request start until a result hook runs: OnRequestBefore shows it, and
 * onFailure, onSuccess and onEror each dismiss it. Subclasses that override those hooks must call
 * super, or the dialog stays up.
 */
package com.garmelix.newcampusnetwork.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.garmelix.newcampusnetwork.utils.DialogHelp;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

// 请求期间显示等待对话框
public class FileCallBack<T> extends BaseCallBack<T> {
    private ProgressDialog mDialog;

    public FileCallBack(Context context) {
        mDialog = DialogHelp.getWaitDialog(context, "加载中...");
    }

    @Override
    protected void OnRequestBefore(Request request) {
        // Runs on the thread that started the request, so requests must start on the main thread
        // for show to be allowed.
        mDialog.show();
    }

    @Override
    protected void onFailure(Request request, Exception e) {
        mDialog.dismiss();
    }

    @Override
    protected void onSuccess(Call call, Response response, T t) {
        mDialog.dismiss();
    }

    @Override
    protected void onEror(Response response, int errorCode, Exception e) {
        mDialog.dismiss();
    }

    @Override
    protected void inProgress(int progress, long total, int id) {
    }
}
