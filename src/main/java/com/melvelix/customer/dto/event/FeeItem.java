/*
 * Holds one fee entry: id, activity id, name, quantity, user number and fee kept as strings, plus
 * an int selected count and a boolean flag. No field is derived from another.
 */
package com.melvelix.customer.dto.event;

/**
 * 收费项目清单
 */
public class FeeItem {

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private String activity_id;

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    /**
     * 名称
     */
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Quantity and fee are text, so working out a charge such as 2 at 15.00 needs the caller to
     * parse both values.
     */
    private String quantity;

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    private String user_number;

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public String getUser_number() {
        return user_number;
    }

    /**
     * 花费
     */
    private String fee;

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee() {
        return fee;
    }

    /**
     * 被选择的数量
     */
    private int selectedCount;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * This stays false until setFlag is called.
     */
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
