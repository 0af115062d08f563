/*
 * Lets a diner enter what was spent at the restaurant for a booked order, asks the server to work
 * out the balance, then either pays the remainder through the UMS payment screen or settles a
 * refund to the customer balance. onCreate requests storePayment with a total of "0", and
 * onSuccess routes each service result by its function name. A storePayment result fills mPay and
 * redraws the page, a pay result reorders the payment parameters and opens Initialize, and a
 * payCallBack result opens PayResultActivity. onResume reads the payment screen's result and
 * either confirms it with payCallBack or offers a retry. Neither button goes on to pay or settle
 * until mPay has been loaded.
 */
package com.melvelix.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.pay.CookPay;
import com.melvelix.customer.dto.dinner.pay.CookPaySeat;
import com.melvelix.customer.dto.pay.PayResponse;
import com.melvelix.customer.dto.pay.Result;
import com.melvelix.customer.service.IBookPayService;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.BookPayServiceImpl;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.XMLUtil;
import com.melvelix.customer.widget.CookPayItem;

public class BookPayInResturantActivity extends BaseActivity implements View.OnClickListener, IOrderCallBack {
	
	/**
	 * Response code in the payment control's Result that means the payment went through.
	 */
	private static final String SUCCESS = "0000";
	private IBookPayService mService;
	private IOrderService orderService;
	private String token;
	private TextView mTvOrderNo;
	private TextView mTvCpPrice;
	private TextView mTvCwPrice;
	private TextView mPayPrice;
	private TextView mPayPriceDetail;
	private TextView mPayedPrice;
	private TextView mPayedPriceDetail;
	private TextView mTotal;
	private LinearLayout mSeatLayout;
	private EditText mEtPrice;
	private TextView mBtnOk;
	private TextView mDiscount;
	private TextView mTotalPriceText;
	private LinearLayout mAlertText;
	
	/**
	 * Latest breakdown returned by storePayment; it is null until the first response arrives, and
	 * both buttons check it before acting.
	 */
	private CookPay mPay;
	private View mGrayLayout;
	private String mOrderNo;
	/**
	 * Total sent with the latest storePayment request; "0" marks the first request, and onSuccess
	 * uses it to decide whether the gray overlay is shown.
	 */
	private String mTotalPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cook_pay_in_resturant);
		String shopName = getIntent().getStringExtra("store_name");
		mOrderNo = getIntent().getStringExtra("orderNum");
		
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), shopName, null, null);
		init();
		
		// Asks for the breakdown with a zero total so the amounts already paid can be shown before
		// the diner types anything.
		mTotalPrice = "0";
		mService.storePayment(null, mOrderNo, mTotalPrice);
	}
	
	/**
	 * 重写onResume()方法
	 * 支付控件的结果在这里获取，并且处理
	 */
	@Override
	protected void onResume() {
		// Utils holds the result left by the Initialize payment screen; it is only non-null when
		// returning from it, and it is reset below so a later resume does not handle it again.
		if(null != Utils.getPayResult()) {
			Intent intent = new Intent();
			// The result is XML and is mapped onto Result to read its response code.
			Result result = XMLUtil.toObject(Utils.getPayResult(), Result.class);
			if(SUCCESS.equals(result.getRespCode())) {
				orderService.payCallBack(token, mPay.getOrder_no());  // 支付成功，回调
			} else {
				new AlertDialog.Builder(this)
		        .setMessage("支付未成功，是否重试？")
		        .setCancelable(false)
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Retries with the same order number and total still held in mPay.
						orderService.pay(token, mPay.getOrder_no(), mPay.getTotal());   // 重试支付
					}
		        })
		       .setNegativeButton("取消", new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int id) {
			           dialog.cancel();
			        }
			     }).show();
			}
		}
		// 处理完重置
		Utils.initPayResult();
		// Uses the action bar title as the page name; onPause ends the same page.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
		super.onResume();
	}
	
	/**
	 * 重写onPause()方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	private void init() {
		mService = new BookPayServiceImpl(this);
		orderService = new OrderServiceImpl(this);
		// Token from shared preferences, empty by default, sent with every pay and payCallBack
		// request.
		token = CommonUtils.getSharePrefs("token", "", this);
		mEtPrice = (EditText) findViewById(R.id.cook_total_price);
		mTvOrderNo = (TextView) findViewById(R.id.order_no);
		mTvCpPrice = (TextView) findViewById(R.id.cook_cp_price);
		mTvCwPrice = (TextView) findViewById(R.id.cook_cw_price);
		
		mPayPrice = (TextView) findViewById(R.id.cook_pay_price);
		mPayPriceDetail = (TextView) findViewById(R.id.cook_pay_price_detail);
		mPayedPrice = (TextView) findViewById(R.id.cook_payed_price);
		mPayedPriceDetail = (TextView) findViewById(R.id.cook_payed_price_detail);
		mTotal = (TextView) findViewById(R.id.cook_total);
		mSeatLayout = (LinearLayout) findViewById(R.id.cook_seat_detail);
		mBtnOk = (TextView) findViewById(R.id.cook_ok);
		mGrayLayout = findViewById(R.id.cook_pay_gray_layout);
		mDiscount = (TextView) findViewById(R.id.order_discount);
		mTotalPriceText = (TextView) findViewById(R.id.order_total_price_text);
		mAlertText = (LinearLayout) findViewById(R.id.order_alert_text);
		
		mBtnOk.setOnClickListener(this);
		findViewById(R.id.cook_cal).setOnClickListener(this);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Recalculates: an empty input stops, a missing mPay shows a data error, and the entered
		// total must be at least cp_total. For example, with cp_total 80, entering 100 sends
		// storePayment with "100", while entering 50 only shows a toast.
		case R.id.cook_cal:
			// 验证
			if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
				AppUtil.showToast(this, "请输入菜品总金额");
				return;
			} else if (null == mPay) {
				AppUtil.showToast(this, getResources().getString(R.string.data_error));
			} else if (Double.parseDouble(mEtPrice.getText().toString()) >= Double.parseDouble(mPay.getCp_total())) {
				mTotalPrice = mEtPrice.getText().toString();
				mService.storePayment(null, mOrderNo, mEtPrice.getText().toString());
			} else {
				AppUtil.showToast(this, "输入的总消费金额应大于等于已付菜金");
			}
			break;
		// The confirm button needs loaded data and an entered total; a positive server total
		// starts payment, and a zero or negative one settles to the balance.
		case R.id.cook_ok:
			// 验证
			if (null != mPay) {
				if (TextUtils.isEmpty(mEtPrice.getText().toString())) {
					AppUtil.showToast(this, "请输入菜品总金额");
					return;
				} else if (Double.valueOf(mPay.getTotal()) > 0) {
					orderService.pay(token, mPay.getOrder_no(), mPay.getTotal());
				} else {
					// On success this request closes the page, through the updateCustomerBalance
					// branch of onSuccess.
					mService.updateCustomerBalance(null, mPay.getOrder_no());
				}
			} else {
				AppUtil.showToast(this, "请输入菜品总金额");
				return;
			}
			break;
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		if(fucName.equals("storePayment")) {
			if (null != data) {
				// The overlay is hidden once a nonzero total has been submitted and shown after
				// the initial zero-total request.
				if (!mTotalPrice.equals("0")) {
					mGrayLayout.setVisibility(View.GONE);
				} else {
					mGrayLayout.setVisibility(View.VISIBLE);
				}
				mPay = (CookPay) data;
				refreshUI();
			}
		} else if (fucName.equals("updateCustomerBalance")) {
			finish();
		} else if ("pay".equals(fucName)) {	
			if (null != data && !"".equals((String)data)) {		
				// The pipe is wrapped in a character class so split treats it literally. With four
				// fields, "a|b|c|d" is rebuilt as "c|b|a|d|", keeping a trailing pipe.
				String [] listString = ((String)data).split("[|]");
				if(4 == listString.length) {				
					// 第一个与第三个参数互换
					String temp = listString[0];
					listString[0] = listString[2];
					listString[2] = temp;
					String dataInfo = "";
					for(String str : listString) {
						dataInfo += str + "|";
					}
					/*
					 * xml - 重新拼接后的支付参数
					 * istest - 是否测试地址  0 正式  1 测试
					*/
					Intent intent = new Intent();
					// Initialize is the payment screen; its result is picked up in onResume when
					// this activity comes back.
					intent.setClass(this, Initialize.class);
					intent.putExtra("xml", dataInfo);
					intent.putExtra("istest", "0");   // 正式
					startActivity(intent);
				} else {
					AppUtil.showToast(this, getResources().getString(R.string.data_error));
				}
			} 
		} else if ("payCallBack".equals(fucName)) {		
			if (null != data) { 
				// The merge code, total and modification date are passed on, and this page closes
				// so Back does not return to a paid order.
				PayResponse pr = (PayResponse) data;
				Intent intent = new Intent();
				intent.putExtra("orderNum", pr.getMerge_code());
				intent.putExtra("orderMoney", pr.getTotal());
				intent.putExtra("orderTime", pr.getDate_modified());
				intent.setClass(this, PayResultActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {	
		// Every failure shows a toast; pay and payCallBack failures also show a dialog, and the
		// payCallBack dialog closes the page.
		AppUtil.showToast(this, errText);
		if ("pay".equals(fucName)) {    // 支付拦截
			new AlertDialog.Builder(this)
	        .setTitle("提示")
	        .setMessage(errText)
	        .setCancelable(false)
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
	        }).show();
		} else if ("payCallBack".equals(fucName)) {  // 回调支付信息拦截
			new AlertDialog.Builder(this)
	        .setTitle("提示")
	        .setMessage(getResources().getString(R.string.pay_failed_notice))
	        .setCancelable(false)
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();  // 关闭，返回上级页面
				}
	        }).show();
		}
	}

	@Override
	public void onRequestStart() {

	}

	/**
	 * 刷新UI
	 */
	private void refreshUI() {
		mTvOrderNo.setText(getResources().getString(R.string.book_order_detail_num_label, 
				                                                                                                                                mPay.getOrder_no()));
		mTvCpPrice.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                               CommonUtils.getDecimal(mPay.getCp_total(), 2)));
		mTvCwPrice.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                               CommonUtils.getDecimal(mPay.getCw_total(), 2)));
	   // 应付金额
	   double total = TextUtils.isEmpty(mEtPrice.getText()) ? 0 : Double.valueOf(mEtPrice.getText().toString());
	   double discount = mPay.getDiscount() == null ? 0 : Double.valueOf(mPay.getDiscount());
	   String price = discount == 0 ? total + "" : total * discount + "";
	   mPayPrice.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                                   CommonUtils.getDecimal(price, 2)));
	   // The detail line shows the raw formula, such as "100*0.8".
	   mPayPriceDetail.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                                         mEtPrice.getText().toString() + "*" + mPay.getDiscount()));
		// 已付金额
	   mPayedPriceDetail.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                                          CommonUtils.getDecimal(mPay.getCp_total(), 2)));
		mPayedPrice.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                                  "-" + CommonUtils.getDecimal(mPay.getCp_total(), 2)));
		
		// Discount shown in tenths for the 折 label: 0.8 becomes 8.0, and a null discount shows 0.
		String disc = mPay.getDiscount() == null ? "0" : (Double.valueOf(CommonUtils.getDecimal1(mPay.getDiscount(), 2))) * 10 + "";
		mDiscount.setText(disc + "折");
		
		// The sign of the server total picks the labels: a positive total is an amount due,
		// otherwise it is an amount returned and the alert text is shown.
		if (Double.valueOf(mPay.getTotal()) > 0) {
			mTotalPriceText.setText("应付金额");
			mTotal.setTextColor(getResources().getColor(R.color.app_green1));
			mBtnOk.setText(getResources().getString(R.string.cook_pay_btn));
			mAlertText.setVisibility(View.GONE);
		} else {
			mTotalPriceText.setText("返还金额");
			mTotal.setTextColor(getResources().getColor(R.color.app_orange1));
			mBtnOk.setText(getResources().getString(R.string.ok));
			mAlertText.setVisibility(View.VISIBLE);
		}
		mTotal.setText(getResources().getString(R.string.product_old_price, 
				                                                                                                                             CommonUtils.getDecimal(mPay.getTotal(), 2)));
		
		// Cleared first so each storePayment response rebuilds the seat rows without duplicates.
		mSeatLayout.removeAllViews();
		if (null !=  mPay.getSeat_products()) {
			// One CookPayItem per seat product, showing its name, the back_total as a deduction,
			// and total times back_rebate.
			for (int i = 0; i < mPay.getSeat_products().size(); i++) {
				CookPaySeat seat = mPay.getSeat_products().get(i);
				CookPayItem odt = new CookPayItem(this);
				odt.getCookName().setText(seat.getName());
				odt.getCookMoney().setText(getResources().getString(R.string.product_old_price, 
						                                                                                                                                      "-" + CommonUtils.getDecimal(seat.getBack_total(), 2)));
				odt.getCookCount().setText(getResources().getString(R.string.product_old_price, 
						                                                                                                                                       CommonUtils.getDecimal(seat.getTotal(), 2) + "*" +  seat.getBack_rebate()));
				mSeatLayout.addView(odt);
			}
		}
	}
}
