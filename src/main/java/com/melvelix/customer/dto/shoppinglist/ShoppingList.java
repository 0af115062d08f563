/*
 * Represents one store's group in a shopping list: store code and name, the items under it, a
 * count of checked items and a checked flag. The count and flag are independent plain fields.
 * Nothing here recalculates check_count from product_data or sets checked when all items are
 * checked, so code that changes item selection has to update both itself.
 */
package com.melvelix.customer.dto.shoppinglist;

import java.io.Serializable;
import java.util.List;

public class ShoppingList implements Serializable {

    private String store_code;    //    			                店铺
    private String store_name;    //    			                店铺名
    private List<ShoppingListItem> product_data;        //       商品
    /**
     * Primitives, so check_count defaults to 0 and checked to false when never set, never null.
     */
    private int check_count;
    private boolean checked;

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public List<ShoppingListItem> getProduct_data() {
        return product_data;
    }

    public void setProduct_data(List<ShoppingListItem> product_data) {
        this.product_data = product_data;
    }

    public int getCheck_count() {
        return check_count;
    }

    public void setCheck_count(int check_count) {
        this.check_count = check_count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
