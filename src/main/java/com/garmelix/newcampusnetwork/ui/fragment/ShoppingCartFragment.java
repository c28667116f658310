/*
 * Shows the shopping-cart layout with a single ButtonBgUi button; initView finds the button and
 * attaches a click listener, while initData and setListener do nothing.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;

public class ShoppingCartFragment extends BaseFragment {
    private ButtonBgUi mBt_fragment_shopping_cart;
    private View mInflate;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_shopping_cart, null);
        return mInflate;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The button is looked up in the view stored by initContentView, so that method must have
        // run before initView.
        mBt_fragment_shopping_cart = (ButtonBgUi) mInflate.findViewById(R.id.bt_fragment_shopping_cart);
        mBt_fragment_shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void setListener() {

    }
}
