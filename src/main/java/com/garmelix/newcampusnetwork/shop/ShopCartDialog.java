/*
 * Lists the cart in a dialog where each row shows one dish with its price and count, and + and -
 * change the cart directly. Every change goes through refresh, which rebuilds the row list from
 * the cart's keys and rewrites the total line. As a result, rows follow the cart's first-added
 * order, and a dish whose count drops to zero disappears. Clearing empties the cart and closes the
 * dialog, and any dismissal calls the listener set through setShopCartDialogImp so the owner can
 * redraw its counts.
 */
package com.garmelix.newcampusnetwork.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog that lists the cart: each dish with its count and + / -, the total, and "clear".
 * The owner hears about the dismissal to redraw its own counts.
 */
public class ShopCartDialog extends Dialog implements View.OnClickListener {

    public interface ShopCartDialogImp {
        void dialogDismiss();
    }

    private ShopCart shopCart;
    private ShopCartDialogImp shopCartDialogImp;
    /**
     * A snapshot of the cart's dishes that the adapter reads; it changes only inside refresh.
     */
    private List<Dish> mDishList = new ArrayList<>();
    private CartAdapter mCartAdapter;
    private TextView mTv_shop_cart_total;

    public ShopCartDialog(Context context, ShopCart shopCart, int themeResId) {
        super(context, themeResId);
        this.shopCart = shopCart;
    }

    public void setShopCartDialogImp(ShopCartDialogImp shopCartDialogImp) {
        this.shopCartDialogImp = shopCartDialogImp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_cart);
        ListView lv = (ListView) findViewById(R.id.lv_shop_cart);
        mTv_shop_cart_total = (TextView) findViewById(R.id.tv_shop_cart_total);
        findViewById(R.id.tv_shop_cart_clear).setOnClickListener(this);
        mCartAdapter = new CartAdapter();
        lv.setAdapter(mCartAdapter);
        // refresh needs the adapter and total view found above, so it runs after them.
        refresh();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is optional; without one, dismissal just closes the dialog.
                if (shopCartDialogImp != null) {
                    shopCartDialogImp.dialogDismiss();
                }
            }
        });
    }

    private void refresh() {
        mDishList.clear();
        mDishList.addAll(shopCart.getShoppingSingleMap().keySet());
        mCartAdapter.notifyDataSetChanged();
        // Shows the total item count and price; for example, two of a 3.5 dish and one of a 4.0
        // dish give 3 items and 11.0.
        mTv_shop_cart_total.setText("共" + shopCart.getShoppingAccount() + "件  合计: ￥" + shopCart.getShoppingTotalPrice());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shop_cart_clear) {
            shopCart.clear();
            // Refreshing before dismiss leaves the list empty, and the dismiss then reports to the
            // owner.
            refresh();
            dismiss();
        }
    }

    private class CartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDishList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDishList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no recycled view is offered; everything below is
                // rebound each time.
                convertView = View.inflate(getContext(), R.layout.item_shop_cart, null);
            }
            final Dish dish = mDishList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_shop_cart_name)).setText(dish.getDishName());
            ((TextView) convertView.findViewById(R.id.tv_shop_cart_price)).setText("￥" + dish.getDishPrice());
            ((TextView) convertView.findViewById(R.id.tv_shop_cart_num)).setText(shopCart.getShoppingSingleMap().get(dish) + "");
            // Listeners are set on every bind, so a recycled row acts on its current dish rather
            // than the one it showed before.
            convertView.findViewById(R.id.tv_shop_cart_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopCart.addShoppingSingle(dish);
                    refresh();
                }
            });
            convertView.findViewById(R.id.tv_shop_cart_sub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At a count of 1 this removes the dish, and the refresh that follows drops
                    // its row.
                    shopCart.subShoppingSingle(dish);
                    refresh();
                }
            });
            return convertView;
        }
    }
}
