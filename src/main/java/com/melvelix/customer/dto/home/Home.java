/*
 * Groups home page content into seven link lists, Banner, Brand, Eat, Drink, Close, Yong and Fun.
 * Each list has a getter and setter that store and return it as given.
 */
package com.melvelix.customer.dto.home;

import java.util.List;

/**
 * 首页内容实体
 */
public class Home {

    /**
     * 轮播图
     */
    private List<Link> Banner;

    /**
     * 品牌推荐
     */
    private List<Link> Brand;

    private List<Link> Eat;

    private List<Link> Drink;

    private List<Link> Close;

    private List<Link> Yong;

    private List<Link> Fun;

    public List<Link> getBanner() {
        return Banner;
    }

    /**
     * Assigning without this works because the capitalized field name differs from the lowercase
     * parameter, so the parameter does not shadow it.
     */
    public void setBanner(List<Link> banner) {
        Banner = banner;
    }

    public List<Link> getBrand() {
        return Brand;
    }

    public void setBrand(List<Link> brand) {
        Brand = brand;
    }

    public List<Link> getEat() {
        return Eat;
    }

    public void setEat(List<Link> eat) {
        Eat = eat;
    }

    public List<Link> getDrink() {
        return Drink;
    }

    public void setDrink(List<Link> drink) {
        Drink = drink;
    }

    public List<Link> getClose() {
        return Close;
    }

    public void setClose(List<Link> close) {
        Close = close;
    }

    public List<Link> getYong() {
        return Yong;
    }

    public void setYong(List<Link> yong) {
        Yong = yong;
    }

    public List<Link> getFun() {
        return Fun;
    }

    public void setFun(List<Link> fun) {
        Fun = fun;
    }
}
