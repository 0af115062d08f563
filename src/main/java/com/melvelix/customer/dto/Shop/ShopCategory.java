package com.melvelix.customer.dto.Shop;

/**
 * 新店铺的商品分类
 */
public class ShopCategory {
}
