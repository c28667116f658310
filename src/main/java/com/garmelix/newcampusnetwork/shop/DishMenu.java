package com.garmelix.newcampusnetwork.shop;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the shop with its dishes. num is the number of this category's dishes in the
 * cart, shown as the badge of the left list.
 */
public class DishMenu implements Serializable {
    private String menuName;
    private int num;
    private List<Dish> dishList;

    public String getMenuName() {
        return menuName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Dish> getDishList() {
        return dishList;
    }
}
