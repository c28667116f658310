package com.garmelix.newcampusnetwork.shop;

import java.io.Serializable;

/**
 * One dish of the shop. The amount is the number of this dish in the cart; equality uses only the
 * name and price, so the dish stays the same cart key while its amount changes.
 */
public class Dish implements Serializable {
    private String dishName;
    private double dishPrice;
    private int dishAmount;

    public String getDishName() {
        return dishName;
    }

    public double getDishPrice() {
        return dishPrice;
    }

    public int getDishAmount() {
        return dishAmount;
    }

    public void setDishAmount(int dishAmount) {
        this.dishAmount = dishAmount;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Dish)) {
            return false;
        }
        Dish dish = (Dish) o;
        return dishPrice == dish.dishPrice && dishName.equals(dish.dishName);
    }

    @Override
    public int hashCode() {
        return dishName.hashCode() * 31 + Double.valueOf(dishPrice).hashCode();
    }
}
