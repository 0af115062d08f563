/*
 * A menu screen whose three rows each open a separate list screen: boxes, sale discounts and cash
 * vouchers. One onClick dispatches on the clicked view's id, the back button closes the screen,
 * and onResume and onPause report page start and end under the action-bar title.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

public class UserDiscountActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_discount);
        setActionBar(this.getResources().getDrawable(R.drawable.actionbar_back), 
        		"我的优惠", "");
        this.init();
	}
	
	private void init(){
		// This activity itself is the click listener for all three rows, so the routing happens in
		// onClick.
		this.findViewById(R.id.user_discount_box_rl).setOnClickListener(this);
		this.findViewById(R.id.user_discount_sale_rl).setOnClickListener(this);
		this.findViewById(R.id.user_discount_cash_rl).setOnClickListener(this);
		
		this.getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserDiscountActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click, and only its target class changes per case; an id that
		// matches no case starts nothing.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.user_discount_box_rl:
			intent.setClass(this, UserDiscountBoxActivity.class);
			startActivity(intent);
			break;
		case R.id.user_discount_sale_rl:
			intent.setClass(this, UserDiscountSaleActivity.class);
			startActivity(intent);
			break;
		case R.id.user_discount_cash_rl:
			intent.setClass(this, UserDiscountCashActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, this.getActionBarTitle().getText().toString());;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, this.getActionBarTitle().getText().toString());;
	}

}
