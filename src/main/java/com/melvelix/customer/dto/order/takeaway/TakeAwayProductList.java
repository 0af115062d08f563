/*
 * Takeaway counterpart of a product group: one group id with paid items and gift items kept in two
 * separate TakeAwayProduct lists. Both lists start null and are stored and returned by reference,
 * with no copying.
 */
package com.melvelix.customer.dto.order.takeaway;

import java.util.List;

public class TakeAwayProductList {

    private String order_product_group_id;

    private List<TakeAwayProduct> product_datas;
    /**
     * Gifts have the same TakeAwayProduct shape as paid items, so only membership in this list
     * marks an item as a gift.
     */
    private List<TakeAwayProduct> gift_datas;

    public String getOrder_product_group_id() {
        return order_product_group_id;
    }

    public void setOrder_product_group_id(String order_product_group_id) {
        this.order_product_group_id = order_product_group_id;
    }

    public List<TakeAwayProduct> getProduct_datas() {
        return product_datas;
    }

    public void setProduct_datas(List<TakeAwayProduct> product_datas) {
        this.product_datas = product_datas;
    }

    public List<TakeAwayProduct> getGift_datas() {
        return gift_datas;
    }

    public void setGift_datas(List<TakeAwayProduct> gift_datas) {
        this.gift_datas = gift_datas;
    }
}
