/*
 * Holds one product base id string, stored and returned unchanged by its accessors.
 */
package com.melvelix.customer.dto.product;

public class ProductWeb {
    private String base_id;//    	产品浏览编码

    public String getBase_id() {
        return base_id;
    }

    public void setBase_id(String base_id) {
        this.base_id = base_id;
    }
}
