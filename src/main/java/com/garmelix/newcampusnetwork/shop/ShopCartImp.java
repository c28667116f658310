/*
 * Callback contract for adding or removing a quantity of an item id, given the triggering view.
 */
package com.garmelix.newcampusnetwork.shop;

import android.view.View;

public interface ShopCartImp {

    void add(View v, int id, int num);

    void remove(View v, int id, int num);
}
