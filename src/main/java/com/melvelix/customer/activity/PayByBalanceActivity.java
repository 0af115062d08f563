/*
 * Pays an order from the account balance. The order number, price, payment type and balance come
 * in as intent extras and are shown read-only, with amounts formatted to two decimals. The action
 * bar's right button sends the stored token, order number and typed payment password to the order
 * service; an empty password gives a toast instead. On success it opens PayResultActivity with the
 * merged order code, total and date, then closes itself. Any failure shows the server's message in
 * a dialog that can only be dismissed with its button.
 */
package com.melvelix.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.pay.PayResponse;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ClearEditText;

public class PayByBalanceActivity  extends BaseActivity implements IOrderCallBack {

	private TextView mOrderNo;
	private TextView mOrderPrice;
	private TextView mPayType;
	private TextView mPayBalance;
	private ClearEditText mPass;

	private String mNo;
	private String mPrice;
	private String mType;
	private String mBalance;

	private IOrderService orderService;

	/**
	 * Login token read once in onCreate and reused for the payment request.
	 */
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pay_by_balance);
		super.onCreate(savedInstanceState);
		orderService = new OrderServiceImpl(this);
		token = CommonUtils.getSharePrefs("token", "", this);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.cook_pay_title_label),
				null,
				getResources().getDrawable(R.drawable.actionbar_nowbuy));
		init();
	}

	private void init(){
		mOrderNo = (TextView) findViewById(R.id.order_no);
		mOrderPrice = (TextView) findViewById(R.id.order_price);
		mPass = (ClearEditText) findViewById(R.id.order_pay_pass);
		mPayType = (TextView) findViewById(R.id.pay_type);
		mPayBalance = (TextView) findViewById(R.id.pay_balance_money);

		// The field is switched to password input before use, so the payment password is masked as
		// it is typed.
		mPass.setInputTypePass();
		mPass.setTextSize(13);
		mPass.setHint("请输入支付密码");
		mNo = getIntent().getStringExtra("order_no");
		mPrice = getIntent().getStringExtra("order_price");
		mType = getIntent().getStringExtra("pay_type");
		mBalance = getIntent().getStringExtra("balance");

		mOrderNo.setText(mNo);
		// Price and balance strings are formatted with CommonUtils.getDecimal to two places and
		// inserted into string resources.
		mOrderPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(mPrice, 2)));
		mPayType.setText(mType);
		mPayBalance.setText(getResources().getString(R.string.pay_balance_text,CommonUtils.getDecimal(mBalance, 2)));
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment request is sent only with a non-empty password; the result arrives
				// in onSuccess or onFailure.
				if(TextUtils.isEmpty(mPass.getText())){
					AppUtil.showToast(PayByBalanceActivity.this,"请输入支付密码");
				}else{
					orderService.payByBalance(token, mNo, mPass.getText());
				}

			}
		});
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onSuccess(Object data,String fucName) {
		// Reacts only when "balancePay" ends with the callback name, for example when the name is
		// exactly "balancePay".
		if("balancePay".endsWith(fucName)){
			PayResponse pr = (PayResponse)data;
			Intent intent = new Intent();
			intent.putExtra("orderNum",pr.getMerge_code());
			intent.putExtra("orderMoney",pr.getTotal());
			intent.putExtra("orderTime",pr.getDate_modified());
			intent.setClass(this,PayResultActivity.class);
			startActivity(intent);
			// Closing after starting the result screen means Back from that screen does not return
			// to the password form.
			finish();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		if("balancePay".endsWith(fucName)){
			// setCancelable(false) means the message can only be dismissed with the confirm
			// button; the password field keeps its text for another try.
			new AlertDialog.Builder(this).setTitle("提示").setMessage(errText)
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}).show();
		}else{
			new AlertDialog.Builder(this).setTitle("提示").setMessage(errText)
					.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}).show();
		}

	}

	@Override
	public void onRequestStart() {


	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
