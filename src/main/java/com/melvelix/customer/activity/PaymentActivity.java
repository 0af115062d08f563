/*
 * Runs checkout for one order. onCreate reads the order number, total and product names from the
 * intent, shows them, fills the pay-way grid and asks the order service for the balance. A grid
 * tap picks a way by its label: balance opens a balance screen, while Alipay, WeChat and UnionPay
 * first request keys or a transaction number. onSuccess branches on the request name to carry each
 * step on. Plugin outcomes go through onOutsidePayResult, which asks the server to confirm with
 * payCallBack. mTotal and mIsPayBalance change after a partial balance payment, and refreshUI
 * redraws the screen from them.
 */
package com.melvelix.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.PayWayGridAdapter;
import com.melvelix.customer.dto.pay.AlipayResult;
import com.melvelix.customer.dto.pay.Balance;
import com.melvelix.customer.dto.pay.PayResponse;
import com.melvelix.customer.dto.pay.Result;
import com.melvelix.customer.dto.pay.UnionPay;
import com.melvelix.customer.dto.pay.WxPayResult;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.Arith;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.XMLUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 收银台：订单选择支付方式后付款。
 * 调用方传入 order_no、total、productNames，可选 isPayBalance（订单已用余额付过，不再提供余额支付）
 * 和 type（event 为活动报名，付清后直接关闭）。
 * 余额支付需支付密码（未设置时先去设置）：余额够付全款用 PayByBalanceActivity，不够时用
 * PayCurrentByBalanceActivity 先付一部分（结果 1003），剩余再选其他方式。
 * 支付宝、微信、银联走各自的支付插件，插件回报成功后再向服务器回调确认（payCallBack）。
 */
public class PaymentActivity extends BaseActivity implements IOrderCallBack {

	/**
	 * Request code for the set-password screen; on RESULT_OK the balance payment starts again.
	 */
	private static final int REQUEST_PAY_PASSWORD = 1001;
	private static final int REQUEST_BALANCE = 1002;
	/**
	 * Result code the partial balance screen returns when the balance covered only part of the
	 * total; its data then holds a PayResponseByBalance extra.
	 */
	private static final int RESULT_BALANCE_PART = 1003;
	/**
	 * Result code for an event payment finished on the balance screen; this cashier then shows
	 * success and closes.
	 */
	private static final int RESULT_EVENT_PAID = 1005;
	/**
	 * These labels are both the grid captions and the keys payBy compares against, so editing one
	 * text changes how taps are handled.
	 */
	private static final String WAY_BALANCE = "余额支付";
	private static final String WAY_ALIPAY = "支付宝";
	private static final String WAY_WECHAT = "微信支付";
	private static final String WAY_UNIONPAY = "银联支付";

	private TextView mBalanceText;
	private TextView mTotalText;
	private GridView mPayWayGrid;

	private String mOrderNo;
	/**
	 * Amount still due, kept as decimal text; it shrinks after a partial balance payment.
	 */
	private String mTotal;
	private String mProductNames;
	private String mType;
	/**
	 * True once the balance may no longer be used; refreshUI then leaves the balance option out of
	 * the grid.
	 */
	private boolean mIsPayBalance;
	/**
	 * Null until the balance request returns; payByBalance re-requests it while it is null.
	 */
	private Balance mBalance;
	/**
	 * Labels in grid order; item clicks index this array by position, so it must match the adapter
	 * that refreshUI sets.
	 */
	private String[] mWayNames;

	private IOrderService orderService;
	private String token;
	/**
	 * Created on the UI thread, so runnables posted to it run there; the Alipay worker thread
	 * hands its result back through it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_payment);
		super.onCreate(savedInstanceState);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "收银台", null, null);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mOrderNo = getIntent().getStringExtra("order_no");
		mTotal = getIntent().getStringExtra("total");
		mProductNames = getIntent().getStringExtra("productNames");
		mType = getIntent().getStringExtra("type");
		mIsPayBalance = getIntent().getBooleanExtra("isPayBalance", false);
		// Empty when no login token is stored; the value is passed unchanged to the balance,
		// UnionPay and callback requests.
		token = CommonUtils.getSharePrefs("token", "", this);
		orderService = new OrderServiceImpl(this);

		((TextView) findViewById(R.id.payment_order_no)).setText(getResources().getString(R.string.pay_orderNum_text, mOrderNo));
		((TextView) findViewById(R.id.payment_product_names)).setText(mProductNames);
		mTotalText = (TextView) findViewById(R.id.payment_total);
		mBalanceText = (TextView) findViewById(R.id.payment_balance);
		mPayWayGrid = (GridView) findViewById(R.id.payment_way_grid);
		mPayWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				payBy(mWayNames[position]);
			}
		});
		// The grid is usable before the balance arrives; a balance tap in that gap only
		// re-requests the balance.
		refreshUI();
		// 余额与是否设置了支付密码
		orderService.getBalanceValue(token);
	}

	private void refreshUI() {
		// The icon arrays below must line up, index for index, with mWayNames.
		mTotalText.setText(getResources().getString(R.string.book_pay_rest_price, CommonUtils.getDecimal(mTotal, 2)));
		if (mIsPayBalance) {
			mWayNames = new String[] { WAY_ALIPAY, WAY_WECHAT, WAY_UNIONPAY };
			mPayWayGrid.setAdapter(new PayWayGridAdapter(this, mWayNames, new int[] { R.drawable.pay_way_alipay,
					R.drawable.pay_way_wechat, R.drawable.pay_way_unionpay }));
		} else {
			mWayNames = new String[] { WAY_BALANCE, WAY_ALIPAY, WAY_WECHAT, WAY_UNIONPAY };
			mPayWayGrid.setAdapter(new PayWayGridAdapter(this, mWayNames, new int[] { R.drawable.pay_way_balance,
					R.drawable.pay_way_alipay, R.drawable.pay_way_wechat, R.drawable.pay_way_unionpay }));
		}
	}

	/**
	 * A label that matches none of the four ways does nothing.
	 */
	private void payBy(String way) {
		if (WAY_BALANCE.equals(way)) {
			payByBalance();
		} else if (WAY_ALIPAY.equals(way)) {
			orderService.getAlipayKeys();
		} else if (WAY_WECHAT.equals(way)) {
			orderService.getWXpayKeys();
		} else if (WAY_UNIONPAY.equals(way)) {
			orderService.upmp(token, mOrderNo);
		}
	}

	private void payByBalance() {
		// The user has to tap again once the balance has loaded; this branch does not continue the
		// payment.
		if (mBalance == null) {
			orderService.getBalanceValue(token);
			return;
		}
		// 未设置支付密码，先去设置
		if (!"1".equals(mBalance.getPaymentpwd_validate())) {
			// Any flag other than "1", including null, lands here; onActivityResult resumes the
			// payment when the password screen returns RESULT_OK.
			AppUtil.showToast(this, "请先设置支付密码");
			startActivityForResult(new Intent(this, PayPasswordActivity.class), REQUEST_PAY_PASSWORD);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("order_no", mOrderNo);
		intent.putExtra("order_price", mTotal);
		intent.putExtra("pay_type", WAY_BALANCE);
		intent.putExtra("balance", mBalance.getBalance());
		intent.putExtra("type", mType);
		// Example: balance 30 and total 45.5 give -15.5, so the partial screen opens; balance 50
		// gives 4.5 and the full-payment screen. Balance or total text that is not numeric makes
		// parseDouble throw.
		if ("event".equals(mType) || Arith.sub(Double.parseDouble(mBalance.getBalance()), Double.parseDouble(mTotal)) < 0) {
			// 余额不足或活动报名：对话框支付，付清或只付一部分都回到这里
			intent.setClass(this, PayCurrentByBalanceActivity.class);
			startActivityForResult(intent, REQUEST_BALANCE);
		} else {
			intent.setClass(this, PayByBalanceActivity.class);
			startActivity(intent);
			// The full-balance screen takes over and this cashier closes, so no result comes back
			// here.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY_PASSWORD && resultCode == RESULT_OK) {
			// mBalance is already loaded here, because the password screen opens only after
			// payByBalance's null check. Marking the flag locally avoids waiting for another
			// balance request.
			mBalance.setPaymentpwd_validate("1");
			payByBalance();
		} else if (requestCode == REQUEST_BALANCE && resultCode == RESULT_EVENT_PAID) {
			AppUtil.showToast(this, "支付成功");
			finish();
		} else if (requestCode == REQUEST_BALANCE && resultCode == RESULT_BALANCE_PART) {
			// 余额已用完，剩余的用其他方式支付
			PayResponse pr = (PayResponse) data.getSerializableExtra("PayResponseByBalance");
			// Example: a total of 45.5 with 30 paid from the balance leaves 15.5, stored as the
			// text "15.5".
			mTotal = String.valueOf(Arith.sub(Double.parseDouble(mTotal), Double.parseDouble(pr.getTotal())));
			// Blocks a second balance attempt, since refreshUI now builds the grid without the
			// balance option.
			mIsPayBalance = true;
			mBalance.setBalance("0");
			mBalanceText.setText(getResources().getString(R.string.pay_balance_text, "0.00"));
			AppUtil.showToast(this, "余额已支付¥" + CommonUtils.getDecimal(pr.getTotal(), 2) + "，请选择其他方式支付剩余金额");
			refreshUI();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 银联插件的结果在返回时读取，处理后清掉
		if (null != Utils.getPayResult()) {
			// Read once and cleared before it is handled, so a later resume, for example after the
			// failure dialog closes, does not process the same result again.
			Result result = XMLUtil.toObject(Utils.getPayResult(), Result.class);
			Utils.initPayResult();
			// Only respCode "0000" is taken as paid; any other code shows the failure dialog.
			onOutsidePayResult("0000".equals(result.getRespCode()));
		}
		// Page timing for Baidu stats starts here and ends in onPause.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	/** 支付插件回报后：成功则向服务器确认，否则提示 */
	private void onOutsidePayResult(boolean paid) {
		// A paid outcome is only reported by the plugin; the order is finished only after
		// payCallBack succeeds in onSuccess.
		if (paid) {
			orderService.payCallBack(token, mOrderNo);
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage(getResources().getString(R.string.pay_failed_notice))
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
		}
	}

	private void payByAlipay(AlipayResult keys) {
		// Each value is wrapped in double quotes and joined with &; the total is formatted to two
		// decimals, so "45.5" becomes 45.50.
		final String orderInfo = "partner=\"" + keys.getPartner() + "\"&seller_id=\"" + keys.getSeller()
				+ "\"&out_trade_no=\"" + mOrderNo + "\"&subject=\"" + mProductNames + "\"&total_fee=\""
				+ CommonUtils.getDecimal(mTotal, 2) + "\"&notify_url=\"" + keys.getNotify_url() + "\"";
		// 支付宝的支付调用会阻塞，放到后台线程
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(PaymentActivity.this).pay(orderInfo);
				// The result is moved back to the UI thread, because the dialog and service calls
				// in onOutsidePayResult run from there.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only a result that starts with resultStatus={9000} counts as paid.
						onOutsidePayResult(result.startsWith("resultStatus={9000}"));
					}
				});
			}
		}.start();
	}

	private void payByWechat(WxPayResult keys) {
		IWXAPI api = IWXAPI.createWXAPI(this, keys.getAppid());
		api.registerApp(keys.getAppid());
		PayReq req = new PayReq();
		req.appId = keys.getAppid();
		req.partnerId = keys.getPartnerid();
		// The order number is sent as the prepay id.
		req.prepayId = mOrderNo;
		req.packageValue = "Sign=WXPay";
		// Timestamp in whole seconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The outcome of this comparison alone decides whether payCallBack is called; no later
		// WeChat reply is waited for here.
		onOutsidePayResult(api.sendReq(req) == IWXAPI.ERR_OK);
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Each branch needs non-null data; a null reply is ignored without any message.
		if ("balance".equals(fucName) && data != null) {
			mBalance = (Balance) data;
			mBalanceText.setText(getResources().getString(R.string.pay_balance_text, CommonUtils.getDecimal(mBalance.getBalance(), 2)));
		} else if ("getAlipayKeys".equals(fucName) && data != null) {
			payByAlipay((AlipayResult) data);
		} else if ("getWXpayKeys".equals(fucName) && data != null) {
			payByWechat((WxPayResult) data);
		} else if ("upmp".equals(fucName) && data != null) {
			Intent intent = new Intent();
			intent.setClass(this, Initialize.class);
			// The UnionPay transaction number goes to the plugin screen; its result is picked up
			// in onResume when the user returns.
			intent.putExtra("xml", ((UnionPay) data).getTn());
			intent.putExtra("istest", "0");
			startActivity(intent);
		} else if ("payCallBack".equals(fucName) && data != null) {
			// Event sign-ups skip the result screen and simply close.
			if ("event".equals(mType)) {
				AppUtil.showToast(this, "支付成功");
				finish();
				return;
			}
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

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Failures from every request, including the balance load, only show the server's error
		// text.
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
	}
}
