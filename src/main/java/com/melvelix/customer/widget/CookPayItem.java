/*
 * Shows one cook entry in a payment detail list by inflating cook_pay_detail_item into this
 * RelativeLayout and keeping its name, count and total-money labels. Its fields, ids and getters
 * match CookDetailItem, so the two classes differ only in the layout resource they inflate.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

public class CookPayItem extends RelativeLayout {

	private TextView cookName;
    private TextView cookCount;
    private TextView cookMoney;

    public CookPayItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CookPayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CookPayItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * The cook_order_confirm ids must also exist in cook_pay_detail_item; any that are missing
     * leave the matching field null.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cook_pay_detail_item, this, true);
        cookName = (TextView) findViewById(R.id.cook_order_confirm_name);
        cookCount = (TextView) findViewById(R.id.cook_order_confirm_count);
        cookMoney = (TextView) findViewById(R.id.cook_order_confirm_total_money);
    }

    public TextView getCookName() {
        return cookName;
    }

    /**
     * Swaps only the cached reference. The label inflated into this row keeps showing whatever
     * text it was last given.
     */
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
