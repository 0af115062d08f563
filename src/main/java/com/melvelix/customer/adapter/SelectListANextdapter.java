/*
 * Backs a single-column selection list that shows one source at a time: categories, brands or
 * attributes. Each setter stores its list, records the list's size in mSize, and clears the other
 * two lists. getItem, getItemCode and getView all test the lists in the same order (attributes,
 * then categories, then brands) and read either the name or the matching code from the first list
 * that is set.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.product.Manufacturer;
import com.melvelix.customer.dto.product.SelectAttribute;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectListANextdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;
	private List<Category> mListCate;
	private List<SelectAttribute> mListAttr;
	private List<Manufacturer> mListBrand;// 品牌
	
	/**
	 * Holds the size of the active list, captured when that list was set. It is not updated if the
	 * list later changes in place, so getCount can then disagree with the list.
	 */
	private int mSize = 0;

	public SelectListANextdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public List<Category> getmListCate() {
		return mListCate;
	}

	public void setmListCate(List<Category> mListCate) {
		Log.d("aaa", "setmListCate");
		this.mListCate = mListCate;
		// The size is read before anything is cleared, so a null argument throws
		// NullPointerException and leaves the previous source untouched.
		mSize = mListCate.size();
		// Clearing the other lists keeps a single source active, so the attribute-first lookup
		// order cannot pick up a stale list.
		mListAttr = null;
		mListBrand = null;
	}

	public List<Manufacturer> getmListBrand() {
		return mListBrand;
	}

	public void setmListBrand(List<Manufacturer> mListBrand) {
		Log.d("aaa", "setmListBrand");
		this.mListBrand = mListBrand;
		mSize = mListBrand.size();
		// Same pattern as the other setters: brands become the only non-null list.
		mListAttr = null;
		mListCate = null;
	}

	public List<SelectAttribute> getmListAttr() {
		return mListAttr;
	}

	public void setmListAttr(List<SelectAttribute> mListAttr) {
		Log.d("aaa", "setmListAttr");
		this.mListAttr = mListAttr;
		mSize = mListAttr.size();
		// After this call, attributes are the only source, and lookups would pick them first
		// anyway.
		mListCate = null;
		mListBrand = null;
	}

	@Override
	public int getCount() {
		// Stays 0 until one of the setters runs.
		return mSize;
	}

	@Override
	public Object getItem(int position) {
		// Returns the display name from the active source, or null when no list has been set.
		return mListAttr != null ? mListAttr.get(position).getName() : 
									(mListCate != null ? mListCate.get(position).getName() :
										(mListBrand != null ? mListBrand.get(position).getName() : null));
	}
	
	/**
	 * Returns the code that matches the active source (attribute code, category id or manufacturer
	 * id) at the same position as getItem's name.
	 */
	public String getItemCode(int position){
		return mListAttr != null ? mListAttr.get(position).getAttribute_code() : 
			(mListCate != null ? mListCate.get(position).getCategory_id() :
				(mListBrand != null ? mListBrand.get(position).getManufacturer_id() : null));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		ViewHolder holder;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.select_list_item, vg, false);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Follows the same priority order as getItem, so the label shown matches the name that
		// getItem returns.
		if (mListAttr != null) {
			SelectAttribute cate = mListAttr.get(position);
			// A null element leaves a recycled row showing its previous name.
			if(cate != null){
				holder.name.setText(cate.getName());
			}
		} else if (mListCate != null) {
			Category cate = mListCate.get(position);
			if(cate != null){
				holder.name.setText(cate.getName());
			}
		} else if (mListBrand != null) {
			Manufacturer cate = mListBrand.get(position);
			if(cate != null){
				holder.name.setText(cate.getName());
			}
		}
		return v;
	}

	public class ViewHolder {
		public TextView name;
	}
}
