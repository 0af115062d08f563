/*
 * Shows one product line of an order detail by inflating order_detail_item into this
 * RelativeLayout and keeping its image, name, price and price-count views, exposed through getters
 * only. The one- and two-argument constructors chain to the three-argument one with null
 * attributes and defStyle 0, so every instance inflates the same layout.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

public class OrderDetailItem extends RelativeLayout {

	private ImageView productImg;
	private TextView productName;
	private TextView productPrice;
	private TextView productPriceCount;
	
	public OrderDetailItem(Context context){
		this(context,null);
	}
	
	public OrderDetailItem(Context context, AttributeSet atts) {
		this(context,atts,0);
	}

	public OrderDetailItem(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		LayoutInflater from = LayoutInflater.from(context);
		// The layout must be attached to this view before the lookups, since findViewById searches
		// only this view's subtree.
		from.inflate(R.layout.order_detail_item, this, true);
		productName = (TextView) findViewById(R.id.order_detail_item_productName);
		productImg = (ImageView) findViewById(R.id.order_detail_item_productImg);
		productPrice = (TextView) findViewById(R.id.order_detail_item_productPrice);
		productPriceCount = (TextView) findViewById(R.id.order_detail_item_productPriceCount);
	}

	public TextView getProductName() {
		return productName;
	}

	public ImageView getProductImg() {
		return productImg;
	}
	
	public TextView getProductPrice() {
		return productPrice;
	}
	
	public TextView getProductPriceCount() {
		return productPriceCount;
	}
}
