/*
 * Application subclass that saves itself and the application context in static fields during
 * onCreate, so other code can reach them without a Context. It also keeps a list of activities
 * registered through addActivity, which exit finishes in order of registration before emptying the
 * list.
 */
package com.garmelix.newcampusnetwork.applacation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class SysApplication extends Application {
    /**
     * Set in onCreate, so it stays null until the Application has been created.
     */
    public static Context context;
    private static SysApplication instance;
    /**
     * Duplicates are kept, and removeActivity drops only the first match.
     */
    private List<Activity> mList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        instance = this;
    }

    public static SysApplication getInstance() {
        return instance;
    }

    // 记录打开的页面
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mList.remove(activity);
    }

    // 关闭所有页面
    public void exit() {
        // Loops over a copy, so a removeActivity call during the loop cannot break the iteration.
        for (Activity activity : new LinkedList<Activity>(mList)) {
            activity.finish();
        }
        mList.clear();
    }
}
