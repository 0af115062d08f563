package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Pays a newly committed order: the order number, total and contact phone are handed on to the
 * app's payment screen, and this screen closes.
 */
public class CookOrderPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(getIntent());
		intent.setClass(this, PaymentActivity.class);
		startActivity(intent);
		finish();
	}
}
