/*
 * Plain holder for a store page: its info, ad list, notices text and product list, each with a
 * getter and setter and no other logic. No field is initialized, so each reads null until its
 * setter runs.
 */
package com.melvelix.customer.dto.Shop;

import java.util.List;

public class Shop {
    private ShopInfo store_info;
    private List<ShopAds> store_ads;
    private String store_notices;
    private List<ShopProduct> store_products;

    public ShopInfo getStore_info() {
        return store_info;
    }

    public void setStore_info(ShopInfo store_info) {
        this.store_info = store_info;
    }

    public List<ShopAds> getStore_ads() {
        return store_ads;
    }

    public void setStore_ads(List<ShopAds> store_ads) {
        this.store_ads = store_ads;
    }

    public String getStore_notices() {
        return store_notices;
    }

    public void setStore_notices(String store_notices) {
        this.store_notices = store_notices;
    }

    public List<ShopProduct> getStore_products() {
        return store_products;
    }

    public void setStore_products(List<ShopProduct> store_products) {
        this.store_products = store_products;
    }
}
