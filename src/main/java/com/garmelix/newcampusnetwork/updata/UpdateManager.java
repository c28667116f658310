/*
 * Compares a version code supplied by the caller with the installed app's versionCode. When the
 * server's code is greater, it asks the user to update, and accepting hands the fixed APK address
 * to an ACTION_VIEW intent. Otherwise a "latest version" toast appears only when isToast is set.
 * getLocalVersionName returns the installed versionName for display.
 */
package com.garmelix.newcampusnetwork.updata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.garmelix.newcampusnetwork.utils.ToastUtils;

// 版本更新
public class UpdateManager {
    private static final String APK_URL = "http://www.campusapp.example/WebAPP/apk/campus.apk";
    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * 服务器版本号大于本地版本号时提示下载
     *
     * @param isToast       已是最新版本时是否提示
     * @param serverVersion 服务器上的版本号
     */
    public void checkUpdate(boolean isToast, int serverVersion) throws Exception {
        // getPackageInfo can throw NameNotFoundException, and checkUpdate passes it on to the
        // caller through throws Exception.
        int localVersion = mContext.getPackageManager()
                .getPackageInfo(mContext.getPackageName(), 0).versionCode;
        // The comparison is strict, so equal codes count as up to date. Server 12 against local 11
        // shows the dialog; server 11 against local 11 goes to the toast branch.
        if (serverVersion > localVersion) {
            new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本")
                    .setMessage("是否下载最新版本？")
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download and install happen in whichever app handles the
                            // address, outside this class.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APK_URL)));
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (isToast) {
            ToastUtils.showShort(mContext, "已是最新版本");
        }
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package cannot be looked up.
            return "";
        }
    }
}
