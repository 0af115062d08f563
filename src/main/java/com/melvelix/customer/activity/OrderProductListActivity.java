/*
 * Lists the products of an order passed as the serialized "mOrderConfirm" extra. The adapter
 * receives the grouped product lists unchanged, while their items are flattened only to count them
 * for the action bar text. Without the extra, the list has no adapter and the right-hand text is
 * empty.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melvelix.customer.R;
import com.melvelix.customer.adapter.OrderConfirmProductListAdapter;
import com.melvelix.customer.dto.shoppinglist.OrderProducts;
import com.melvelix.customer.dto.shoppinglist.ShoppingList;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

public class OrderProductListActivity extends BaseActivity{
	
	private ListView mListView;
	private OrderConfirmProductListAdapter adapter;
	private OrderProducts mOrderConfirm;
	private List<ShoppingListItem> mList = new ArrayList<ShoppingListItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_product_list);
		mOrderConfirm = (OrderProducts) getIntent().getSerializableExtra("mOrderConfirm");
		mListView = (ListView) findViewById(R.id.listview);
		if(mOrderConfirm != null){
			geteShopitemList();
			setActionBar(getResources().getDrawable(R.drawable.actionbar_back), 
					"购物清单", "共"+mList.size()+"件");
			
			adapter = new OrderConfirmProductListAdapter(this);
			adapter.setmList(mOrderConfirm.getProduct_datas());
			mListView.setAdapter(adapter);
		}else{
			setActionBar(getResources().getDrawable(R.drawable.actionbar_back), 
					"购物清单", "");
		}
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Clears the list first, so repeated calls do not double-count. For example, two shopping
	 * lists holding 2 and 3 items give mList.size() 5.
	 */
	private void geteShopitemList(){
		mList.clear();
		for(ShoppingList mList1 : mOrderConfirm.getProduct_datas()){
			mList.addAll(mList1.getProduct_data());
		}
		
	}
}
