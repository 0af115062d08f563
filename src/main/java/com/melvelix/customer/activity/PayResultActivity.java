/*
 * Shows a payment-success summary. The order number, amount and time passed in as "orderNum",
 * "orderMoney" and "orderTime" are formatted into string resources, and the amount goes through
 * CommonUtils.getDecimal with 2. The main button opens the order list with tag_from "pay_result"
 * and closes this screen. The action bar back arrow and the hardware back key both open
 * MainActivity.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.util.CommonUtils;

public class PayResultActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		String orderNum = getIntent().getStringExtra("orderNum");
		String orderMoney = getIntent().getStringExtra("orderMoney");
		String orderTime = getIntent().getStringExtra("orderTime");
		setContentView(R.layout.pay_result_activity);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.cook_pay_title_label), null,
				null);
		((TextView) findViewById(R.id.activity_pay_result_orderNum))
				.setText(getResources().getString(R.string.pay_orderNum_text,
						orderNum));
		((TextView) findViewById(R.id.activity_pay_result_orderMoney))
				.setText(getResources().getString(R.string.pay_success_text,
						CommonUtils.getDecimal(orderMoney, 2)));
		((TextView) findViewById(R.id.activity_pay_result_orderTime))
				.setText(getResources().getString(R.string.pay_orderData_text,
						orderTime));
		Button button = (Button) findViewById(R.id.activity_pay_result_btn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PayResultActivity.this,
						OrderNewListActivity.class);
				intent.putExtra("tag_from", "pay_result");
				startActivity(intent);
				finish();
			}
		});
		// Unlike the main button, the back arrow opens MainActivity without calling finish here.
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toMain();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService
				.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	private void toMain() {
		Intent intent = new Intent();
		intent.setClass(PayResultActivity.this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens MainActivity on the back key, then still passes the event to super, so the default
		// back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toMain();
		}
		return super.onKeyDown(keyCode, event);
	}
}
