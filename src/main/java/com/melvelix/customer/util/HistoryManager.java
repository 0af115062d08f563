/*
 * Keeps recent-entry lists in the private SharedPreferences file "customer", storing each one
 * under its type key as a single comma-joined string with the newest entry first and no
 * duplicates. Every method uses that same file, so the single-value browse entries and the history
 * lists share one key space, and writing a browse entry under a history type replaces that list.
 * An entry that contains a comma splits into several entries on the next read.
 */
package com.melvelix.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class HistoryManager {
	
	//本地化数据
	/**
	 * 增加一个数据到指定历史记录列表
	 * @param context
	 * @param productName
	 * @param type
	 */
	public static void addItem(Context context, String productName, String type) {
		SharedPreferences sp = context.getSharedPreferences("customer",Context.MODE_PRIVATE);
		String products = sp.getString(type, "");
		// An empty string means there is no list yet, so the name is stored on its own.
		if (!"".equals(products)) {
			String[] arr = products.split(",");
			List<String> l = Arrays.asList(arr);
			List<String> list = new ArrayList<String>(l);
			// Below HISTORY_COUNT the list may grow: a new name is added at the front, and an
			// existing one is moved to the front.
			if (list.size() < Constants.HISTORY_COUNT) {
				if (!list.contains(productName)) {
					list.add(0, productName);
				} else {
					int index = list.indexOf(productName);
					list.remove(index);
					list.add(0, productName);
				}
				products = ListUtil.listToString(list, ',');
			} else {
				// At the cap, a new name evicts the last and oldest entry, so the size stays the
				// same.
				if (!list.contains(productName)) {
					list.remove(list.size() - 1);
					list.add(0, productName);
				} else {
					int index = list.indexOf(productName);
					// Adding first shifts every entry right, so the old copy is now at index + 1.
					// For example, adding c to [a,b,c] gives [c,a,b,c], and removing index 3
					// leaves [c,a,b].
					list.add(0, productName);
					list.remove(index + 1);
				}
				products = ListUtil.listToString(list, ',');
			}
		} else {
			products = productName;
		}
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(type, products);
		edit.commit();
	}
	/**
	 * 获取指定历史记录列表
	 * @param context
	 * @param type
	 * @return
	 */
	public static List<String> getItemList(Context context, String type) {
		SharedPreferences sp = context.getSharedPreferences("customer",Context.MODE_PRIVATE);
		String products = sp.getString(type, "");
		List<String> list = null;
		if (!"".equals(products)) {
			String[] arr = products.split(",");
			List<String> l = Arrays.asList(arr);
			list = new ArrayList<String>(l);
		}
		// Returns null, not an empty list, when nothing is stored.
		return list;
	}
	/**
	 * 移除指定历史记录列表单项
	 * @param context
	 * @param productName
	 * @param type
	 * @return
	 */
	public static boolean removeItem(Context context, String productName, String type) {
		SharedPreferences sp = context.getSharedPreferences("customer",Context.MODE_PRIVATE);
		String products = sp.getString(type, "");
		boolean isRemoved = false;
		if (!"".equals(products)) {
			String[] arr = products.split(",");
			List<String> l = Arrays.asList(arr);
			List<String> list = new ArrayList<String>(l);
			// Removes only the first match, and the list is written back whether or not anything
			// was removed.
			isRemoved = list.remove(productName);
			products = ListUtil.listToString(list, ',');
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(type, products).commit();
		}
		return isRemoved;
	}
	/**
	 * 移除所有指定(商品，店铺)历史记录列表
	 * @param context
	 * @param type
	 * @return
	 */
	public static boolean removeAll(Context context,String type) {
		SharedPreferences sp = context.getSharedPreferences("customer",Context.MODE_PRIVATE);
		// Returns whether the commit succeeded.
		return sp.edit().remove(type).commit();
	}
	
	/**
	 * 保存浏览过的餐厅
	 */
	public static void addBrowseRestanrant(Context context,String restanrantName,String type){
		SharedPreferences sp = context.getSharedPreferences("customer",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Overwrites any earlier value under type, so only the latest restaurant is kept.
		editor.putString(type, restanrantName);
		editor.commit();
	}
	/**
	 * 获取浏览过的餐厅
	 */
	public static String getBrowseRestanrant(Context context, String type) {
		SharedPreferences sp = context.getSharedPreferences("customer",Context.MODE_PRIVATE);
		return sp.getString(type, "");
	}
}
