/*
 * Shows one row per shop in an order confirmation, each listing that shop's products and a shop
 * subtotal. The list of ShoppingList entries is set through setmList. For each bind, getView
 * clears the row's product container, inflates a sub-view for every ShoppingListItem, and adds the
 * price times quantity of each item to a running total. The total is shown in the header. setmList
 * must be set before getCount runs, since getCount does not check for null.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.shoppinglist.ShoppingList;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * 数据展现
 */
public class OrderConfirmProductListAdapter extends BaseAdapter {

	private List<ShoppingList> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	private FinalBitmap fb;
	public OrderConfirmProductListAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public List<ShoppingList> getmList() {
		return mList;
	}

	public void setmList(List<ShoppingList> mList) {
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
	public View getView(final int position, View v, ViewGroup vg) {
		ViewHolder holder;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.order_confirm_product_list,
					vg, false);
			holder = new ViewHolder();
			// The container that is filled with product sub-views on each bind.
			holder.product=(LinearLayout)v.findViewById(R.id.ll);
			holder.name = (TextView) v.findViewById(R.id.shop_name);
			holder.price = (TextView) v.findViewById(R.id.shop_total_price);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if(mList!=null){
			ShoppingList shop = mList.get(position);
			holder.name.setText(shop.getStore_name());
			// A recycled row still holds the product views of the shop it showed before, so they
			// are cleared before rebuilding.
			holder.product.removeAllViews();
			int i=0;
			float totalPrice = 0f;
			// getProduct_data must be non-null. An empty list adds no rows and the header price
			// shows a zero total.
			for (ShoppingListItem item : shop.getProduct_data()) {
				View p = mLayoutInflater.inflate(R.layout.order_confirm_product_list_item, null,false);
				TextView name = (TextView) p.findViewById(R.id.product_name);
				TextView price = (TextView) p.findViewById(R.id.product_price);
				TextView size = (TextView) p.findViewById(R.id.product_size);
				ImageView logo = (ImageView) p.findViewById(R.id.logo);
				View line = p.findViewById(R.id.line);
				name.setText(item.getName());
				fb.display(logo, item.getImage());
				// The per-product line shows the item's own total, while the header uses the
				// computed price times quantity.
				price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(item.getTotal(), 2)));
				// Quantity and unit are joined with no space; for example "3" and "kg" give "3kg".
				size.setText(item.getQty()+item.getUnit());
				// No divider below the last product
				if(i==shop.getProduct_data().size()-1){
					line.setVisibility(View.INVISIBLE);
				}else{
					line.setVisibility(View.VISIBLE);
				}
				holder.product.addView(p);
				// Price and quantity must be numeric strings, or this throws. Example: price "2.5"
				// and qty "3" add 7.5 to the running total.
				totalPrice +=Float.valueOf(item.getPrice()) * Integer.parseInt(item.getQty());
				holder.price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(totalPrice+"", 2)));
				i++;
			}
			// Setting the header once more after the loop shows the final sum, and shows zero when
			// the shop has no products.
			holder.price.setText(mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(totalPrice+"", 2)));
		}
		return v;
	}

	public class ViewHolder {
		public LinearLayout product;
		public TextView name;
		public TextView price;
	}

}
