/*
 * Shows one take-away order: onCreate reads the order id and numeric status from the intent, binds
 * views in init(), and asks the order service for the order; the service answers through onSuccess
 * or onFailure, keyed by the call name. A successful getOrderInfo fills products, totals, extra
 * payments and shipping data in showOrderDetail, which also decides the action buttons and wires
 * their clicks. Those clicks call back into the order service (nowPayment, cancelOrder) or open
 * the review, return or scanned-code screens. The action bar chosen from the intent status and the
 * scan count from the loaded order together decide whether the top-right area shows.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.pay.SecondPay;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.order.order.OrderTotals;
import com.melvelix.customer.dto.order.order.ProductGroup;
import com.melvelix.customer.dto.order.order.UserOrder;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.ITakeAwayCallBack;
import com.melvelix.customer.service.ITakeAwayService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.service.impl.TakeAwayServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.widget.OrderDetailItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TakeAwayOrderDetailActivity extends BaseActivity implements ITakeAwayCallBack,IOrderCallBack
{
	private TextView orderNumText;
	private TextView orderStatus;
	private TextView orderDate;
	private TextView paymentMethod;
	private TextView payMoney;
	private TextView comment;
	private TextView address;
	private TextView stamp;
	private TextView user;
	private TextView phone;
	private TextView invoice;
	private LinearLayout procutContainer;
	private LinearLayout orderDetailMoneyContainer;
	private Button returnBtn;
	private Button commentBtn;
	private Button cancelBtn;
	private String orderId;
	private TextView orderResTitle;
	private IOrderService orderService;
	private String token;
	private UserOrder userOrder;
	private FinalBitmap fb;
	private ITakeAwayService takeAwayService;
	private TextView payTotalText,payProductTotalText,payDeliveryText,payDiscountText,payDiscountNumText,payOtherSaleText,payVoucherText,payVoucherCodeText;
	private TextView payBalanceText;
	private LinearLayout payDiscountLin,payDiscountNumLin,payVoucherLin,payVoucherCodeLin;
	private LinearLayout payBalanceLin;
	
	/**
	 * Order status passed by the caller, used only to choose the action bar style before the order
	 * has loaded.
	 */
	private int statusId;
	/**扫码总数*/
	private TextView mCodeCountText;
	private String scanCount;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_away_order_detail);
		orderId = getIntent().getStringExtra("orderId");
		// The "statusId" extra must be a numeric string; a missing or non-numeric value throws
		// here and the screen never opens.
		statusId = Integer.parseInt(getIntent().getStringExtra("statusId"));
		// Falls back to an empty token when none is stored; the request is still sent with it.
		token = CommonUtils.getSharePrefs("token", "", this);
		initActionBar();
		orderService = new OrderServiceImpl(this);
		takeAwayService = new TakeAwayServiceImpl(this);
		// The result arrives through onSuccess("getOrderInfo"), whose handler writes into the
		// views that init() binds.
		orderService.getOrderInfo(token, orderId);
		init();
	}
	
	private void initActionBar()
	{
		LinearLayout rightView = getActionBarRightLayout();
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.cook_right_code_list_item, rightView, false);
		//设置扫码总数
		mCodeCountText = (TextView)relativeLayout.findViewById(R.id.user_evalute_user_upload_pic_index_text);
		// Status 1 gets a bar with a right-hand drawable; its click starts payment once
		// showOrderDetail has set the listener. Statuses 2, 9, 10, 11 and 12 get the take-away bar
		// carrying the scan-count view. Every other status gets a plain back bar.
		if(statusId == 1){
			setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "订单详情", null, getResources().getDrawable(R.drawable.actionbar_nowbuy));
			getActionBarLeft().setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}else if(statusId == 2 || statusId == 12|| statusId == 9 || statusId == 10|| statusId == 11){
			setTakeAwayActionBar(getResources().getDrawable(R.drawable.actionbar_back), 
					"订单详情", null, null, 
					null, null,"", null, relativeLayout);
		}else{
			setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "订单详情", null, null);
		}					
		// Hidden for every status; only updateBookedDishes can show it again, once the order
		// reports a positive scan count.
		getActionBarRightLayout().setVisibility(View.GONE);
		// Set after the branches, so the back action finishes the screen whichever bar was built.
		getActionBarLeft().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Opens the list of scanned codes for this order, keyed by "order_id".
		getActionBarRightLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeAwayOrderDetailActivity.this, BookCodeListActivity.class);
				intent.putExtra("order_id", orderId);
				startActivity(intent);
			}
		});
	}
	private void init()
	{
		 fb = FinalBitmap.create(this);  
		orderNumText = (TextView) findViewById(R.id.activity_order_detail_orderNum);
		orderStatus = (TextView) findViewById(R.id.activity_order_detail_status);
		orderDate = (TextView) findViewById(R.id.activity_order_detail_orderDate);
		paymentMethod = (TextView) findViewById(R.id.activity_order_detail_paymentMethod);
		payMoney = (TextView) findViewById(R.id.activity_order_detail_paymoney);
		comment = (TextView) findViewById(R.id.activity_order_detail_comment);
		address = (TextView) findViewById(R.id.activity_order_detail_address);
		stamp = (TextView) findViewById(R.id.activity_order_detail_stamp);
		user = (TextView) findViewById(R.id.activity_order_detail_user);
		phone = (TextView) findViewById(R.id.activity_order_detail_phone);
		invoice = (TextView) findViewById(R.id.activity_order_detail_invoice);
		procutContainer = (LinearLayout) findViewById(R.id.activity_order_detail_productContainer);
		orderDetailMoneyContainer = (LinearLayout) findViewById(R.id.activity_order_detail_moneyContainer);
		returnBtn = (Button) findViewById(R.id.activity_order_detail_returnBtn);
		commentBtn = (Button) findViewById(R.id.activity_order_detail_commentBtn);
		cancelBtn = (Button) findViewById(R.id.activity_order_detail_cancelBtn);
		orderResTitle = (TextView)findViewById(R.id.restanuntTtile);
		
		payTotalText = (TextView)findViewById(R.id.payTotalText);
		payProductTotalText = (TextView)findViewById(R.id.payProductTotalText);
		payDeliveryText = (TextView)findViewById(R.id.payDeliveryText);
		payDiscountText = (TextView)findViewById(R.id.payDiscountText);
		payDiscountNumText = (TextView)findViewById(R.id.payDiscountNumText);
		payOtherSaleText = (TextView)findViewById(R.id.payOtherSaleText);
		payVoucherText = (TextView)findViewById(R.id.payVoucherText);
		payVoucherCodeText = (TextView)findViewById(R.id.payVoucherCodeText);
		payBalanceText = (TextView)findViewById(R.id.payBalanceText);
		
		payDiscountLin = (LinearLayout)findViewById(R.id.payDiscountLin);
		payDiscountNumLin = (LinearLayout)findViewById(R.id.payDiscountNumLin);
		payVoucherLin = (LinearLayout)findViewById(R.id.payVoucherLin);
		payVoucherCodeLin = (LinearLayout)findViewById(R.id.payVoucherCodeLin);
		payBalanceLin = (LinearLayout)findViewById(R.id.payBalanceLin);
		// The discount, voucher and balance rows stay hidden until showOrderDetail finds a
		// matching total or payment entry.
		payDiscountLin.setVisibility(View.GONE);
		payDiscountNumLin.setVisibility(View.GONE);
		payVoucherLin.setVisibility(View.GONE);
		payVoucherCodeLin.setVisibility(View.GONE);
		payBalanceLin.setVisibility(View.GONE);
	}
	/**
	 * Shows buttons by status; this method only ever makes buttons visible. Statuses 1 and 12
	 * allow cancelling. 2 and 9 allow a return if not all items were returned. 10 allows both
	 * return and review. 11 allows only review. Example: status 10 with isAllReturn 0 and
	 * isAllCommnet 1 shows only the return button.
	 */
	private void initOrderDetaiLayout(int orderStatusId,int isAllReturn,int isAllCommnet)
	{
		if(orderStatusId ==  1 || orderStatusId == 12){
			cancelBtn.setVisibility(View.VISIBLE);
		}else if(orderStatusId ==  2 || orderStatusId == 9){
			if(isAllReturn == 0){
				returnBtn.setVisibility(View.VISIBLE);
			}
		}
		else if(orderStatusId ==  10){
			if(isAllReturn == 0){
				returnBtn.setVisibility(View.VISIBLE);
			}
			if(isAllCommnet == 0){
				commentBtn.setVisibility(View.VISIBLE);				
			}
			
		}else if(orderStatusId ==  11){
			if(isAllCommnet == 0){
				commentBtn.setVisibility(View.VISIBLE);				
			}
		}
	}
	@Override
	public void onSuccess(Object data, String fucName)
	{
		// Dispatches on the name of the service call that finished; results other than these three
		// are ignored.
		if("getOrderInfo".equals(fucName) && null != data)
		{
			showOrderDetail(data);
		}
		else if("nowPayment".equals(fucName) && null != data)
		{
			// Payment goes on in PaymentActivity with the order number and the total rounded to 2
			// decimals, and this screen closes.
			OrderItem oi = ((OrderItem) data);
			Intent intent= new Intent();
			intent.putExtra("order_no", oi.getOrder_no());
			intent.putExtra("total", CommonUtils.getDecimal(oi.getTotal(),2));
			intent.setClass(TakeAwayOrderDetailActivity.this, PaymentActivity.class);
			startActivity(intent);
			finish();
		}
		else if("cancelOrder".equals(fucName))
		{
			// 取消订单成功
			AppUtil.showToast(this, getResources().getString(R.string.order_cancel_success));
			finish();
		}
	}
	
	/**
	 * Each ProductGroup holds product entries, and each entry becomes one OrderDetailItem row.
	 * Rows are appended to the container, not replacing earlier ones.
	 */
	private void showOrderDetail(Object data) {
		userOrder = ((UserOrder) data);
		if (userOrder.getProduct_list() != null)
		{
			for (int i = 0; i < userOrder.getProduct_list().size(); i++)
			{
				for (int j = 0; j < userOrder.getProduct_list().get(i).getProduct_datas().size(); j++)
				{
					OrderDetailItem odt = new OrderDetailItem(this);
					odt.getProductName().setText(userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_name());

					String price = CommonUtils.getDecimal(
							userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_vipprice(), 2);
					String quantity = userOrder.getProduct_list().get(i).getProduct_datas().get(j).getQuantity();
					String unit = userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_unit();

					odt.getProductPrice().setText(getResources().getString(R.string.order_detail_item_priceAndUnit, price));

					odt.getProductPriceCount().setText(getResources().getString(R.string.order_detail_item_priceCount, quantity));

					// FinalBitmap loads the product image from its address into the row's image
					// view.
					fb.display(odt.getProductImg(), userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_image());

					procutContainer.addView(odt);
				}
			}

		}
		// Shows the top-right code list only when the scan count is above zero.
		updateBookedDishes(userOrder.getScan_count());
		orderResTitle.setText(userOrder.getStore_name());
		orderNumText.setText(userOrder.getOrder_no());
		orderStatus.setText(userOrder.getStatus());
		orderDate.setText(userOrder.getDate_added());
		paymentMethod.setText(userOrder.getPayment_method());
		payMoney.setText(CommonUtils.getDecimal(userOrder.getTotal(), 2));
		comment.setText(userOrder.getComment());
		if (userOrder.getShipping() != null)
		{
			address.setText(userOrder.getShipping().getShipping_address_1());
			stamp.setText(userOrder.getUse_date());
			user.setText(userOrder.getShipping().getShipping_firstname());
			phone.setText(userOrder.getShipping().getShipping_telephone());
		}

		// The invoice line is formatted from two values, the invoice type and the invoice value.
		invoice.setText(getResources().getString(R.string.order_invoice, userOrder.getInvoice_type(),
				userOrder.getInvoice_value()));
		
		// Status, is_all_return and is_all_review come as strings and must parse as integers here,
		// or the remaining setup does not run.
		initOrderDetaiLayout(Integer.parseInt(userOrder.getOrder_status_id()),Integer.parseInt(userOrder.getIs_all_return()),Integer.parseInt(userOrder.getIs_all_review()));

		List<OrderTotals> price = userOrder.getTotals();

		// Sums the values of every totals entry whose code is not total, shipping, sub_total or
		// coupon. Example: two such entries with values "5" and "3" give 8, shown with a leading
		// "-".
		double otherPrice = 0;
		for (OrderTotals p : price)
		{
			if (p.getCode().equals("total"))
			{
				payTotalText.setText(p.getText());
			}
			else if (p.getCode().equals("shipping"))
			{
				payDeliveryText.setText(p.getText());
			}
			else if (p.getCode().equals("sub_total"))
			{
				payProductTotalText.setText(p.getText());
			}
			else if (p.getCode().equals("coupon"))
			{
				// A coupon shows its code and a negated amount, and makes both discount rows
				// visible.
				payDiscountNumText.setText(p.getUse_code());
				payDiscountText.setText("-" + p.getText());
				payDiscountLin.setVisibility(View.VISIBLE);
				payDiscountNumLin.setVisibility(View.VISIBLE);
			}
			else
			{
				otherPrice += Double.valueOf(p.getValue());
			}
			// Rewritten on every pass, so after the loop it holds the running sum formatted to 2
			// decimals.
			payOtherSaleText.setText("-" + getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(otherPrice+"", 2)));
		}

		List<SecondPay> otherPayList = userOrder.getPayments();

		// Only the balance and voucher payment codes are shown, each as a negative yuan amount;
		// other payment codes are skipped.
		if (otherPayList != null && otherPayList.size() > 0)
		{
			for (SecondPay p : otherPayList)
			{
				if (p.getPayment_code().equals("balance"))
				{
					payBalanceText.setText("-￥"+CommonUtils.getDecimal(p.getTotal(), 2));
					payBalanceLin.setVisibility(View.VISIBLE);
				}
				else if (p.getPayment_code().equals("voucher"))
				{
					payVoucherText.setText("-￥"+CommonUtils.getDecimal(p.getTotal(), 2));
					payVoucherCodeText.setText(p.getUse_code());
					payVoucherLin.setVisibility(View.VISIBLE);
					payVoucherCodeLin.setVisibility(View.VISIBLE);
				}
			}
		}

		// These listeners are set only after the order loads, because each one reads fields from
		// userOrder.
		getActionBarRight().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				orderService.nowPayment(token, userOrder.getOrder_no());
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				orderService.cancelOrder(token, userOrder.getOrder_id());
			}
		});
		
		commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("orderId", userOrder.getOrder_id());
				intent.putExtra("orderNum", userOrder.getOrder_no());
				intent.putExtra("bookType","takeaway");
				intent.putExtra("storeName", userOrder.getStore_name());
				intent.setClass(TakeAwayOrderDetailActivity.this, MyEvaluteActivity.class);
				// Request code 1 is matched in onActivityResult to hide the review button after a
				// successful review.
				startActivityForResult(intent, 1);
			}
		});
		
		returnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The return screen gets the order id, time, number and the unrounded total.
				intent.putExtra("returnOrderId", userOrder.getOrder_id());
				intent.putExtra("orderTime", userOrder.getDate_added());
				intent.putExtra("orderNum", userOrder.getOrder_no());
				intent.putExtra("orderMoney", userOrder.getTotal());
				intent.setClass(TakeAwayOrderDetailActivity.this, ReturnProductActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName)
	{
		// Every failed call only shows the server's error text; the screen stays open.
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart()
	{

	}

	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the StatService.onResume call so Baidu statistics can time this page.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A review that completes with RESULT_OK hides the button so the order cannot be reviewed
		// twice from this screen.
		if(resultCode == RESULT_OK && requestCode ==1) {
			commentBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Null or empty counts leave the bar as it is. "3" shows the right area with text "3"; "0"
	 * hides it but still sets the text. A non-numeric string throws.
	 */
	public void updateBookedDishes(String bookedCount) {
		if (!TextUtils.isEmpty(bookedCount)) {
			int count = Integer.parseInt(bookedCount);
			if (count > 0) {
				getActionBarRightLayout().setVisibility(View.VISIBLE);
			} else {
				getActionBarRightLayout().setVisibility(View.GONE);
			}
			mCodeCountText.setText(bookedCount);
		}
	}

}
