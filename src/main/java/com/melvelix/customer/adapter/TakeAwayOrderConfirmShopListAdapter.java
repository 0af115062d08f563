/*
 * Renders one row per TakeAwayStore on an order-confirm screen: store name, total, shipping and
 * discount amounts, a nested list of its dishes, and an editable note. The note EditText writes
 * each edit back into its store object through a TextWatcher, so the note survives row recycling
 * and can be read later from getmList. The row position reaches the watcher through the EditText
 * tag. The tag is cleared while getView resets the text, so the watcher ignores that change. The
 * shared field shop holds whichever store was last bound or edited.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.shoppinglist.OrderConfirmPrice;
import com.melvelix.customer.dto.takeaway.TakeAwayStore;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 购物清单确认小区商家列表adapter
 */
public class TakeAwayOrderConfirmShopListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;
	/**
	 * Starts as an empty list, so getCount returns 0 before setmList is called; passing null to
	 * setmList would make getCount throw.
	 */
	private List<TakeAwayStore> mList = new ArrayList<TakeAwayStore>();
	/**
	 * Scratch reference shared by getView and every watcher; it holds only the last store touched,
	 * not per-row state.
	 */
	private TakeAwayStore shop = null;
	
	public TakeAwayOrderConfirmShopListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}
	
	public List<TakeAwayStore> getmList() {
		return mList;
	}

	public void setmList(List<TakeAwayStore> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pisition) {
		return mList.get(pisition);
	}

	@Override
	public long getItemId(int pisition) {
		return pisition;
	}

	@Override
	public View getView(final int pisition, View v, ViewGroup vg) {
		ViewHolder holder = null;
		// The row position is kept on the note field's tag so its watcher can find this row's store
		// when the text changes.
		final int curP = pisition;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.take_away_order_confirm_store_item,vg, false);
			holder = new ViewHolder();
			holder.name = (TextView)v.findViewById(R.id.shop_name);
			holder.total_price = (TextView)v.findViewById(R.id.shop_total_price);
			holder.products = (LinearLayout)v.findViewById(R.id.ll_products);
			holder.shipping_price = (TextView)v.findViewById(R.id.shipping_price);
			holder.discount_price = (TextView)v.findViewById(R.id.discount_price);
			holder.mark = (EditText)v.findViewById(R.id.mark);
			final EditText mark = holder.mark;
			// The watcher is attached only when a row is first inflated, so a recycled row never
			// gains a second watcher.
			mark.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					Object tag = mark.getTag();
					// A null tag means getView is setting the text itself, so that change is not
					// copied into any store.
					if (tag != null) {
						shop = mList.get((Integer) tag);
						shop.setMark(arg0.toString());
					}
				}
			});
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		shop = mList.get(pisition);
		// Clearing the tag first keeps setText from firing a write-back into the store at the
		// row's previous position. The new position is stored afterwards, so only user edits reach
		// the store.
		holder.mark.setTag(null);
		holder.mark.setText(shop != null ? shop.getMark() : null);
		holder.mark.setTag(curP);
		if (shop != null) {
			holder.name.setText(shop.getStore_name());
			holder.total_price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(shop.getTotal(),2)));
			// Shipping and discount show "0" by default and are overwritten only when the store
			// has matching totals entries.
			holder.shipping_price.setText(mContext.getResources().getString(R.string.product_old_price, "0"));
			holder.discount_price.setText(mContext.getResources().getString(R.string.product_old_price, "0"));
			if (shop.getTotals() != null && shop.getTotals().size() > 0) {
				double mOtherPrice = 0.0;
				// Each entry is sorted by code: "shipping" sets the shipping text, "total" and
				// "sub_total" are skipped, and every other code's text is parsed and summed as the
				// discount. For example, shipping 5, coupon -3, other -2 and total 40 show
				// shipping 5 and discount -5. Text that is not numeric makes Double.valueOf throw
				// NumberFormatException.
				for (OrderConfirmPrice order : shop.getTotals()) {
					if (order.getCode().equals("shipping")) {
						holder.shipping_price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(order.getText(),2)));
					} else if (!order.getCode().equals("total")
							&& !order.getCode().equals("sub_total")) {
						mOtherPrice += Double.valueOf(order.getText());
					}
				}
				holder.discount_price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(mOtherPrice+"",2)));
			}
			// A recycled row may still hold another store's dishes, so the nested list is emptied
			// before it is refilled.
			holder.products.removeAllViews();
			if (shop.getDish_products() != null && shop.getDish_products().size() > 0) {
				for (Dish d : shop.getDish_products()) {
					// Every bind inflates a fresh view for each dish; nothing inside the nested
					// list is reused.
					View product = mLayoutInflater.inflate(R.layout.take_away_order_confirm_product_item, null, false);
					TextView name = (TextView)product.findViewById(R.id.dish_name);
					TextView count = (TextView)product.findViewById(R.id.dish_count);
					TextView price = (TextView)product.findViewById(R.id.dish_price);
					name.setText(d.getName());
					count.setText(d.getQuantity());
					price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(d.getTotal(),2)));
					holder.products.addView(product);
				}
			}
		}
		return v;
	}
	public class ViewHolder {
		public TextView name;
		public TextView total_price;
		public LinearLayout products;
		public TextView shipping_price;
		public TextView discount_price;
		public EditText mark;
	}
}
