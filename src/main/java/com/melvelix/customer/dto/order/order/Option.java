/*
 * Mutable holder for one product option as a name and its chosen value name, both plain strings
 * set and read through getters and setters with no checks.
 */
package com.melvelix.customer.dto.order.order;

/**
 * 商品订单的附属选项dto
 */
public class Option {

    private String option_name;
    private String option_value_name;

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_value_name() {
        return option_value_name;
    }

    public void setOption_value_name(String option_value_name) {
        this.option_value_name = option_value_name;
    }
}
