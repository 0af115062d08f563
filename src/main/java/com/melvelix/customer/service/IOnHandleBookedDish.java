package com.melvelix.customer.service;

import android.app.Activity;

import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.DinnerRoom;

/**
 * Called by the booked-dish list adapters when the count of a row changes.
 */
public interface IOnHandleBookedDish {
	/**
	 * 菜品数量变化
	 * @param mActivity
	 * @param dish
	 * @param position 菜品位置
	 * @param parent_p 所在门店位置
	 */
	public void onBookedCountUpdate(Activity mActivity, Dish dish, int position, int parent_p);

	/**
	 * 桌位数量变化
	 */
	public void onBookedDinnerCountUpdate(Activity mActivity, DinnerRoom room, int position);

	public void OnRefreshBookedCook(int position, String flag, Dish dish);
}
