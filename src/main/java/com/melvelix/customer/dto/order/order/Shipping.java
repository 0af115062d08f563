/*
 * Carries the delivery details of a sale order and joins its address parts into one display
 * string. Zone, city and district start as empty strings, so getShippingAddress can join them even
 * when they are never set. The name, street line, telephone, delivery and postcode start null.
 */
package com.melvelix.customer.dto.order.order;

/**
 * 销售单的配送信息dto
 */
public class Shipping {

    private String shipping_firstname;
    /**
     * The empty default matters: if a setter passes null to any of these three, the joined address
     * gets the literal text "null" in its place.
     */
    private String shipping_zone = "";
    private String shipping_city = "";
    private String shipping_district = "";
    private String shipping_address_1;
    private String shipping_telephone;
    private String delivery;
    private String shipping_postcode;

    //配送地址
    public String getShippingAddress() {
        // Joins the parts with no separator in the order zone, city, district, street line; for
        // example A, B, C and D give "ABCD", and an unset street line adds "null".
        return shipping_zone + shipping_city + shipping_district + shipping_address_1;
    }

    public String getShipping_firstname() {
        return shipping_firstname;
    }

    public void setShipping_firstname(String shipping_firstname) {
        this.shipping_firstname = shipping_firstname;
    }

    public String getShipping_zone() {
        return shipping_zone;
    }

    public void setShipping_zone(String shipping_zone) {
        this.shipping_zone = shipping_zone;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_district() {
        return shipping_district;
    }

    public void setShipping_district(String shipping_district) {
        this.shipping_district = shipping_district;
    }

    public String getShipping_address_1() {
        return shipping_address_1;
    }

    public void setShipping_address_1(String shipping_address_1) {
        this.shipping_address_1 = shipping_address_1;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public void setShipping_telephone(String shipping_telephone) {
        this.shipping_telephone = shipping_telephone;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getShipping_postcode() {
        return shipping_postcode;
    }

    public void setShipping_postcode(String shipping_postcode) {
        this.shipping_postcode = shipping_postcode;
    }
}
