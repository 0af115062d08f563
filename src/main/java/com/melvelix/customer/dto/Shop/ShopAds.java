package com.melvelix.customer.dto.Shop;

/**
 * 店铺广告(店铺首页 store_ads 的一项)
 */
public class ShopAds {
}
