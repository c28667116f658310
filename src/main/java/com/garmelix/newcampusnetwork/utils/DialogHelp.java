/*
 * Builds dialogs for callers to show. The confirm builder has OK and cancel buttons, and its
 * two-argument form passes a null cancel listener, so cancel just dismisses. The wait dialog is a
 * ProgressDialog carrying a message.
 */
package com.garmelix.newcampusnetwork.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelp {

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        return getConfirmDialog(context, message, onOkClickListener, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener,
                                                       DialogInterface.OnClickListener onCancelClickListener) {
        // Returns the builder unshown, so callers can add a title or other options before calling
        // show().
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", onCancelClickListener);
    }

    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        // Returned unshown; the caller calls show() and later dismiss().
        return waitDialog;
    }
}
