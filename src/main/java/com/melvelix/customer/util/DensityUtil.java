/*
 * One static call converts dp to whole pixels using the display density.
 */
package com.melvelix.customer.util;

import android.content.Context;

/**
 * dp / px 换算
 */
public abstract class DensityUtil {

	/**
	 * dp 转为 px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
