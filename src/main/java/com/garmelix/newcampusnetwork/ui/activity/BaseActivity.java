/*
 * Base for the app's activities: onCreate registers the activity with SysApplication and then
 * calls four hooks in a fixed order, and onDestroy removes it again. The readyGo helpers start
 * other activities with optional extras, with or without a request code.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garmelix.newcampusnetwork.applacation.SysApplication;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract void initContentView(Bundle savedInstanceState);
    protected abstract void initView();
    protected abstract void initData();
    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Order matters: the layout must be set before initView looks up views, data then goes
        // into those views, and listeners come last, after the views hold their first values.
        initContentView(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        SysApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 跳转页面
     */
    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * 带参跳转页面
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转页面后销毁本页面
     */
    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz, null);
        // finish runs after startActivity, so the new page opens and this one leaves the back
        // stack.
        finish();
    }

    /**
     * 跳转页面并等待返回结果
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    /**
     * 带参跳转页面并等待返回结果
     */
    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // The request code comes back in this activity's onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
