/*
 * Shows one past search keyword with a delete button by inflating searched_item into this
 * RelativeLayout. Alongside the label and the button, it stores an int id supplied by callers.
 * That id stays 0 until setSearchedItemId runs, and the row itself never reads it.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

public class SearchedItem extends RelativeLayout {

	private TextView productName;
	private ImageButton delete;
	
	/**历史搜索关键字主键的索引*/
	private int SearchedItemId;

	public SearchedItem(Context context) {
		this(context,null);
	}

	public SearchedItem(Context context, AttributeSet atts) {
		this(context,atts,0);
	}

	/**
	 * Both shorter constructors end here with null attributes and defStyle 0. Inflation precedes
	 * the lookups because findViewById searches only this view's subtree.
	 */
	public SearchedItem(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);
		LayoutInflater from = LayoutInflater.from(context);
		from.inflate(R.layout.searched_item, this, true);
		productName = (TextView) findViewById(R.id.searched_item_productName);
		delete = (ImageButton) findViewById(R.id.searched_item_delete);
	}

	public int getSearchedItemId() {
		return SearchedItemId;
	}

	public void setSearchedItemId(int searchedItemId) {
		SearchedItemId = searchedItemId;
	}

	public TextView getProductName() {
		return productName;
	}

	public void setProductName(TextView productName) {
		this.productName = productName;
	}

	public ImageButton getDelete() {
		return delete;
	}

	public void setDelete(ImageButton delete) {
		this.delete = delete;
	}
}
