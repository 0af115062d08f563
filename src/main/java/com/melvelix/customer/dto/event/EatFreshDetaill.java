/*
 * Extends EatFreshItem with detail fields: a description, a join status, a tag list, a user invite
 * count and a product base id, each held with a plain getter and setter.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 吃新活动明细对象
 */
public class EatFreshDetaill extends EatFreshItem {


    private String description;
    /**
     * The join status and invite count are strings that are neither parsed nor checked against
     * allowed values here, so whatever is set, including null, is kept as given.
     */
    private String join_status;
    private List<EatFreshTag> tag;
    private String user_invite_count;
    private String product_base_id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJoin_status() {
        return join_status;
    }

    public void setJoin_status(String join_status) {
        this.join_status = join_status;
    }

    public List<EatFreshTag> getTag() {
        return tag;
    }

    public void setTag(List<EatFreshTag> tag) {
        this.tag = tag;
    }

    public String getUser_invite_count() {
        return user_invite_count;
    }

    public void setUser_invite_count(String user_invite_count) {
        this.user_invite_count = user_invite_count;
    }

    public String getProduct_base_id() {
        return product_base_id;
    }

    public void setProduct_base_id(String product_base_id) {
        this.product_base_id = product_base_id;
    }
}
