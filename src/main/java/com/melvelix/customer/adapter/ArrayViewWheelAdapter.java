/*
 * Feeds a wheel widget with views the caller has already built, returning the stored view objects
 * by position instead of inflating rows or binding text. setViews must be called with a non-null
 * list before the wheel asks for a count or an item.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter that shows a list of prepared views
 *
 */
public class ArrayViewWheelAdapter extends AbstractWheelTextAdapter {
	private List<RelativeLayout> items;

	/**
	 * Constructor.
	 */
	public ArrayViewWheelAdapter(Context context, int itemResource,
			int itemTextResource) {
		super(context, itemResource, itemTextResource);
	}

	public ArrayViewWheelAdapter(Context context, int itemResource) {
		super(context, itemResource);
	}

	public ArrayViewWheelAdapter(Context context) {
		super(context);
	}

	public void setViews(List<RelativeLayout> rl) {
		this.items = rl;
	}

	/**
	 * Gets number of items
	 * 
	 * @return the count of items
	 */
	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// convertView and parent are ignored, and the index must lie within the list.
		return items.get(index);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return null;
	}

}
