/*
 * Shows a dialog-styled screen where the user enters a payment password to pay an order from the
 * account balance. initView reads the order number, price, pay type, balance and a "type" flag
 * from the launching Intent and shows the balance. Tapping OK sends the entered password through
 * the order service, which is created with this activity as its IOrderCallBack, so the outcome
 * arrives in onSuccess or onFailure. When all_pay is "Y", the screen either returns result code
 * 1005 for events or opens PayResultActivity. When all_pay is "N", it returns the PayResponse to
 * the caller under result code 1003.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.pay.PayResponse;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;

/**
 * 
 * @ClassName: PayCurrentByBalanceActivity
 * @Description: 余额支付界面
 *
 */
public class PayCurrentByBalanceActivity extends Activity implements View.OnClickListener, IOrderCallBack{
	private TextView cancelBtnText;
	private TextView okBtnText;
	private TextView canUserBalanceMoneyText;
	private EditText payBalanceEdit;
	/**
	 * Order number sent with the balance-payment request, taken from the "order_no" extra.
	 */
	private String mNo;
	private String mPrice;
	private String mType;
	private String mBalance;
	/**
	 * When this equals "event", a full balance payment ends the screen with result 1005 instead of
	 * opening the result screen.
	 */
	private String type;
	private IOrderService orderService;
	String token ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_blance_dialog);
		initView();
	}
	
	private void initView(){
		// This activity implements IOrderCallBack and is passed in here, which is how payByBalance
		// results reach onSuccess and onFailure below.
		orderService = new OrderServiceImpl(this);
		mNo = getIntent().getStringExtra("order_no");
		mPrice = getIntent().getStringExtra("order_price");
		mType = getIntent().getStringExtra("pay_type");
		mBalance = getIntent().getStringExtra("balance");
		type = getIntent().getStringExtra("type");
		cancelBtnText = (TextView) findViewById(R.id.cancel);
		okBtnText = (TextView) findViewById(R.id.ok);
		canUserBalanceMoneyText = (TextView) findViewById(R.id.canuser_balance_text);
		payBalanceEdit = (EditText) findViewById(R.id.pay_balance_edit);
		cancelBtnText.setOnClickListener(this);
		okBtnText.setOnClickListener(this);
		canUserBalanceMoneyText.setText("￥"+ mBalance);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//取消
		case R.id.cancel:
			PayCurrentByBalanceActivity.this.finish();
			break;
		//确认支付
		case R.id.ok:
			// An empty password field only shows a "please enter payment password" toast, and no
			// request is sent.
			if(!TextUtils.isEmpty(payBalanceEdit.getText().toString())){
				orderService.payByBalance(token, mNo,payBalanceEdit.getText().toString());
			}else{
				AppUtil.showToast(this, "请输入支付密码");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Acts when fucName is a suffix of "balancePay", for example "balancePay" itself;
		// callbacks that do not match change nothing.
		if ("balancePay".endsWith(fucName)) {
			PayResponse pr = (PayResponse) data;
			// 余额全额支付,直接返回付款成功
			if (pr.getAll_pay().equals("Y")) {
				// 如果类型为活动,返回结果并关闭
				if (!TextUtils.isEmpty(type) && type.equals("event")) {
					// Hands result code 1005 back to the caller and closes without showing the
					// payment result screen.
					setResult(1005);
					finish();
				} else {// 跳转至付款成功界面
					Intent intent = new Intent();
					// PayResultActivity reads these three extras by the same keys: orderNum,
					// orderMoney and orderTime.
					intent.putExtra("orderNum", pr.getMerge_code());
					intent.putExtra("orderMoney", pr.getTotal());
					intent.putExtra("orderTime", pr.getDate_modified());
					intent.setClass(this, PayResultActivity.class);
					startActivity(intent);
					finish();
				}
			}else if(pr.getAll_pay().equals("N")){
				Intent intent = new Intent();
				// The whole PayResponse goes back under result code 1003. An all_pay value other
				// than "Y" or "N" sets no result and leaves this screen open.
				intent.putExtra("PayResponseByBalance", pr);
				setResult(1003, intent);
				finish();
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Both branches build the same non-cancelable dialog showing the server's errText. Its
		// single button only dismisses it, so the user stays on this screen and can try again.
		if ("balancePay".endsWith(fucName)) {
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage(errText)
			.setCancelable(false)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					}).show();
		}else {
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(errText)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						}).show();
			}
	}

	@Override
	public void onRequestStart() {

	}
}
