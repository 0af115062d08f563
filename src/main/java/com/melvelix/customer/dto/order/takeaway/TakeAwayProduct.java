/*
 * Describes one product line in a takeaway order: id, name, price, quantity, unit, format, two
 * image strings and the chosen options. Every value, including price and quantity, is a string, so
 * any arithmetic on them needs parsing first. The option list reuses the Option type from the
 * sale-order package.
 */
package com.melvelix.customer.dto.order.takeaway;

import com.melvelix.customer.dto.order.order.Option;

import java.util.List;

public class TakeAwayProduct {

    private String product_id;
    private String product_name;
    /**
     * Price is held as text, so a value like "12.50" can't be summed, compared or multiplied by
     * quantity until it is parsed.
     */
    private String product_vipprice;
    /**
     * Quantity is also text; an empty or non-numeric value is accepted here and only fails when
     * something parses it.
     */
    private String quantity;
    private String product_unit;
    private String product_format;
    private String product_image;
    /**
     * A second image string kept next to product_image; the two are set separately, and nothing
     * here keeps them in step.
     */
    private String yuan_image;

    /**
     * Because Option is shared with sale orders, one option shape serves both kinds of order. The
     * list stays null until set and is stored by reference.
     */
    private List<Option> option_datas;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_vipprice() {
        return product_vipprice;
    }

    public void setProduct_vipprice(String product_vipprice) {
        this.product_vipprice = product_vipprice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    public String getProduct_format() {
        return product_format;
    }

    public void setProduct_format(String product_format) {
        this.product_format = product_format;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getYuan_image() {
        return yuan_image;
    }

    public void setYuan_image(String yuan_image) {
        this.yuan_image = yuan_image;
    }

    public List<Option> getOption_datas() {
        return option_datas;
    }

    public void setOption_datas(List<Option> option_datas) {
        this.option_datas = option_datas;
    }
}
