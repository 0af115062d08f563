/*
 * Shopping-cart line: product identity, prices, quantity, total and flags as strings, plus a local
 * checked selection. Only rowid, qty, index and checked have setters. A caller who changes the
 * quantity therefore has to deal with total, which stays as loaded.
 */
package com.melvelix.customer.dto.shoppinglist;

import java.io.Serializable;

/**
 * 购物车中的商品
 */
public class ShoppingListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String rowid;
	private String product_base_id;
	private String name;
	private String image;
	private String price;
	private String sale_price;
	/**
	 * qty is text, so callers parse it before arithmetic and write it back as text through setQty.
	 */
	private String qty;
	private String unit;
	private String total;
	private String begift;
	private String is_promotion;
	private String is_yiyuangou;
	private String already_buy_yiyuangou;
	private String index;
	/**
	 * Defaults to false, so every item starts unselected until setChecked is called.
	 */
	private boolean checked;

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getProduct_base_id() {
		return product_base_id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getUnit() {
		return unit;
	}

	public String getTotal() {
		return total;
	}

	public String getBegift() {
		return begift;
	}

	public String getIs_promotion() {
		return is_promotion;
	}

	public String getIs_yiyuangou() {
		return is_yiyuangou;
	}

	public String getAlready_buy_yiyuangou() {
		return already_buy_yiyuangou;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
