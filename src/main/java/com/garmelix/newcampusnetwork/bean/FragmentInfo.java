/*
 * Pairs a fragment with its title in public fields, which callers read directly.
 */
package com.garmelix.newcampusnetwork.bean;

import android.support.v4.app.Fragment;

// 页面及其标签标题
public class FragmentInfo {
    public Fragment fragment;
    public String title;

    public FragmentInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
