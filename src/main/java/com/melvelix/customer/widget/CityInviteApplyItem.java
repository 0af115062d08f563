/*
 * Wraps one selectable line of a city-invite application: it inflates item_cityinvite_apply and
 * exposes its labels, count controls and check box. Each constructor passes its own arguments to
 * the base constructor and then calls init, so all three paths build the same child views. The
 * class holds no state beyond these view references and attaches no listeners. Callers wire up any
 * counting or checking behavior on the views they get back.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;

public class CityInviteApplyItem extends LinearLayout {

	private TextView nameText;
	private TextView priceText;
	private ImageView addImg;
	private ImageView reduceImg;
	private EditText countEdit;
	private LinearLayout countEditLin;
	private CheckBox check;
	
	public CityInviteApplyItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CityInviteApplyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CityInviteApplyItem(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflation must come first, since findViewById scans only this view's subtree, which stays
	 * empty until the layout is attached with attachToRoot true. An id absent from
	 * item_cityinvite_apply leaves its field null.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_cityinvite_apply, this, true);
		nameText = (TextView) findViewById(R.id.item_cityinvite_apply_name);
		priceText = (TextView) findViewById(R.id.item_cityinvite_apply_price);
		addImg = (ImageView) findViewById(R.id.item_cityinvite_apply_count_add_img);
		reduceImg = (ImageView) findViewById(R.id.item_cityinvite_apply_count_reduce_img);
		countEdit = (EditText) findViewById(R.id.item_cityinvite_apply_count_count_text);
		check = (CheckBox) findViewById(R.id.item_cityinvite_apply_check);
		countEditLin = (LinearLayout) findViewById(R.id.item_cityinvite_apply_count_lin);
	}

	public TextView getNameText() {
		return nameText;
	}

	/**
	 * Replacing a reference here neither moves nor removes the view already inflated in this row.
	 * The getter simply returns the new object from then on.
	 */
	public void setNameText(TextView nameText) {
		this.nameText = nameText;
	}

	public TextView getPriceText() {
		return priceText;
	}

	public void setPriceText(TextView priceText) {
		this.priceText = priceText;
	}

	public ImageView getAddImg() {
		return addImg;
	}

	public void setAddImg(ImageView addImg) {
		this.addImg = addImg;
	}

	public EditText getCountEdit() {
		return countEdit;
	}

	public void setCountEdit(EditText countEdit) {
		this.countEdit = countEdit;
	}

	public ImageView getReduceImg() {
		return reduceImg;
	}

	public void setReduceImg(ImageView reduceImg) {
		this.reduceImg = reduceImg;
	}

	public CheckBox getCheck() {
		return check;
	}

	public void setCheck(CheckBox check) {
		this.check = check;
	}

	public LinearLayout getCountEditLin() {
		return countEditLin;
	}

	public void setCountEditLin(LinearLayout countEditLin) {
		this.countEditLin = countEditLin;
	}
	
}
