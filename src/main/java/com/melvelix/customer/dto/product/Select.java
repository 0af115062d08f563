/*
 * Bundles the three filter lists for a product search: categories, manufacturers and advanced
 * attribute filters. Each list is held by reference through a plain getter and setter. Any list
 * left unset reads back as null rather than empty, so callers must check before iterating.
 */
package com.melvelix.customer.dto.product;

import com.melvelix.customer.dto.category.Category;

import java.util.List;

public class Select {
    private List<Category> category_datas; // 分类数据；

    private List<Manufacturer> brand_datas; // 厂商数据；

    private List<SelectAttribute> attribute_datas; // 高级筛选；

    public List<Category> getCategory_datas() {
        return category_datas;
    }

    public void setCategory_datas(List<Category> category_datas) {
        this.category_datas = category_datas;
    }

    public List<Manufacturer> getBrand_datas() {
        return brand_datas;
    }

    public void setBrand_datas(List<Manufacturer> brand_datas) {
        this.brand_datas = brand_datas;
    }

    public List<SelectAttribute> getAttribute_datas() {
        return attribute_datas;
    }

    public void setAttribute_datas(List<SelectAttribute> attribute_datas) {
        this.attribute_datas = attribute_datas;
    }

}
