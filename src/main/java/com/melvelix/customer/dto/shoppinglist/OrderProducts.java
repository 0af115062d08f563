/*
 * Wraps only the store-grouped product list, kept by reference; serializing it needs each
 * ShoppingList element to serialize too.
 */
package com.melvelix.customer.dto.shoppinglist;

import java.io.Serializable;
import java.util.List;

public class OrderProducts implements Serializable {

    private List<ShoppingList> product_datas;

    public List<ShoppingList> getProduct_datas() {
        return product_datas;
    }

    public void setProduct_datas(List<ShoppingList> product_datas) {
        this.product_datas = product_datas;
    }
}
