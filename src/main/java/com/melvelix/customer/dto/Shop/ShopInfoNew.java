/*
 * Holds the details of one shop: id, code, name, logo, address, telephone, a list of ShopIndex
 * page entries, and its collection status and count. Only getters and setters are defined. The int
 * fields read 0 until set and the others read null.
 */
package com.melvelix.customer.dto.Shop;

import java.util.List;

public class ShopInfoNew {
    /**
     * Reads 0 when never set, so an unset id looks the same as an id of 0.
     */
    private int shop_id;
    private String shop_code;
    private String shop_name;
    private String logo;// 店铺图标
    private String address;// 店铺地址
    private String telephone;// 店铺电话
    /**
     * setPage keeps the list passed in, and getPage returns that same reference, so changes made
     * by the caller show up here.
     */
    private List<ShopIndex> page;
    private int collect_status; //收藏状态
    private int collect_count; //收藏数

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public List<ShopIndex> getPage() {
        return page;
    }

    public void setPage(List<ShopIndex> page) {
        this.page = page;
    }

    public void setCollect_status(int collect_status) {
        this.collect_status = collect_status;
    }

    public int getCollect_status() {
        return collect_status;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public int getCollect_count() {
        return collect_count;
    }
}
