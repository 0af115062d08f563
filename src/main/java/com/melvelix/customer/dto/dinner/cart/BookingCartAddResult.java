/*
 * Holds six string values, an id plus qty, cp_qty, cw_qty, cp_count and cw_count, with a plain
 * getter and setter for each and no validation.
 */
package com.melvelix.customer.dto.dinner.cart;

public class BookingCartAddResult {
    private String id;
    /**
     * Quantities and counts are text, so callers must parse them before doing any arithmetic. None
     * is checked against another, and a null or non-numeric value passes through unchanged.
     */
    private String cp_qty;
    private String cw_qty;
    private String qty;
    private String cp_count;
    private String cw_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCp_qty() {
        return cp_qty;
    }

    public void setCp_qty(String cp_qty) {
        this.cp_qty = cp_qty;
    }

    public String getCw_qty() {
        return cw_qty;
    }

    public void setCw_qty(String cw_qty) {
        this.cw_qty = cw_qty;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCp_count() {
        return cp_count;
    }

    public void setCp_count(String cp_count) {
        this.cp_count = cp_count;
    }

    public String getCw_count() {
        return cw_count;
    }

    public void setCw_count(String cw_count) {
        this.cw_count = cw_count;
    }
}
