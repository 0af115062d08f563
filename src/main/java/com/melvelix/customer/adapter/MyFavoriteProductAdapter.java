/*
 * Shows the user's favourite products with name, price, unit, like count, a price-drop marker and
 * a remove button. The list is given to the constructor, and this adapter changes that list
 * itself. Tapping remove asks the hosting MyFavoriteActivity to remove the favourite by its
 * collect id, drops the entry from the list and refreshes the rows. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.MyFavoriteActivity;
import com.melvelix.customer.dto.favorite.FavoriteProduct;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyFavoriteProductAdapter extends BaseAdapter {
	private Context context;
	private List<FavoriteProduct> favoriteProducts;
	private FinalBitmap fb;

	public MyFavoriteProductAdapter(Context context,
			List<FavoriteProduct> favoriteProducts) {
		super();
		this.context = context;
		this.favoriteProducts = favoriteProducts;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return favoriteProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return favoriteProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_favorite_product_item, null);
			viewHolder.productName = (TextView) convertView
					.findViewById(R.id.my_favorite_product_productName);
			viewHolder.productPrice = (TextView) convertView
					.findViewById(R.id.my_favorite_product_productPrice);
			viewHolder.likeCount = (TextView) convertView
					.findViewById(R.id.my_favorite_product_likeCount);
			viewHolder.removeProduct = (ImageView) convertView
					.findViewById(R.id.my_favorite_product_remove);
			viewHolder.productUnit = (TextView) convertView
					.findViewById(R.id.my_favorite_product_productUnit);
			viewHolder.priceDown = (ImageView) convertView
					.findViewById(R.id.my_favorite_product_priceDown);
			viewHolder.productImg = (ImageView) convertView
					.findViewById(R.id.my_favorite_product_productImg);
			viewHolder.removeProduct = (ImageView) convertView
					.findViewById(R.id.my_favorite_product_remove);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.productName.setText(favoriteProducts.get(position)
				.getProduct_name());
		viewHolder.productPrice.setText(context.getResources().getString(
				R.string.store_up_price,
				favoriteProducts.get(position).getProduct_vipprice()));
		viewHolder.productUnit.setText(context.getResources().getString(
				R.string.store_up_unit, favoriteProducts.get(position)
						.getUnit()));
		// discount_status must parse as a decimal integer: 0 hides the price-drop marker, and any
		// other number, e.g. 1, shows it. A non-numeric value throws NumberFormatException.
		if (Integer.parseInt(favoriteProducts.get(position)
				.getDiscount_status()) == 0) {
			viewHolder.priceDown.setVisibility(View.GONE);
		} else {
			viewHolder.priceDown.setVisibility(View.VISIBLE);
		}
		fb.display(viewHolder.productImg, favoriteProducts.get(position)
				.getImage());
		viewHolder.likeCount.setText(favoriteProducts.get(position)
				.getProduct_favourite());
		// A new listener is attached on every bind so that it carries the collect id and position
		// of the product the row now shows.
		viewHolder.removeProduct.setOnClickListener(new ProductRemoveOnClickListener(
				favoriteProducts.get(position).getCustomer_collect_id(),
				position));
		return convertView;
	}

	/**
	 * Holds the collect id and position captured when the row was bound.
	 */
	private class ProductRemoveOnClickListener implements
			View.OnClickListener {

		private String collectId;
		private int position;

		private ProductRemoveOnClickListener(String collectId, int position) {
			super();
			this.collectId = collectId;
			this.position = position;
		}

		/**
		 * The context must be a MyFavoriteActivity, or the cast throws ClassCastException. The
		 * favourite is removed there by collect id before the local entry is dropped.
		 */
		@Override
		public void onClick(View v) {
			((MyFavoriteActivity) context).removeFavorite(collectId);
			// Removing an entry shifts later entries down one index, and notifyDataSetChanged
			// rebinds the rows so their listeners pick up the new positions.
			favoriteProducts.remove(position);
			notifyDataSetChanged();
		}

	}

	private class ViewHolder {

		public ImageView productImg;
		public TextView productName;
		public TextView productPrice;
		public TextView productUnit;
		public ImageView removeProduct;
		public ImageView priceDown;
		public TextView likeCount;

	}
}
