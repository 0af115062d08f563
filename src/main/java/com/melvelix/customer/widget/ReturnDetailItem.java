/*
 * Shows one product line in a return flow by inflating return_detail_item and caching its image,
 * name, price and price-count views, plus a check box for picking the line. Construction chains
 * down to the three-argument constructor, which inflates before looking the views up. The row
 * keeps no selection state of its own. Whether a line is chosen lives only in the check box
 * returned by getSelect.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

public class ReturnDetailItem extends RelativeLayout {

	private ImageView productImg;
	private TextView productName;
	private TextView productPrice;
	private CheckBox select;// 选择退货item
	private TextView productPriceCount;

	public ReturnDetailItem(Context context){
		this(context,null);
	}
	
	public ReturnDetailItem(Context context, AttributeSet atts) {
		this(context,atts,0);
	}

	/**
	 * The shorter constructors arrive here with null attributes and defStyle 0, so code-built rows
	 * and XML-declared rows inflate identically.
	 */
	public ReturnDetailItem(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.return_detail_item, this, true);
		productImg = (ImageView) findViewById(R.id.return_detail_item_productImg);
		productName = (TextView) findViewById(R.id.return_detail_item_productName);
		productPrice = (TextView) findViewById(R.id.return_detail_item_productPrice);
		productPriceCount = (TextView) findViewById(R.id.return_detail_item_productPriceCount);
		select = (CheckBox) findViewById(R.id.return_detail_item_select);
	}

	public ImageView getProductImg() {
		return productImg;
	}

	public void setProductImg(ImageView productImg) {
		this.productImg = productImg;
	}

	public TextView getProductName() {
		return productName;
	}

	public void setProductName(TextView productName) {
		this.productName = productName;
	}

	public TextView getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(TextView productPrice) {
		this.productPrice = productPrice;
	}

	public CheckBox getSelect() {
		return select;
	}

	/**
	 * Replacing the check box here does not change which box is displayed. Selection read through
	 * getSelect then comes from the replacement object.
	 */
	public void setSelect(CheckBox select) {
		this.select = select;
	}

	public TextView getProductPriceCount() {
		return productPriceCount;
	}

	public void setProductPriceCount(TextView productPriceCount) {
		this.productPriceCount = productPriceCount;
	}
	
}
