/*
 * Shows a sign-up form for one event. It loads the event's fee options through the service, shows
 * each option as a row and lets the user pick one option and set how many places to take. It keeps
 * a running price total and checks the form before sending the application. All state sits in the
 * shared feeItems list: each item's flag marks the chosen option and its selectedCount holds the
 * quantity. Service results come back through onSuccess and onFailure, told apart by the call
 * name. A successful application whose order total is above zero opens the payment screen;
 * otherwise the activity finishes with RESULT_OK.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.event.FeeItem;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.widget.CityInviteApplyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IAppCallBack so the service created in initViews reports each call's start, success
 * and failure back to this activity.
 */
public class EventApplyActivity extends BaseActivity implements
		IAppCallBack {

	private ProgressBar mProgressBar;
	private IEatFreshService mService;
	private EditText userNameEdit,telEdit;
	private LinearLayout userNameLin,telLin,
						 feeItemsLin,feeItemContainer,lowMoneyLin;
	private CheckBox agreeCheck;// 协议复选框
	private SpinnerListAdapter adapter;
	private TextView lowMoneyText,reduceMoneyText,tipContentText;
	/**
	 * Starts empty and is replaced by the list that the getFeeItems success delivers; every click
	 * handler reads and changes these same items.
	 */
	private List<FeeItem> feeItems = new ArrayList<FeeItem>();
	private String activityId;
	/**
	 * Sent to the payment screen as the product name, with a fixed default used when the extra is
	 * absent.
	 */
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		Drawable drawable = getResources().getDrawable(
				R.drawable.actionbar_back);
		setActionBar(drawable, "报名资料", "提交");
		activityId = getIntent().getStringExtra("activity_id");
		title = getIntent().getStringExtra("title");
		// Must run before the getFeeItems call below, because mService is only assigned inside
		// initViews.
		initViews();
		mService.getFeeItems(activityId);
		getActionBarRightText().setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (TextUtils.isEmpty(userNameEdit.getText()
										.toString())) {
									AppUtil.showToast(EventApplyActivity.this,
											"请填写姓名");
								}else if (TextUtils.isEmpty(telEdit.getText()
										.toString())) {
									AppUtil.showToast(EventApplyActivity.this,
											"请填写联系电话");
								}else if (!AppUtil.isMobileNO(telEdit.getText()
										.toString())) {
									AppUtil.showToast(EventApplyActivity.this,
											"手机格式不正确");
								}else if (!agreeCheck
										.isChecked()) {
									AppUtil.showToast(EventApplyActivity.this,
											"请查看免责声明");
								}else {// 调用申请报名的接口
									// Only the first option whose flag is set is submitted; with
									// no flagged option, submit does nothing.
									FeeItem item = getSelectedFeeItem();
									if (item == null) {
										return;
									}
									// A fee of "0" sends an empty fee-item id, so free options are
									// applied for without an id; paid options send their own id.
									// The quantity goes as a string.
									if (item.getFee().equals("0")) {
										mService.applyEvent(activityId, "", item.getSelectedCount()+"",
												userNameEdit.getText()
														.toString(),
												telEdit.getText()
														.toString(),
												"");
									} else {
										mService.applyEvent(activityId, item.getId(), item.getSelectedCount()+"",
												userNameEdit.getText()
														.toString(),
												telEdit.getText()
														.toString(),
												"");
									}
								}
							}
						});
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mService = new EatFrashServiceImpl(this);

		mProgressBar = AppUtil.createProgressBar(this);
		userNameEdit = (EditText) findViewById(R.id.signup_username_edit);
		userNameLin = (LinearLayout) findViewById(R.id.signup_username_lin);
		telEdit = (EditText) findViewById(R.id.signup_tel_edit);
		telLin = (LinearLayout) findViewById(R.id.signup_tel_lin);
		feeItemsLin = (LinearLayout) findViewById(R.id.signup_fee_item_lin);
		feeItemContainer = (LinearLayout) findViewById(R.id.signup_fee_item_container);
		lowMoneyLin = (LinearLayout) findViewById(R.id.signup_most_low_money_lin);
		lowMoneyText = (TextView) findViewById(R.id.signup_most_low_money_content);
		reduceMoneyText = (TextView)findViewById(R.id.signup_most_low_money_label1);
		tipContentText = (TextView)findViewById(R.id.signup_tip_content);
		agreeCheck = (CheckBox) findViewById(R.id.signup_tip_isagree);
	}

	/**
	 * Rebuilds every option row from feeItems. The row click handler calls it again after changing
	 * the selection, which is why old rows are removed first.
	 */
	private void addFeeItems() {
		if (!feeItems.isEmpty()) {
			if (feeItemContainer.getChildCount() > 0) {
				feeItemContainer.removeAllViews();
			}
			for (int i = 0; i < feeItems.size(); i++) {
				final FeeItem item = feeItems.get(i);
				final CityInviteApplyItem cia = new CityInviteApplyItem(this);
				// Quantity and user_number must be integer strings, or Integer.parseInt throws
				// NumberFormatException; a quantity of zero or less means unlimited places.
				final int totalCount = Integer.parseInt(item.getQuantity());// 总人数
				final int hasUsed = Integer.parseInt(item.getUser_number());// 已使用
				String remain = "";
				if (totalCount <= 0) {
					remain = "不限";
				} else {
					// The remaining count is clamped at zero. For example, quantity 5 with 7 used
					// shows 0 places left, and quantity 10 with 8 used shows 2.
					remain = "剩余"+(totalCount-hasUsed<0?0:totalCount-hasUsed)+"名额";
				}
				cia.getNameText().setText(item.getName()+"("+remain+")");
				if (!TextUtils.isEmpty(item.getFee()) && !item.getFee().equals("0")) {
					cia.getPriceText().setVisibility(View.VISIBLE);
					cia.getPriceText().setText("￥"+item.getFee());
				}else {
					cia.getPriceText().setVisibility(View.GONE);
				}
				cia.getCheck().setVisibility(View.VISIBLE);
				// Only the selected row shows the count editor. The checkbox is disabled in both
				// branches, so a row click is the only way to change the selection.
				if (item.isFlag()) {
					cia.getCheck().setChecked(item.isFlag());
					cia.getCheck().setEnabled(false);
					cia.getCountEditLin().setVisibility(View.VISIBLE);
				} else {
					cia.getCheck().setChecked(item.isFlag());
					cia.getCheck().setEnabled(false);
					cia.getCountEditLin().setVisibility(View.GONE);
				}
				cia.getCountEdit().setText(item.getSelectedCount()+"");
				// Runs once per row, so the total shown after the loop covers every item.
				newResetFeeItemsMoney();
				cia.getAddImg().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (totalCount <= 0) {
							item.setSelectedCount(item.getSelectedCount()+1);
							cia.getCountEdit().setText(item.getSelectedCount()+"");
							newResetFeeItemsMoney();
						} else {
							// With a limit, increments stop once the count reaches quantity minus
							// used. For example, quantity 10 with 8 used allows counts up to 2.
							int remain = totalCount-hasUsed;
							if (totalCount-hasUsed > 0) {
								if (item.getSelectedCount() < remain) {
									item.setSelectedCount(item.getSelectedCount()+1);
									cia.getCountEdit().setText(item.getSelectedCount()+"");
									newResetFeeItemsMoney();
								}
							}
						}
					}
				});
				cia.getReduceImg().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Decrements stop at zero, so the count never goes negative.
						if (item.getSelectedCount()>0) {
							item.setSelectedCount(item.getSelectedCount()-1);
							cia.getCountEdit().setText(item.getSelectedCount()+"");
							newResetFeeItemsMoney();
						}
					}
				});
				cia.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the flag and count on every option, selects this one with a count
						// of 1, then redraws all rows so the display matches.
						changeFeeItemStatusToFalse();
						item.setFlag(true);
						item.setSelectedCount(1);
						addFeeItems();
					}
				});
				feeItemContainer.addView(cia);
			}
		}
	}
	
	private void changeFeeItemStatusToFalse() {
		for (FeeItem item : feeItems) {
			item.setFlag(false);
			item.setSelectedCount(0);
		}
	}
	
	/**
	 * The total is the sum of fee times selectedCount over all items. For example, fee "10" with
	 * count 2 plus fee "0" with count 1 shows 20.0.
	 */
	private void newResetFeeItemsMoney(){
		if (!feeItems.isEmpty()) {
			float price = 0;
			for (int i = 0; i < feeItems.size(); i++) {
				FeeItem item = feeItems.get(i);
				// Each fee must parse as a float; unselected items add nothing because their count
				// is zero after a selection change.
				float last = Float.parseFloat(item.getFee());
				price += last*item.getSelectedCount();
			}
			lowMoneyText.setText(String.valueOf(price));
		}else {
			lowMoneyText.setText("0");
		}
	}
	
	private FeeItem getSelectedFeeItem(){
		for (int i = 0; i < feeItems.size(); i++) {
			FeeItem item = feeItems.get(i);
			if (item.isFlag()) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		if (fucName.equals("getFeeItems")) {
			feeItems = (List<FeeItem>) data;
			// With no paid options, a single free option with unlimited places (quantity "0") is
			// made and the price row is hidden. This keeps at least one item for the code below.
			if (feeItems.isEmpty()) {
				FeeItem item = new FeeItem();
				item.setActivity_id(activityId);
				item.setFee("0");
				item.setFlag(true);
				item.setName("免费参加");
				item.setQuantity("0");
				item.setSelectedCount(1);
				item.setUser_number("0");
				feeItems.add(item);
				lowMoneyLin.setVisibility(View.GONE);
			}
			// The first option starts selected with one place, so submit always has a flagged item
			// after loading.
			feeItems.get(0).setFlag(true);
			feeItems.get(0).setSelectedCount(1);
			addFeeItems();
		} else if (fucName.equals("applyEvent")) {
			AppUtil.showToast(this, "申请成功");
			OrderItem item = (OrderItem) data;
			// Payment opens only when the returned order total is non-empty and parses above zero.
			// A total of "0" or empty ends the screen with RESULT_OK.
			if (!TextUtils.isEmpty(item.getTotal()) && Double.parseDouble(item.getTotal())>0) {
				Intent intent = new Intent();
				intent.setClass(this, PaymentActivity.class);
				intent.putExtra("order_no", item.getOrder_no());
				intent.putExtra("total", item.getTotal());
				intent.putExtra("productNames", title == null ? "悦邻活动" : title);
				intent.putExtra("type", "event");
				startActivity(intent);
				finish();
			}else {
				setResult(RESULT_OK);
				finish();
			}
		}else if (fucName.equals("applyEventFree")) {
			AppUtil.showToast(this, "申请成功");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		// If fee options fail to load, the option list and price row are hidden, so no item can be
		// selected and submit finds nothing to send.
		if (fucName.equals("getFeeItems")) {
			AppUtil.showToast(this, errText);
			feeItemsLin.setVisibility(View.GONE);
			lowMoneyLin.setVisibility(View.GONE);
		}else if (fucName.equals("applyEvent")) {
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		// Every success and failure callback hides this progress bar again.
		showProgress(mProgressBar);
	}
	
	class SpinnerListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts entries in the same feeItems list that the rows use.
			return feeItems==null?0:feeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(EventApplyActivity.this).inflate(R.layout.spinner_item, null);
			TextView tv = (TextView)v.findViewById(R.id.textView1);
			// Uses the same unlimited and clamped remaining-places rule as the option rows, so
			// each entry reads as name plus remaining places.
			int totalCount = Integer.parseInt(feeItems.get(position).getQuantity());// 总人数
			int hasUsed = Integer.parseInt(feeItems.get(position).getUser_number());// 已使用
			String s = "";
			if (totalCount <= 0) {
				s  = "不限";
			} else {
				s  = "剩余"+(totalCount-hasUsed<0?0:totalCount-hasUsed)+"名额";
			}
			tv.setText(feeItems.get(position).getName()+"("+s+")");
			return v;
		}
		
	}
}
