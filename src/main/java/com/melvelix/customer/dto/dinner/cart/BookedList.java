/*
 * Carries a cart view made of a list of rooms, a text total and a list of dishes, each kept as the
 * exact reference passed to its setter.
 */
package com.melvelix.customer.dto.dinner.cart;

import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;

import java.util.List;

/**
 * 引入宴会购物车对象
 */
public class BookedList {
    /**
     * 该帐号下所有的宴会购物车 店铺结算信息
     */
    private List<DinnerRoom> dining_products;
    /**
     * 购物车内商品总计
     */
    private String total;

    /**
     * 宴会热菜商品信息
     */
    private List<Dish> dish_products;


    /**
     * The Disn_products accessor pair reads and writes the dish_products field; there is no
     * accessor spelled with dish.
     */
    public List<Dish> getDisn_products() {
        return dish_products;
    }

    public void setDisn_products(List<Dish> disn_products) {
        this.dish_products = disn_products;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<DinnerRoom> getDining_products() {
        return dining_products;
    }

    public void setDining_products(List<DinnerRoom> dining_products) {
        this.dining_products = dining_products;
    }
}
