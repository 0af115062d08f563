package com.melvelix.customer.dto.Shop;

/**
 * 新店铺首页的页面块(ShopInfoNew.page 的一项)
 */
public class ShopIndex {
}
