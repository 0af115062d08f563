/*
 * Shows the payment-success screen for an order, filling its text views from string extras of the
 * launching intent. One button opens the order list. The other sets the shared home-tab tag in
 * StaticInfo and opens MainActivity. Both buttons, like the back arrow, finish this screen. Page
 * start and end are reported to Baidu mobstat under the action bar title.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;

public class CookPayResultActivity extends BaseActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(this.getResources().getDrawable(R.drawable.actionbar_back), getResources().getString(R.string.cook_pay_title_label), null, null);
        setContentView(R.layout.cook_pay_result_activity);
        
        String orderNum = getIntent().getStringExtra("orderNum");
        String orderType = getIntent().getStringExtra("orderType");
        String orderTel = getIntent().getStringExtra("orderTel");
        String orderPrice = getIntent().getStringExtra("orderMoney");
        getIntent().getStringExtra("orderPayNo");
        
        // The money line is set only when the "orderMoney" extra is present; the other three lines
        // are formatted even when their extra is null, and String formatting then inserts the text
        // "null".
        if (orderPrice != null) {
        	((TextView) findViewById(R.id.activity_pay_result_orderMoney)).setText(getResources().getString(R.string.pay_success_text, orderPrice));
        }
        ((TextView) findViewById(R.id.activity_pay_result_orderNum)).setText(getResources().getString(R.string.pay_orderNum_text, orderNum));
        ((TextView) findViewById(R.id.activity_pay_result_type)).setText(getResources().getString(R.string.book_order_detail_payway_label, orderType));
        ((TextView) findViewById(R.id.activity_pay_result_text)).setText(
        		getResources().getString(R.string.pay_result_text, orderTel));
        
        ((Button) findViewById(R.id.activity_pay_result_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// No extras are passed, so the order list opens without being pointed at this
				// order.
				intent.setClass(CookPayResultActivity.this, OrderNewListActivity.class);
				startActivity(intent);
				finish();
			}
		});
        
        ((Button) findViewById(R.id.activity_pay_result_btn_home)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static tab tag is written before MainActivity starts; its value is the home
				// tab's label string.
				StaticInfo.mCurClickFragmentTag = getResources().getString(R.string.tab_home);
				startActivity(new Intent(CookPayResultActivity.this, MainActivity.class));
				finish();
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
    protected void onResume() {
		super.onResume();
		// The action bar title serves as the page name, so onPause must report the same text to
		// close this page.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
