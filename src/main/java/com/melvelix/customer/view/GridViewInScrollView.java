/*
 * A GridView that measures itself tall enough for every row, for use inside a ScrollView. It adds
 * nothing to GridViewNoScroll and only passes constructor arguments through.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的GridView：高度按全部内容计算，所有行都显示出来（同GridViewNoScroll）。
 */
public class GridViewInScrollView extends GridViewNoScroll {

	public GridViewInScrollView(Context context) {
		super(context);
	}

	public GridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
