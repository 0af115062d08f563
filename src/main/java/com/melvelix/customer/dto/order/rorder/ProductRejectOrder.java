/*
 * Holds one return order: its id, code, date added and status name as plain strings, plus the
 * returned items as a list of ROrder entries. Every field starts null and is set and read through
 * accessors that do no checks.
 */
package com.melvelix.customer.dto.order.rorder;

import java.util.List;

/**
 * 退货单dto
 */
public class ProductRejectOrder {

    private String return_id;
    private String return_code;
    /**
     * The date is kept as text, and nothing in this class parses it or checks its format.
     */
    private String date_added;
    private String status_name;

    /**
     * Stored and returned by reference, so changes a caller makes to this list show up in the
     * order.
     */
    private List<ROrder> product_data;

    public String getReturn_id() {
        return return_id;
    }

    public void setReturn_id(String return_id) {
        this.return_id = return_id;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public List<ROrder> getProduct_data() {
        return product_data;
    }

    public void setProduct_data(List<ROrder> product_data) {
        this.product_data = product_data;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
