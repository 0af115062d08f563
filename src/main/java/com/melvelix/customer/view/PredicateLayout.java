/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * right padding, with fixed spacing between items and between rows. onMeasure and onLayout run the
 * same wrapping walk over the visible children. The first walk sizes the group and the second
 * places children at their measured sizes, so the two walks must stay alike or children land
 * outside the measured height.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换到下一行（用于标签）。
 */
public class PredicateLayout extends ViewGroup {
	/** 子控件之间的横向、纵向间距 */
	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public PredicateLayout(Context context) {
		super(context);
		init();
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// 8 dp in pixels, for example 16 px at density 2.0.
		mHorizontalSpacing = (int) (8 * density);
		mVerticalSpacing = (int) (8 * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		int lineRight = maxWidth - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int usedWidth = 0;
		// A child may be at most the content width, or unbounded when the parent gives no width,
		// so no single item is measured wider than a row.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, lineRight - getPaddingLeft()),
				widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED
						: MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// 放不下就换行
			if (x > getPaddingLeft() && x + cw > lineRight) {
				x = getPaddingLeft();
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			// Taken before the spacing is added, so the gap after a row's last item never widens
			// the layout.
			usedWidth = Math.max(usedWidth, x + cw);
			x += cw + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
		int width = widthMode == MeasureSpec.EXACTLY ? maxWidth : usedWidth
				+ getPaddingRight();
		int height = y + lineHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int lineRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + cw > lineRight) {
				x = getPaddingLeft();
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}
}
