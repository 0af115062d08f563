/*
 * Groups the products of one sale-order group under a string id, keeping paid items and gift items
 * in two separate Product lists. All fields start null, and the lists are stored and returned by
 * reference without copying or checks.
 */
package com.melvelix.customer.dto.order.order;

import com.melvelix.customer.dto.product.Product;

import java.util.List;

/**
 * 销售单所包含商品组dto
 */
public class ProductGroup {

    private String order_product_group_id;
    private List<Product> product_datas;
    /**
     * Gift entries use the same Product type as paid ones, so only the list that holds them tells
     * them apart.
     */
    private List<Product> gift_datas;

    public String getOrder_product_group_id() {
        return order_product_group_id;
    }

    public void setOrder_product_group_id(String order_product_group_id) {
        this.order_product_group_id = order_product_group_id;
    }

    public List<Product> getProduct_datas() {
        return product_datas;
    }

    public void setProduct_datas(List<Product> product_datas) {
        this.product_datas = product_datas;
    }

    public List<Product> getGift_datas() {
        return gift_datas;
    }

    public void setGift_datas(List<Product> gift_datas) {
        this.gift_datas = gift_datas;
    }
}
