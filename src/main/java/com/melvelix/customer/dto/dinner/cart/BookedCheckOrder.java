/*
 * Holds one booked dinner checkout as plain mutable properties: store code and name, a person's
 * name and telephone, an opening time range, a use date and number, a text total, and lists of
 * dishes, rooms and price rows. Each getter returns the same reference its setter stored. No value
 * is checked, parsed or defaulted, so every field stays null until it is set.
 */
package com.melvelix.customer.dto.dinner.cart;

import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.shoppinglist.OrderConfirmPrice;

import java.io.Serializable;
import java.util.List;

public class BookedCheckOrder implements Serializable {


    private String store_code;

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    private String open_time_range;

    public String getOpen_time_range() {
        return open_time_range;
    }

    public void setOpen_time_range(String open_time_range) {
        this.open_time_range = open_time_range;
    }

    /**
     * The list is kept by reference, so changes made later through the caller's list show up here,
     * and the reverse also holds.
     */
    private List<Dish> dish_products;

    public List<Dish> getDish_products() {
        return dish_products;
    }

    public void setDish_products(List<Dish> dish_products) {
        this.dish_products = dish_products;
    }

    private String store_name;
    private String use_date;
    private String use_number;
    /**
     * The total is kept as text and never parsed here. It is a separate field from the totals list
     * of price rows, and setting one leaves the other unchanged.
     */
    private String total;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getUse_date() {
        return use_date;
    }

    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }

    public String getUse_number() {
        return use_number;
    }

    public void setUse_number(String use_number) {
        this.use_number = use_number;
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

    public List<OrderConfirmPrice> getTotals() {
        return totals;
    }

    public void setTotals(List<OrderConfirmPrice> totals) {
        this.totals = totals;
    }

    /**
     * This field is declared after its accessors, which has no effect on behaviour; it still
     * starts out null.
     */
    private List<DinnerRoom> dining_products;

    private List<OrderConfirmPrice> totals;


}
