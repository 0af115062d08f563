/*
 * Shows one cook entry on the dinner-room order confirmation by inflating
 * dinner_room_order_confirm_cook_item into this RelativeLayout and keeping its name, count and
 * total-money labels. Each constructor calls init after the base constructor, and callers set the
 * label text through the getters.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

public class CookDetailItem extends RelativeLayout {

	private TextView cookName;
	private TextView cookCount;
	private TextView cookMoney;
	
	public CookDetailItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CookDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CookDetailItem(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Uses the same three ids as CookPayItem but a different layout, so both rows expose matching
	 * getters over separate markup. The lookups rely on the layout having been attached first.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dinner_room_order_confirm_cook_item, this, true);
		cookName = (TextView) findViewById(R.id.cook_order_confirm_name);
		cookCount = (TextView) findViewById(R.id.cook_order_confirm_count);
		cookMoney = (TextView) findViewById(R.id.cook_order_confirm_total_money);
	}

	public TextView getCookName() {
		return cookName;
	}

	public void setCookName(TextView cookName) {
		this.cookName = cookName;
	}

	public TextView getCookCount() {
		return cookCount;
	}

	public void setCookCount(TextView cookCount) {
		this.cookCount = cookCount;
	}

	public TextView getCookMoney() {
		return cookMoney;
	}

	public void setCookMoney(TextView cookMoney) {
		this.cookMoney = cookMoney;
	}
	
}
