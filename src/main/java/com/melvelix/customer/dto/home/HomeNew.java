/*
 * Holds twenty home page slots, each a list of links. Each slot is named by a code with a 0F, 1F,
 * 2F or 3F prefix and a kind such as SLIDE, FOCUS, SHOW, BRAND or RECOMM. Each slot has one getter
 * and one setter that return and store the list reference untouched, and nothing ties one slot's
 * content to another's. The 1F group has four SHOW slots and two BRAND slots, 2F and 3F have three
 * SHOW slots each, and 0F has only SLIDE and RECOMM.
 */
package com.melvelix.customer.dto.home;

import java.util.List;

/**
 * 首页 实体
 */
public class HomeNew {

    /**
     * The accessors repeat each upper-case field name after get or set, so renaming a field means
     * renaming its accessor pair as well.
     */
    private List<Link> M_N_0F_SLIDE;
    private List<Link> M_N_1F_SLIDE;
    private List<Link> M_N_1F_FOCUS;
    private List<Link> M_N_1F_SHOW_1_1;
    private List<Link> M_N_1F_SHOW_2_1;
    private List<Link> M_N_1F_SHOW_3_1;
    private List<Link> M_N_1F_SHOW_4_1;
    private List<Link> M_N_2F_SLIDE;
    private List<Link> M_N_2F_FOCUS;
    private List<Link> M_N_2F_SHOW_1_1;
    private List<Link> M_N_2F_SHOW_2_1;
    private List<Link> M_N_2F_SHOW_3_1;
    /**
     * The 3F group mirrors 2F: one SLIDE, one FOCUS and three SHOW slots.
     */
    private List<Link> M_N_3F_SLIDE;
    private List<Link> M_N_3F_FOCUS;
    private List<Link> M_N_3F_SHOW_1_1;
    private List<Link> M_N_3F_SHOW_2_1;
    private List<Link> M_N_3F_SHOW_3_1;
    private List<Link> M_N_1F_BRAND_1_1;
    private List<Link> M_N_1F_BRAND_1_2;
    private List<Link> M_N_0F_RECOMM;

    public List<Link> getM_N_0F_SLIDE() {
        return M_N_0F_SLIDE;
    }

    /**
     * Assigning without this works because the parameter begins with a lowercase m. That makes it
     * a different name from the field, so it does not shadow it.
     */
    public void setM_N_0F_SLIDE(List<Link> m_N_0F_SLIDE) {
        M_N_0F_SLIDE = m_N_0F_SLIDE;
    }

    public List<Link> getM_N_1F_SLIDE() {
        return M_N_1F_SLIDE;
    }

    public void setM_N_1F_SLIDE(List<Link> m_N_1F_SLIDE) {
        M_N_1F_SLIDE = m_N_1F_SLIDE;
    }

    public List<Link> getM_N_1F_FOCUS() {
        return M_N_1F_FOCUS;
    }

    public void setM_N_1F_FOCUS(List<Link> m_N_1F_FOCUS) {
        M_N_1F_FOCUS = m_N_1F_FOCUS;
    }

    public List<Link> getM_N_1F_SHOW_1_1() {
        return M_N_1F_SHOW_1_1;
    }

    public void setM_N_1F_SHOW_1_1(List<Link> m_N_1F_SHOW_1_1) {
        M_N_1F_SHOW_1_1 = m_N_1F_SHOW_1_1;
    }

    public List<Link> getM_N_1F_SHOW_2_1() {
        return M_N_1F_SHOW_2_1;
    }

    public void setM_N_1F_SHOW_2_1(List<Link> m_N_1F_SHOW_2_1) {
        M_N_1F_SHOW_2_1 = m_N_1F_SHOW_2_1;
    }

    public List<Link> getM_N_2F_SLIDE() {
        return M_N_2F_SLIDE;
    }

    public void setM_N_2F_SLIDE(List<Link> m_N_2F_SLIDE) {
        M_N_2F_SLIDE = m_N_2F_SLIDE;
    }

    public List<Link> getM_N_2F_FOCUS() {
        return M_N_2F_FOCUS;
    }

    public void setM_N_2F_FOCUS(List<Link> m_N_2F_FOCUS) {
        M_N_2F_FOCUS = m_N_2F_FOCUS;
    }

    public List<Link> getM_N_2F_SHOW_1_1() {
        return M_N_2F_SHOW_1_1;
    }

    public void setM_N_2F_SHOW_1_1(List<Link> m_N_2F_SHOW_1_1) {
        M_N_2F_SHOW_1_1 = m_N_2F_SHOW_1_1;
    }

    public List<Link> getM_N_2F_SHOW_2_1() {
        return M_N_2F_SHOW_2_1;
    }

    public void setM_N_2F_SHOW_2_1(List<Link> m_N_2F_SHOW_2_1) {
        M_N_2F_SHOW_2_1 = m_N_2F_SHOW_2_1;
    }

    public List<Link> getM_N_2F_SHOW_3_1() {
        return M_N_2F_SHOW_3_1;
    }

    public void setM_N_2F_SHOW_3_1(List<Link> m_N_2F_SHOW_3_1) {
        M_N_2F_SHOW_3_1 = m_N_2F_SHOW_3_1;
    }

    public List<Link> getM_N_3F_SLIDE() {
        return M_N_3F_SLIDE;
    }

    public void setM_N_3F_SLIDE(List<Link> m_N_3F_SLIDE) {
        M_N_3F_SLIDE = m_N_3F_SLIDE;
    }

    public List<Link> getM_N_3F_FOCUS() {
        return M_N_3F_FOCUS;
    }

    public void setM_N_3F_FOCUS(List<Link> m_N_3F_FOCUS) {
        M_N_3F_FOCUS = m_N_3F_FOCUS;
    }

    public List<Link> getM_N_3F_SHOW_1_1() {
        return M_N_3F_SHOW_1_1;
    }

    public void setM_N_3F_SHOW_1_1(List<Link> m_N_3F_SHOW_1_1) {
        M_N_3F_SHOW_1_1 = m_N_3F_SHOW_1_1;
    }

    public List<Link> getM_N_3F_SHOW_2_1() {
        return M_N_3F_SHOW_2_1;
    }

    public void setM_N_3F_SHOW_2_1(List<Link> m_N_3F_SHOW_2_1) {
        M_N_3F_SHOW_2_1 = m_N_3F_SHOW_2_1;
    }

    public List<Link> getM_N_3F_SHOW_3_1() {
        return M_N_3F_SHOW_3_1;
    }

    public void setM_N_3F_SHOW_3_1(List<Link> m_N_3F_SHOW_3_1) {
        M_N_3F_SHOW_3_1 = m_N_3F_SHOW_3_1;
    }

    /**
     * The accessors for the third and fourth 1F SHOW slots sit after the 3F group, not beside the
     * other 1F SHOW accessors, so search by name when editing them.
     */
    public List<Link> getM_N_1F_SHOW_3_1() {
        return M_N_1F_SHOW_3_1;
    }

    public void setM_N_1F_SHOW_3_1(List<Link> m_N_1F_SHOW_3_1) {
        M_N_1F_SHOW_3_1 = m_N_1F_SHOW_3_1;
    }

    public List<Link> getM_N_1F_SHOW_4_1() {
        return M_N_1F_SHOW_4_1;
    }

    public void setM_N_1F_SHOW_4_1(List<Link> m_N_1F_SHOW_4_1) {
        M_N_1F_SHOW_4_1 = m_N_1F_SHOW_4_1;
    }

    /**
     * BRAND slots exist only under the 1F prefix; no other prefix has a BRAND field.
     */
    public List<Link> getM_N_1F_BRAND_1_1() {
        return M_N_1F_BRAND_1_1;
    }

    public void setM_N_1F_BRAND_1_1(List<Link> m_N_1F_BRAND_1_1) {
        M_N_1F_BRAND_1_1 = m_N_1F_BRAND_1_1;
    }

    public List<Link> getM_N_1F_BRAND_1_2() {
        return M_N_1F_BRAND_1_2;
    }

    public void setM_N_1F_BRAND_1_2(List<Link> m_N_1F_BRAND_1_2) {
        M_N_1F_BRAND_1_2 = m_N_1F_BRAND_1_2;
    }

    /**
     * RECOMM exists only under the 0F prefix and, like every slot, stays null until its setter
     * runs.
     */
    public List<Link> getM_N_0F_RECOMM() {
        return M_N_0F_RECOMM;
    }

    public void setM_N_0F_RECOMM(List<Link> m_N_0F_RECOMM) {
        M_N_0F_RECOMM = m_N_0F_RECOMM;
    }
}
