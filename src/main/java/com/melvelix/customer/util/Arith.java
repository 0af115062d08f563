/*
 * Two static helpers add or subtract doubles through BigDecimal and return a double.
 */
package com.melvelix.customer.util;

import java.math.BigDecimal;

/**
 * 精确的金额加减运算，避免 double 直接相加的误差（0.1 + 0.2 得 0.3）。
 */
public abstract class Arith {

	public static double add(double v1, double v2) {
		// Double.toString yields the short decimal text, so 0.1 becomes exactly 0.1 instead of the
		// longer binary value new BigDecimal(0.1) would hold.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
