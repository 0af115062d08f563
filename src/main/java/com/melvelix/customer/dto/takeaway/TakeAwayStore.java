/*
 * Describes one takeaway store within an order: its id, out-of-range flag, note, name, total and
 * counts, plus the chosen dishes and the returned price lines. It is Serializable and holds the
 * total and both counts as strings. Callers must parse them before doing arithmetic, and null or
 * non-numeric text passes through unchanged.
 */
package com.melvelix.customer.dto.takeaway;

import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.shoppinglist.OrderConfirmPrice;

import java.io.Serializable;
import java.util.List;

public class TakeAwayStore implements Serializable {
    private String store_id;//店铺ID
    /**
     * Kept as a string, not a boolean, so the flag value is whatever text was set.
     */
    private String is_over_range;//是否超出了配送范围
    private String mark;// 留言
    private String store_name;// 店铺名称
    private String total;//店铺总计金额
    private String quantity;//店铺分类选择的商品数量
    /**
     * Distinct from quantity; the class never compares them or derives one from the other.
     */
    private String count;//商品数量
    private List<Dish> dish_products;//返回的菜品数据
    /**
     * Separate from total: total is a single string while totals is a list of price lines, and
     * nothing here keeps them in agreement.
     */
    private List<OrderConfirmPrice> totals;//返回的总价

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getIs_over_range() {
		return is_over_range;
	}

	public void setIs_over_range(String is_over_range) {
		this.is_over_range = is_over_range;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Dish> getDish_products() {
		return dish_products;
	}

	public void setDish_products(List<Dish> dish_products) {
		this.dish_products = dish_products;
	}

	public List<OrderConfirmPrice> getTotals() {
		return totals;
	}

	public void setTotals(List<OrderConfirmPrice> totals) {
		this.totals = totals;
	}

}
