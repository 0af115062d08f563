/*
 * Shows an order-confirmation screen for shopping-list items or a single buy-now product, and
 * submits the order. Data arrives through the IAppCallBack methods: every successful request
 * except "commitOrder" yields an OrderConfirm, which refreshUI renders into address, price,
 * product, coupon, box and shipping views. User choices come back through onActivityResult and are
 * kept in fields that commitOrder later reads: the address, the shipping parameters, the invoice
 * fields and the box selection flags. Submitting runs commitOrderPreJudge, then the optional
 * confirmation dialog in displayDiscoverMsg, then commitOrder. A successful commit opens
 * PaymentActivity and closes this screen.
 */
package com.melvelix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.OrderConfirmBoxAdapter;
import com.melvelix.customer.adapter.OrderProductImgAdapter;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.shoppinglist.OrderConfirm;
import com.melvelix.customer.dto.shoppinglist.OrderConfirmPrice;
import com.melvelix.customer.dto.shoppinglist.OrderProducts;
import com.melvelix.customer.dto.shoppinglist.ShippingMethod;
import com.melvelix.customer.dto.shoppinglist.ShoppingList;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.dto.user.Box;
import com.melvelix.customer.dto.user.Discount;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IShoppingListService;
import com.melvelix.customer.service.impl.ShoppingListServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.view.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderConfirmActivity extends BaseActivity implements IAppCallBack{
	
	private GridViewInScrollView mListView;
	private IShoppingListService mService;
	private OrderConfirmBoxAdapter mAdapter;
	private OrderProductImgAdapter mAdapterImage;
	private Gallery mBox;
	/**
	 * Product groups from the latest OrderConfirm; geteShopitemList flattens them into
	 * shoppingList for the image grid and the item count.
	 */
	private List<ShoppingList> mListProduct = new ArrayList<ShoppingList>();
	private List<ShoppingListItem> shoppingList = new ArrayList<ShoppingListItem>();
	/**
	 * Boxes shown in the gallery; the click handler toggles their selected flag and getSelectBoxId
	 * reads it back at submit time.
	 */
	private List<Box> mListBox = new ArrayList<Box>();
	private List<Discount> mListDiscount = new ArrayList<Discount>();
	private TextView mAddAddress, mAddrName,mAddTel;
	private ProgressBar mProgress;
	private TextView mShippingMethod;
	private TextView mProductPrice,mDiscountPrice,mOtherDiscountPrice,mOrderDelivery,mOrderPrice,mOrderTotalPrice;
	private Spinner mDiscount;
	private EditText mComment;
	/**
	 * Delivery parameters sent with the order (delivery_code, delivery, post_type); refreshUI
	 * fills defaults only while this map is empty, so a time picked via request 112 survives later
	 * refreshes.
	 */
	private HashMap<String, String> mParaShippingMethod = new HashMap<String, String>();
	private RelativeLayout mAddress,mShippingTime;
	/**
	 * Address picked through request 111; when set, it overrides the server's default address on
	 * every refresh.
	 */
	private Address mAddr;
	/**
	 * Latest server response, null until the first successful check; the click handlers test it
	 * before use.
	 */
	private OrderConfirm mOrderConfirm;
	/**
	 * Shopping item ids passed in the "select" extra; checkOrder only sends a request when this
	 * list is non-empty.
	 */
	private ArrayList<String> mLstShoppingItemId = new ArrayList<String>();
	private TextView mBoxTitle;
	private TextView mNoAddress;
	private LinearLayout invoiceLin;
	private TextView invoiceContent;
	private LinearLayout productsLin;
	private TextView productsCountText;
	private String invoiceTitle;
	private String invoiceType;
	/**
	 * Spinner position last used for a request; 0 is the placeholder entry meaning no coupon.
	 */
	private int mDisountIndex = 0;
	private LinearLayout mDiscountLl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm);
		init();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both checkOrder and buyNow run on every resume, so returning from a child screen reloads
		// the order totals.
		mLstShoppingItemId = getIntent().getStringArrayListExtra("select");
		checkOrder();
		String productId = getIntent().getStringExtra("product_id");
		int qty = getIntent().getIntExtra("qty", 1);
		if (!TextUtils.isEmpty(productId)){
			// The quantity extra defaults to 1 and is sent as a string.
			mService.buyNow(productId, qty + "", null);
		}
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
		
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
	
	private void init(){
		mProgress = AppUtil.createProgressBar(OrderConfirmActivity.this);
		mService = new ShoppingListServiceImpl(this);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.shopping_order_confirm), null, null);
		mShippingTime = (RelativeLayout) findViewById(R.id.rl_shipping_time);
		mBox = (Gallery) findViewById(R.id.order_confirm_box);
		mAddress = (RelativeLayout) findViewById(R.id.rl_address);
		mAddrName = (TextView) findViewById(R.id.user_name);
		mAddTel = (TextView) findViewById(R.id.user_phone);
		mAddAddress = (TextView) findViewById(R.id.user_addr);
		mOrderPrice = (TextView) findViewById(R.id.order_price);
		mProductPrice = (TextView) findViewById(R.id.order_product_price);
		mOrderDelivery = (TextView) findViewById(R.id.order_delivery);
		mListView = (GridViewInScrollView) findViewById(R.id.order_products_contain);
		mDiscount = (Spinner) findViewById(R.id.order_discount);
		mShippingMethod = (TextView) findViewById(R.id.order_shipping_method);
		mOrderTotalPrice = (TextView) findViewById(R.id.order_total_price);
		mComment = (EditText) findViewById(R.id.order_comment);
		mBoxTitle = (TextView) findViewById(R.id.order_confirm_box_title);
		mNoAddress = (TextView) findViewById(R.id.user_no_address);
		mDiscountLl = (LinearLayout) findViewById(R.id.order_discount_ll);
		mDiscountPrice = (TextView) findViewById(R.id.order_discount_price);
		mOtherDiscountPrice = (TextView) findViewById(R.id.order_orther_discount);
		invoiceLin = (LinearLayout) findViewById(R.id.order_invoice_lin);
		invoiceContent = (TextView) findViewById(R.id.invoice_content);
		productsLin = (LinearLayout) findViewById(R.id.order_products_lin);
		productsCountText = (TextView) findViewById(R.id.order_products_count_text);
		mAdapterImage = new OrderProductImgAdapter(this);
		// The box adapter starts bound to the same list object the click handler updates;
		// refreshUI later rebinds it to the server's list.
		mAdapter = new OrderConfirmBoxAdapter(OrderConfirmActivity.this);
		mAdapter.setmList(mListBox);
		mBox.setAdapter(mAdapter);
		mListView.setAdapter(mAdapterImage);
	}
	private void initListener(){
		//返回上一页
		this.getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OrderConfirmActivity.this.finish();
			}
		});
		
		invoiceLin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderConfirmActivity.this, OrderInvoiceActivity.class);
				intent.putExtra("invoiceTitle", invoiceTitle);
				intent.putExtra("invoiceType", invoiceType);
				// Request codes 111, 112 and 113 match the result codes this screen expects back,
				// and onActivityResult checks both.
				startActivityForResult(intent, 113);
			}
		});
		
		productsLin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the product groups are passed on, wrapped in a new OrderProducts, not the
				// whole response.
				if (mOrderConfirm != null){
					Intent intent = new Intent();
					intent.setClass(OrderConfirmActivity.this, OrderProductListActivity.class);
					OrderProducts products = new OrderProducts();
					products.setProduct_datas(mOrderConfirm.getProduct_datas());
					intent.putExtra("mOrderConfirm", products);
					startActivity(intent);
				}
				
			}
		});
		
		mBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//用来计算第position项
				int visibleP = position - mBox.getFirstVisiblePosition(); 
				// Gallery child views are indexed from the first visible item, e.g. position 5
				// with first visible 3 gives child 2; the tag is the adapter's ViewHolder.
				OrderConfirmBoxAdapter.ViewHolder holder = (OrderConfirmBoxAdapter.ViewHolder) mBox.getChildAt(visibleP).getTag();
				// The top image's visibility and the Box selected flag are flipped together, so
				// what is shown matches what getSelectBoxId will submit.
				if (holder.pic_top.getVisibility() == View.GONE){
					holder.pic_top.setVisibility(View.VISIBLE);
					mListBox.get(position).setSelected(true);
				}else{
					holder.pic_top.setVisibility(View.GONE);	
					mListBox.get(position).setSelected(false);
				}
			}
		});
		
		mAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOrderConfirm == null){
					return;
				}
				Intent intent = new Intent();
				// An empty address id means the user has no saved address, so the create screen
				// opens without expecting a result; otherwise the address list returns a pick via
				// request 111.
				if (TextUtils.isEmpty(mOrderConfirm.getDefault_address().getAddress_id())){
					intent.setClass(OrderConfirmActivity.this, UserAddressCreateActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(OrderConfirmActivity.this, UserAddressActivity.class);
					intent.putExtra("flag", "order");
					startActivityForResult(intent, 111);
				}
			}
		});
		mShippingTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderConfirmActivity.this, OrderNewShippingMethodActivity.class);
				// The current "date time" text is handed over as the starting value.
				intent.putExtra("sendTime", mShippingMethod.getText().toString());
				startActivityForResult(intent, 112);
			}
		});
		findViewById(R.id.order_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOrderConfirm != null){
					commitOrderPreJudge();
				}
			}
		});
		
		mDiscount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The spinner also fires when refreshUI sets its adapter and restores
				// mDisountIndex; the comparison stops those repeat events from starting another
				// checkOrder request.
				if ( mDisountIndex != arg2){
					mDisountIndex = arg2;
					checkOrder();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == 111){
			mAddr = (Address) data.getSerializableExtra("address");
			// The order object is updated too, so commitOrder sends the newly chosen address id.
			setAddressUI(mAddr.getUsername(), mAddr.getTelephone(), "" + mAddr.getZone() + mAddr.getCity() + mAddr.getDistrict() + mAddr.getAddress());
			
			mOrderConfirm.setDefault_address(mAddr);
		}else if (requestCode == 112 && resultCode == 112){
			String sendTime = data.getStringExtra("shipping_item");
			if (sendTime != null){
				mShippingMethod.setText(sendTime);
				
				// The fourth shipping method's code is always used, together with post_type "4";
				// only the delivery text comes from the picker.
				mParaShippingMethod.put("delivery_code", mOrderConfirm.getShipping_method().get(3).getCode());
				mParaShippingMethod.put("delivery", sendTime);
				mParaShippingMethod.put("post_type", "4");
			}
		}else if (resultCode == RESULT_OK){
			displayDiscoverMsg();	
		}else if (requestCode == 113 && resultCode == 113){
			invoiceTitle = data.getStringExtra("invoiceTitle");
			invoiceType = data.getStringExtra("invoiceType");
			invoiceContent.setText(invoiceTitle);
		}
	}
	private void setAddressUI(String name, String tel, String addr){
		mAddrName.setText(name);
		mAddTel.setText(tel);
		mAddAddress.setText(addr);
	}
	
	private void refreshUI(){
		// A previously picked address replaces the one in each new response, so a re-check after a
		// coupon change keeps the user's choice.
		if (mAddr != null){
			mOrderConfirm.setDefault_address(mAddr);
		}
		
		Address addr = mOrderConfirm.getDefault_address();
		if(!TextUtils.isEmpty(addr.getAddress_id())){
			setAddressUI(addr.getUsername(), addr.getTelephone(),  addr.getZone() + addr.getCity() + addr.getDistrict() + addr.getAddress());
			mNoAddress.setVisibility(View.GONE);
		}else{
			mNoAddress.setVisibility(View.VISIBLE);
		}
		
		// Price rows are matched by code: "total" fills both total views, "shipping" and
		// "sub_total" fill their own views, and any other code is summed into one figure, e.g.
		// rows of -5 and -3 show -8.
		List<OrderConfirmPrice> price = mOrderConfirm.getTotal();
		double mOtherPrice = 0;
		for (OrderConfirmPrice p : price) {
			if(p.getCode().equals("total")){
				mOrderPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(p.getText(), 2)));
				mOrderTotalPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(p.getText(), 2)));
			}else if (p.getCode().equals("shipping")){
				mOrderDelivery.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(p.getText(), 2)));
			}else if (p.getCode().equals("sub_total")){
				mProductPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(p.getText(), 2)));
			}else{
				mOtherPrice += Double.valueOf(p.getText());
			}	
		}
		mOtherDiscountPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal("" + mOtherPrice, 2)));
		
		mListProduct = mOrderConfirm.getProduct_datas();
		geteShopitemList();
		mAdapterImage.setmList(shoppingList);
		mAdapterImage.notifyDataSetChanged();
		
		// The count is the number of item rows after flattening, not the sum of quantities.
		productsCountText.setText("共" + shoppingList.size() +"件");
		
		mListDiscount = mOrderConfirm.getCoupon();
		if (mListDiscount != null && mListDiscount.size() > 0){
			// Position 0 of the spinner is the no-coupon entry added by getDiscountList, so coupon
			// i sits at position i+1.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_black, getDiscountList(mListDiscount));  
			adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
	        mDiscount.setAdapter(adapter);
	        mDiscountLl.setVisibility(View.VISIBLE);
	        // Restoring the stored index keeps the chosen coupon after the adapter is replaced;
	        // the listener ignores it because the index is unchanged.
	        mDiscount.setSelection(mDisountIndex);
		}else{
			mDiscountLl.setVisibility(View.GONE);
		}
		
		// Box selections are read from the Box objects in this newly received list.
		mListBox = mOrderConfirm.getChest();
		if (mListBox.size() > 0){
			mAdapter.setmList(mListBox);
			mAdapter.notifyDataSetChanged();
			mBoxTitle.setVisibility(View.VISIBLE);
			if (mListBox.size() > 1){
				mBox.setSelection(1);
			}
		}else{
			mBoxTitle.setVisibility(View.GONE);
		}
		// The default delivery is the first available date with its first time range, stored in
		// the same "date time" form that displayDiscoverMsg splits.
		if (mParaShippingMethod.keySet().size() == 0){
			List<String> dateList = DateUtil.getOrderShippingDateList();
			List<String> timeList = DateUtil.getOrderShippingTimeRangeList(dateList.get(0));
			mShippingMethod.setText(dateList.get(0) + " " + timeList.get(0));
			mParaShippingMethod.put("delivery_code", mOrderConfirm.getShipping_method().get(3).getCode());
			mParaShippingMethod.put("delivery", dateList.get(0) + " " + timeList.get(0));
			mParaShippingMethod.put("post_type", "4");
		}
		
	}
	
	
	/**
	 * The returned list is one entry longer than the coupon list because of the leading
	 * placeholder.
	 */
	private List<String> getDiscountList(List<Discount> lst){
		List<String> list = new ArrayList<String>();
		list.add("不使用折扣券");
		for (Discount d : lst){
			list.add(d.getCoupon_name());
		}
		return list;
	}
	
	/**
	 * Clears before refilling, because refreshUI runs after every successful check.
	 */
	private void geteShopitemList(){
		shoppingList.clear();
		for (ShoppingList list : mListProduct) {
			shoppingList.addAll(list.getProduct_data());
		}
	}
	
	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgress);
		if (data != null){
			// A successful commit yields an OrderItem; every other call name is treated as a new
			// OrderConfirm.
			if (fucName.equals("commitOrder")){
				OrderItem order = (OrderItem) data;
				Intent intent = new Intent();
				intent.setClass(OrderConfirmActivity.this, PaymentActivity.class);
				intent.putExtra("order_no", order.getOrder_no());
				intent.putExtra("total", order.getTotal());
				intent.putExtra("productNames", getSelectedProductName());
				startActivity(intent);
				// Finishing here keeps the back button from returning to an order that has already
				// been submitted.
				finish();
			}else{
				mOrderConfirm = (OrderConfirm) data;
				refreshUI();	
			}
			
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgress);
		// Only the server's error text is shown; the current screen state is left as it was.
		AppUtil.showToast(OrderConfirmActivity.this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}
	
	private List<String> getSelectBoxId(){
		List<String> lst = new ArrayList<String>();
		for (Box b : mListBox){
			if (b.isSelected()){
				lst.add(b.getCustomer_chest_id());
			}
		}
		return lst;
	}
	
	/**
	 * Gives the first item's name followed by "等" once, e.g. items A and B give "A等"; the length
	 * check skips every later item.
	 */
	private String getSelectedProductName(){
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mListProduct.size(); i++) {
			ShoppingList sl = mListProduct.get(i);
			if (sl.getProduct_data() != null){
				for (int j = 0; j < sl.getProduct_data().size();j++) {
					if (builder.toString().length() == 0){
						ShoppingListItem item = sl.getProduct_data().get(j);
						builder.append(item.getName());
						builder.append("等");
					}
				}	
			}
		}
		return builder.toString();
	}
	
	private void commitOrder(){
		// Both a non-null address and a non-empty address id are required; otherwise only a toast
		// is shown and nothing is sent.
		if (mOrderConfirm.getDefault_address() != null && !TextUtils.isEmpty(mOrderConfirm.getDefault_address().getAddress_id())){
			String couponId = getDiscountId();
			mService.commitOrder(null, couponId, mOrderConfirm.getDefault_address().getAddress_id(), getSelectBoxId(), invoiceType, invoiceTitle, mComment.getText().toString(), mParaShippingMethod);
		}else{
			AppUtil.showToast(OrderConfirmActivity.this, "请输入收货地址");
		}
	}
	
	private void commitOrderPreJudge(){
		// The stored "telephone_validate" flag must equal "1" for the binding step to be skipped.
		String isBindedMobile = CommonUtils.getSharePrefs("telephone_validate", "" ,this);
		if (isExistYiyuanProduct()){
			if (isBindedMobile.equals("1")){
				displayDiscoverMsg();
			}else{
				Intent intent=new Intent();
				intent.setClass(OrderConfirmActivity.this,PhoneBindingActivity.class);
				intent.putExtra("flag", 1);
				// The binding screen's RESULT_OK is handled by the RESULT_OK branch in
				// onActivityResult, which continues the submission.
				startActivityForResult(intent, 100);
			}
		}else{
			displayDiscoverMsg();
		}
	}
	
	
	Dialog mDialog;
	//18点开始的配送时段先弹窗确认，否则直接提交订单
	private void displayDiscoverMsg(){
        final String shippingText = mShippingMethod.getText().toString();
		// The text is expected in the "date time" form, so the second part is the time range.
		String[] array = shippingText.split(" ");
		if (array[1] != null && array[1].startsWith("18")){
			//布局器
			LayoutInflater inflater =LayoutInflater.from(OrderConfirmActivity.this);
			//加载布局
			View v=inflater.inflate(R.layout.dialog_layout, null);
			TextView tv=(TextView) v.findViewById(R.id.dialog_title);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			TextView naviBtn=(TextView) v.findViewById(R.id.negativeButton);
			TextView posiBtn=(TextView) v.findViewById(R.id.positiveButton);
			tv.setText("配送时间：" + mShippingMethod.getText().toString() + "\n" + "配送地址：" + mAddAddress.getText().toString());
			
			naviBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					// Cancelling only closes the dialog; no order is sent.
					mDialog.cancel();
				}
			});
			posiBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View view) {
					mDialog.cancel();
					// Submission continues only after this confirmation.
					commitOrder();
				}
				
			});
			mDialog = new Dialog(OrderConfirmActivity.this, R.style.Dialog);
			mDialog.setContentView(v);
			mDialog.show();
			
		}else{
			commitOrder();
		}
		
	}
	
	/**
	 * Used both on resume and after a coupon change; the coupon id is null when no coupon is
	 * chosen.
	 */
	private void checkOrder(){
		if (mLstShoppingItemId != null && mLstShoppingItemId.size() > 0){
			String couponId = getDiscountId();
			mService.checkOrder(couponId, mLstShoppingItemId, null);
		}
	}
	
	private String getDiscountId(){
		String couponId = null;
		// Index 0 yields null (no coupon); otherwise the spinner position minus 1 maps onto the
		// coupon list, e.g. position 2 gives coupon index 1.
		if (mListDiscount != null && mListDiscount.size() > 0 && mDisountIndex != 0){
			couponId = mListDiscount.get(mDiscount.getSelectedItemPosition() - 1).getCustomer_coupon_id();
		}
		return couponId;
	}
	
	/**
	 * True if any item anywhere in the order has is_yiyuangou "1" and already_buy_yiyuangou "0";
	 * the loops do not stop early, but the result is the same.
	 */
	private boolean isExistYiyuanProduct(){
		boolean isExisted = false;
		for (int i = 0; i < mOrderConfirm.getProduct_datas().size(); i++) {
			ShoppingList sl = mOrderConfirm.getProduct_datas().get(i);
			for (int j = 0; j < sl.getProduct_data().size();j++) {
				ShoppingListItem item = sl.getProduct_data().get(j);
				if (item.getIs_yiyuangou().equals("1") && item.getAlready_buy_yiyuangou().equals("0")){
					isExisted = true;
				}
			}	
		}
		return isExisted;
	}
}
