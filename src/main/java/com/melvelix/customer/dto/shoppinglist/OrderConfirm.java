/*
 * Gathers what an order-confirmation step needs in one object: a default address, products grouped
 * as ShoppingList entries, price lines, coupons, shipping methods and boxes. Every field is stored
 * and returned by reference, so editing a returned list changes this object. Java serialization of
 * an instance succeeds only if each referenced element type is itself serializable.
 */
package com.melvelix.customer.dto.shoppinglist;

import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.dto.user.Box;
import com.melvelix.customer.dto.user.Discount;

import java.io.Serializable;
import java.util.List;

public class OrderConfirm implements Serializable {

    private Address default_address;         //       默认地址
    /**
     * Each ShoppingList element carries its own store code and items, so this list holds one entry
     * per store group.
     */
    private List<ShoppingList> product_datas;        // 		ProductData		N	JSONArray	产品数据,参见ProductData
    /**
     * A list rather than one value, so several price lines can be returned; this class does not
     * sum them.
     */
    private List<OrderConfirmPrice> total;        // 		Total 		N	JSONArray	总价
    private List<Discount> coupon;        // 		优惠券集合,其中每一项是一个优惠券的数据
    private List<ShippingMethod> shipping_method;        // 		Shipping 	N	JSONArray	配送方式
    private List<Box> chest;        // 		宝箱

    public Address getDefault_address() {
        return default_address;
    }

    public void setDefault_address(Address default_address) {
        this.default_address = default_address;
    }

    public List<OrderConfirmPrice> getTotal() {
        return total;
    }

    public void setTotal(List<OrderConfirmPrice> total) {
        this.total = total;
    }

    public List<ShoppingList> getProduct_datas() {
        return product_datas;
    }

    public void setProduct_datas(List<ShoppingList> product_datas) {
        this.product_datas = product_datas;
    }

    public List<Discount> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<Discount> coupon) {
        this.coupon = coupon;
    }

    public List<ShippingMethod> getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(List<ShippingMethod> shipping_method) {
        this.shipping_method = shipping_method;
    }

    public List<Box> getChest() {
        return chest;
    }

    public void setChest(List<Box> chest) {
        this.chest = chest;
    }
}
