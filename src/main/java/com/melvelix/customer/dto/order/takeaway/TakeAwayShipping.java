/*
 * Holds the full delivery record of a takeaway order and links it to its order through order_id,
 * next to its own order_shipping_id. Each address level (country, zone, city, district) is stored
 * three ways: display name, id and code. Nothing here keeps those three in agreement. Unlike
 * Shipping, every field starts null and no joined address is built, so any code that combines the
 * parts must deal with nulls itself. Every value, ids and the sent flag included, is a string set
 * and read through plain accessors.
 */
package com.melvelix.customer.dto.order.takeaway;

public class TakeAwayShipping {

    /**
     * Id of this shipping record itself, distinct from order_id, which points to the order it
     * belongs to.
     */
    private String order_shipping_id;
    private String order_id;
    private String shipping_firstname;
    /**
     * Last name is kept apart from first name, while Shipping keeps only the first name field.
     */
    private String shipping_lastname;
    private String shipping_telephone;
    /**
     * Gender is free text, and no set of allowed values is enforced here.
     */
    private String shipping_gender;
    private String shipping_postcode;
    private String shipping_address_1;
    /**
     * Country name; the id and code in the next two fields are set separately, so changing one
     * without the others leaves them mismatched.
     */
    private String shipping_country;
    private String shipping_country_id;
    private String shipping_country_code;
    /**
     * Zone follows the same name, id and code triple as country; a caller has to set all three to
     * keep them consistent.
     */
    private String shipping_zone;
    private String shipping_zone_id;
    private String shipping_zone_code;
    /**
     * City uses the same three-field pattern, and any of the three may be null on its own.
     */
    private String shipping_city;
    private String shipping_city_id;
    private String shipping_city_code;
    /**
     * District completes the address levels with the same name, id and code layout.
     */
    private String shipping_district;
    private String shipping_district_id;
    private String shipping_district_code;
    /**
     * The address format is only stored here; nothing in this class applies it to the address
     * parts.
     */
    private String shipping_address_format;
    /**
     * Method and its code are separate strings, and neither is checked against the other.
     */
    private String shipping_method;
    private String shipping_code;
    /**
     * Delivery name and delivery_code use the same name and code pairing as the address levels.
     */
    private String delivery;
    private String delivery_code;
    /**
     * Post type is free text whose allowed values are not defined in this class.
     */
    private String post_type;
    /**
     * The sent state is a string rather than a boolean, so testing it means comparing text values.
     */
    private String shipping_is_send;

    public String getOrder_shipping_id() {
        return order_shipping_id;
    }

    public void setOrder_shipping_id(String order_shipping_id) {
        this.order_shipping_id = order_shipping_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShipping_firstname() {
        return shipping_firstname;
    }

    public void setShipping_firstname(String shipping_firstname) {
        this.shipping_firstname = shipping_firstname;
    }

    public String getShipping_lastname() {
        return shipping_lastname;
    }

    public void setShipping_lastname(String shipping_lastname) {
        this.shipping_lastname = shipping_lastname;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public void setShipping_telephone(String shipping_telephone) {
        this.shipping_telephone = shipping_telephone;
    }

    public String getShipping_gender() {
        return shipping_gender;
    }

    public void setShipping_gender(String shipping_gender) {
        this.shipping_gender = shipping_gender;
    }

    public String getShipping_postcode() {
        return shipping_postcode;
    }

    public void setShipping_postcode(String shipping_postcode) {
        this.shipping_postcode = shipping_postcode;
    }

    public String getShipping_address_1() {
        return shipping_address_1;
    }

    public void setShipping_address_1(String shipping_address_1) {
        this.shipping_address_1 = shipping_address_1;
    }

    public String getShipping_country() {
        return shipping_country;
    }

    public void setShipping_country(String shipping_country) {
        this.shipping_country = shipping_country;
    }

    public String getShipping_country_id() {
        return shipping_country_id;
    }

    public void setShipping_country_id(String shipping_country_id) {
        this.shipping_country_id = shipping_country_id;
    }

    public String getShipping_country_code() {
        return shipping_country_code;
    }

    public void setShipping_country_code(String shipping_country_code) {
        this.shipping_country_code = shipping_country_code;
    }

    public String getShipping_zone() {
        return shipping_zone;
    }

    public void setShipping_zone(String shipping_zone) {
        this.shipping_zone = shipping_zone;
    }

    public String getShipping_zone_id() {
        return shipping_zone_id;
    }

    public void setShipping_zone_id(String shipping_zone_id) {
        this.shipping_zone_id = shipping_zone_id;
    }

    public String getShipping_zone_code() {
        return shipping_zone_code;
    }

    public void setShipping_zone_code(String shipping_zone_code) {
        this.shipping_zone_code = shipping_zone_code;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_city_id() {
        return shipping_city_id;
    }

    public void setShipping_city_id(String shipping_city_id) {
        this.shipping_city_id = shipping_city_id;
    }

    public String getShipping_city_code() {
        return shipping_city_code;
    }

    public void setShipping_city_code(String shipping_city_code) {
        this.shipping_city_code = shipping_city_code;
    }

    public String getShipping_district() {
        return shipping_district;
    }

    public void setShipping_district(String shipping_district) {
        this.shipping_district = shipping_district;
    }

    public String getShipping_district_id() {
        return shipping_district_id;
    }

    public void setShipping_district_id(String shipping_district_id) {
        this.shipping_district_id = shipping_district_id;
    }

    public String getShipping_district_code() {
        return shipping_district_code;
    }

    public void setShipping_district_code(String shipping_district_code) {
        this.shipping_district_code = shipping_district_code;
    }

    public String getShipping_address_format() {
        return shipping_address_format;
    }

    public void setShipping_address_format(String shipping_address_format) {
        this.shipping_address_format = shipping_address_format;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDelivery_code() {
        return delivery_code;
    }

    public void setDelivery_code(String delivery_code) {
        this.delivery_code = delivery_code;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getShipping_is_send() {
        return shipping_is_send;
    }

    /**
     * Accepts any string, null included, with no conversion or validation.
     */
    public void setShipping_is_send(String shipping_is_send) {
        this.shipping_is_send = shipping_is_send;
    }
}
