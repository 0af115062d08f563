/*
 * Base for the app's activities: it replaces the support action bar with a custom layout and
 * exposes that layout's parts. onCreate installs the custom view and then initActionBar caches its
 * images, texts, spinner and layouts. Subclasses must therefore call super.onCreate before using
 * any getter or setActionBar overload. The eight-argument setActionBar fills every slot at once,
 * and the shorter overloads forward to it with null or empty values for the slots they leave out.
 * setTakeAwayActionBar is a variant that also adds a view to the right layout, and showProgress
 * and hideProgress toggle any bar passed in.
 */
package com.melvelix.customer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvelix.customer.R;

public class BaseActivity extends ActionBarActivity {

	private ImageView actionBarLeft;
	private ImageView actionBarRight;
	private ImageView actionBarRight1;
	private ImageView actionBarCenterPic;
	private TextView actionBarTitle;
	private TextView actionBarRightText;
	private Spinner actionBarSpinner;
	private LinearLayout actionBarCenterLayout;
	private LinearLayout actionBarRightLayout;

	public LinearLayout getActionBarCenterLayout() {
		return actionBarCenterLayout;
	}

	/**
	 * Only replaces the stored reference that later setActionBar and setTakeAwayActionBar calls
	 * add centre views to.
	 */
	public void setActionBarCenterLayout(LinearLayout actionBarCenterLayout) {
		this.actionBarCenterLayout = actionBarCenterLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom view must be set before initActionBar, because the lookups there find the
		// action bar widgets inside it.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.actionbar_bg));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		initActionBar();
	}

	private void initActionBar() {
		actionBarLeft = (ImageView) findViewById(R.id.actionbar_left);
		actionBarRight = ((ImageView) findViewById(R.id.actionbar_right));
		actionBarRight1 = ((ImageView) findViewById(R.id.actionbar_right1));
		actionBarCenterPic = ((ImageView) findViewById(R.id.actionbar_center_img));
		actionBarTitle = ((TextView) findViewById(R.id.actionbar_title));
		actionBarRightText = ((TextView) findViewById(R.id.actionbar_right_text));
		// The app name is the title until a subclass calls a setActionBar overload.
		actionBarTitle.setText(getResources().getString(R.string.app_name));
		actionBarCenterLayout = (LinearLayout) findViewById(R.id.actionbar_center_ll);
		actionBarSpinner = (Spinner) findViewById(R.id.actionbar_right_spinner);
		actionBarRightLayout = (LinearLayout) findViewById(R.id.actionbar_right_lin);
	}

	/**
	 * Every image and text slot is assigned even when its argument is null, so a later call clears
	 * what an earlier call set; the spinner is shown only when an adapter is given and hidden
	 * otherwise.
	 */
	public void setActionBar(Drawable leftPicId, String title,
			Drawable centerPic, View centerView, Drawable rightPicId1,
			Drawable rightPicId, String rightText, BaseAdapter adapter) {
		actionBarTitle.setText(title);
		actionBarRightText.setText(rightText);
		actionBarLeft.setImageDrawable(leftPicId);
		actionBarRight.setImageDrawable(rightPicId);
		actionBarCenterPic.setImageDrawable(centerPic);
		actionBarRight1.setImageDrawable(rightPicId1);

		if (centerView != null) {
			// keeps the centre image, drops the view an earlier call added
			actionBarCenterLayout.removeViews(1, actionBarCenterLayout.getChildCount() - 1);
			actionBarCenterLayout.addView(centerView);
		}

		if (adapter != null) {
			actionBarSpinner.setVisibility(View.VISIBLE);
			actionBarSpinner.setAdapter(adapter);
		} else {
			actionBarSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike setActionBar, views are added without removing earlier ones, so each call with a
	 * non-null centerView or rightView appends another child to the centre or right layout.
	 */
	public void setTakeAwayActionBar(Drawable leftPicId, String title,
			Drawable centerPic, View centerView, Drawable rightPicId1,
			Drawable rightPicId, String rightText, BaseAdapter adapter,
			View rightView) {
		actionBarTitle.setText(title);
		actionBarRightText.setText(rightText);
		actionBarLeft.setImageDrawable(leftPicId);
		actionBarRight.setImageDrawable(rightPicId);
		actionBarCenterPic.setImageDrawable(centerPic);
		actionBarRight1.setImageDrawable(rightPicId1);

		if (centerView != null) {
			actionBarCenterLayout.addView(centerView);
		}

		if (adapter != null) {
			actionBarSpinner.setVisibility(View.VISIBLE);
			actionBarSpinner.setAdapter(adapter);
		} else {
			actionBarSpinner.setVisibility(View.GONE);
		}

		if (rightView != null) {
			actionBarRightLayout.addView(rightView);
		}

	}

	/**
	 * Title and right text only; all four images are cleared and the spinner is hidden.
	 */
	public void setActionBar(Drawable leftPicId, String title, String rightText) {
		setActionBar(leftPicId, title, null, null, null, null, rightText, null);
	}

	/**
	 * The right text is set to an empty string, clearing any earlier right text.
	 */
	public void setActionBar(Drawable leftPicId, String title,
			Drawable rightPicId1, Drawable rightPicId) {
		setActionBar(leftPicId, title, null, null, rightPicId1, rightPicId, "",
				null);
	}

	/**
	 * Shows a centre picture with an empty title instead of text.
	 */
	public void setActionBar(Drawable leftPicId, Drawable centerPic,
			Drawable rightPicId1, Drawable rightPicId) {
		setActionBar(leftPicId, "", centerPic, null, rightPicId1, rightPicId,
				"", null);
	}

	/**
	 * Empty title; centerView replaces any view that an earlier setActionBar call added after the
	 * centre image.
	 */
	public void setActionBar(Drawable leftPicId, View centerView,
			Drawable rightPicId1, Drawable rightPicId) {
		setActionBar(leftPicId, "", null, centerView, rightPicId1, rightPicId,
				"", null);
	}

	/**
	 * Passes null right text and no images; the spinner appears only if adapter is non-null.
	 */
	public void setActionBar(Drawable leftPicId, String title,
			BaseAdapter adapter) {
		setActionBar(leftPicId, title, null, null, null, null, null, adapter);
	}

	public ImageView getActionBarLeft() {
		return actionBarLeft;
	}

	public ImageView getActionBarRight() {
		return actionBarRight;
	}

	public ImageView getActionBarCenterPic() {
		return actionBarCenterPic;
	}

	public TextView getActionBarRightText() {
		return actionBarRightText;
	}

	public ImageView getActionBarRight1() {
		return actionBarRight1;
	}

	public Spinner getActionBarSpinner() {
		return actionBarSpinner;
	}

	public LinearLayout getActionBarRightLayout() {
		return actionBarRightLayout;
	}

	public TextView getActionBarTitle() {
		return actionBarTitle;
	}

	/**
	 * Only swaps the field; setTakeAwayActionBar adds rightView to whatever layout is stored here
	 * at call time.
	 */
	public void setActionBarRightLayout(LinearLayout actionBarRightLayout) {
		this.actionBarRightLayout = actionBarRightLayout;
	}

	/**
	 * Accepts null so callers can pass a bar that may not exist.
	 */
	public void showProgress(ProgressBar p) {
		if (p != null) {
			p.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgress(ProgressBar p) {
		if (p != null) {
			p.setVisibility(View.GONE);
		}
	}

}
