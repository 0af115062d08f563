// Stand-in for the CustomListView tag layout (com.custom.vg.list): one child per adapter item, laid
// out left to right and wrapped into rows, with the divider sizes as gaps.
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomListView extends ViewGroup {

	private CustomAdapter adapter;
	private OnItemClickListener listener;
	private int dividerWidth, dividerHeight;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerWidth(int px) {
		dividerWidth = px;
		requestLayout();
	}

	public void setDividerHeight(int px) {
		dividerHeight = px;
		requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setAdapter(CustomAdapter adapter) {
		this.adapter = adapter;
		adapter.listView = this;
		rebuild();
	}

	void rebuild() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(null, child, position, adapter.getItemId(position));
					}
				}
			});
			addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			c.measure(maxWidth == Integer.MAX_VALUE ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (x > 0 && x + c.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight + dividerHeight;
				rowHeight = 0;
			}
			x += c.getMeasuredWidth() + dividerWidth;
			width = Math.max(width, x - dividerWidth);
			rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (x > 0 && x + c.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight + dividerHeight;
				rowHeight = 0;
			}
			int left = getPaddingLeft() + x, top = getPaddingTop() + y;
			c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
			x += c.getMeasuredWidth() + dividerWidth;
			rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
		}
	}
}
