/*
 * Lets the user pick a shipping method from the parcelable "method" list in an expandable list and
 * returns it as "shipping_item" with result code 112. Only the last method gets child rows, the
 * days from DateUtil.getLastDay(8). A group without days returns as soon as it is clicked.
 * Clicking a day child first stores that day's text in the method and then returns it.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.OrderShippingMethodAdapter;
import com.melvelix.customer.dto.shoppinglist.ShippingMethod;
import com.melvelix.customer.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderShippingMethodActivity extends BaseActivity {
	private ExpandableListView mListview;
	private List<ShippingMethod> mList = new ArrayList<ShippingMethod>();
	private OrderShippingMethodAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_shipping_method);
		setActionBar(this.getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.shopping_shipping_method), null,null);
		// Replaces the empty default list. addWeekInfo reads its last element, so the extra must
		// hold at least one method.
		mList = getIntent().getParcelableArrayListExtra("method");
		
		mListview = (ExpandableListView) findViewById(R.id.listview);
		mAdapter = new OrderShippingMethodAdapter(this);
		// Runs before the list is handed to the adapter, so the adapter already sees the last
		// method's days.
		addWeekInfo();
		mAdapter.setmList(mList);
		mListview.setAdapter(mAdapter);
		mListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				mList.get(groupPosition).setDayText(mList.get(groupPosition).getDays().get(childPosition));
				Intent intent = new Intent();
				intent.putExtra("shipping_item", (Parcelable) mList.get(groupPosition));
				setResult(112, intent);
				finish();
				return false;
			}
		});
		mListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Groups that have days return false without finishing, so the list's default
				// click handling applies to them.
				if(mList.get(groupPosition).getDays() == null){
					Intent intent = new Intent();
					intent.putExtra("shipping_item", (Parcelable) mList.get(groupPosition));
					setResult(112, intent);
					finish();
				}
				return false;
			}
		});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void addWeekInfo(){
		// Only the final method gets day entries, so it is the only group with child rows.
		mList.get(mList.size()-1).setDays(DateUtil.getLastDay(8));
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
