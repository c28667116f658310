/*
 * Fragment that inflates the fragment_pingjia layout and returns that same root view as its
 * scrollable view. getScrollableView returns null until onCreateView has run.
 */
package com.garmelix.newcampusnetwork.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmelix.newcampusnetwork.R;

public class PingJiaFragment extends HeaderViewPagerFragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_pingjia,null);
        return view;
    }

    @Override
    public View getScrollableView() {
        return view;
    }
}
