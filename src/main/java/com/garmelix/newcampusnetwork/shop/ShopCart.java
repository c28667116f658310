package com.garmelix.newcampusnetwork.shop;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cart of the shop screen: how many of each dish, in the order they were first added.
 */
public class ShopCart implements Serializable {
    private Map<Dish, Integer> shoppingSingle = new LinkedHashMap<>();

    public Map<Dish, Integer> getShoppingSingleMap() {
        return shoppingSingle;
    }

    /** Number of dishes in the cart. */
    public int getShoppingAccount() {
        int account = 0;
        for (int num : shoppingSingle.values()) {
            account += num;
        }
        return account;
    }

    public double getShoppingTotalPrice() {
        double total = 0;
        for (Map.Entry<Dish, Integer> entry : shoppingSingle.entrySet()) {
            total += entry.getKey().getDishPrice() * entry.getValue();
        }
        return total;
    }

    public boolean addShoppingSingle(Dish dish) {
        Integer num = shoppingSingle.get(dish);
        shoppingSingle.put(dish, num == null ? 1 : num + 1);
        return true;
    }

    /** Takes one of the dish out of the cart; false when the dish is not in it. */
    public boolean subShoppingSingle(Dish dish) {
        Integer num = shoppingSingle.get(dish);
        if (num == null) {
            return false;
        }
        if (num == 1) {
            shoppingSingle.remove(dish);
        } else {
            shoppingSingle.put(dish, num - 1);
        }
        return true;
    }

    public void clear() {
        shoppingSingle.clear();
    }
}
