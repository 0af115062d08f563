/*
 * Shows the details of one return order. onCreate reads the return order id from the intent and
 * the saved token, binds the views, then asks the order service for the return order info with
 * this activity as the callback. On success, onSuccess casts the result to ROrder and showOrder
 * adds one OrderDetailItem row per returned product, then fills the status, contact, source order
 * and return totals. On failure the error text is shown as a toast. onResume and onPause report
 * page start and end to Baidu mobile statistics under the action bar title.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.order.rorder.ROrder;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.widget.OrderDetailItem;

import net.tsz.afinal.FinalBitmap;

/**
 * 退货信息
 * 
 */
public class ProductRejectedDetailActivity extends BaseActivity implements IOrderCallBack {
	private IOrderService orderService;
	private String token;
	private TextView status;// 状态
	private TextView rOrderNum;// 退单号
	private TextView contactMan;// 联系人
	private TextView phone;// 电话
	private TextView applyTime;// 申请时间
	private TextView returnReason;// 退货原因
	private TextView trackHistory;// 追踪记录
	private LinearLayout container;// 商品的容器
	private TextView orderPriceAndQuantity;// 订单总价和商品数量
	private TextView orderNum;// 订单号
	private TextView orderTime;// 下单时间
	private TextView paymentMethod;// 支付方式
	private TextView returnPriceAndQuantity;// 退货总价和商品数量
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reutrn_product_detail);
		initActionBar();
		// With no returnOrderId extra this is null, and it is still passed to the service.
		final String returnOrderId = getIntent().getStringExtra("returnOrderId");
		// The token comes from shared preferences and falls back to an empty string when none is
		// stored.
		token = CommonUtils.getSharePrefs("token", "", this);
		// init has to run before the request is sent, because the callback writes into these views
		// and uses the FinalBitmap created there.
		init();
		// OrderServiceImpl receives this activity as its IOrderCallBack, so results come back
		// through onRequestStart, onSuccess and onFailure.
		orderService = new OrderServiceImpl(this);
		orderService.getReturnOrderInfo(token, returnOrderId);

	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "退货详情", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 实例化TextView
	 */
	private void init() {
		fb = FinalBitmap.create(this);
		status = (TextView) findViewById(R.id.activity_return_product_detail_status);
		rOrderNum = (TextView) findViewById(R.id.activity_return_product_detail_rOrderNum);
		applyTime = (TextView) findViewById(R.id.activity_return_product_detail_applyTime);
		contactMan = (TextView) findViewById(R.id.activity_return_product_detail_contactMan);
		phone = (TextView) findViewById(R.id.activity_return_product_detail_phoneNum);
		returnReason = (TextView) findViewById(R.id.activity_return_product_detail_returnReason);
		trackHistory = (TextView) findViewById(R.id.activity_return_product_detail_trackHistory);
		orderPriceAndQuantity = (TextView) findViewById(R.id.activity_return_product_detail_orderPriceAndQuantity);
		orderNum = (TextView) findViewById(R.id.activity_return_product_detail_orderNum);
		orderTime = (TextView) findViewById(R.id.activity_return_product_detail_orderTime);
		paymentMethod = (TextView) findViewById(R.id.activity_return_product_detail_orderPaymentMethod);
		returnPriceAndQuantity = (TextView) findViewById(R.id.activity_return_product_detail_returnPriceAndQuantity);
		container = (LinearLayout) findViewById(R.id.activity_return_product_detail_productItemContainernb);
	}

	/**
	 * No progress indicator is shown for this request.
	 */
	@Override
	public void onRequestStart() {

	}

	/**
	 * 请求成功回调方法
	 */
	@Override
	public void onSuccess(Object data, String fucName) {
		// Expects data to be an ROrder. The next line also requires getSource_order() to be
		// non-null before anything is displayed.
		ROrder ro = (ROrder) data;
		System.out.println("ro----" + ro.getSource_order().getOrder_no());
		showOrder(ro);
	}

	private void showOrder(ROrder ro) {
		// A null or empty product list adds no rows, but the header and total fields below are
		// still filled.
		if (ro.getProduct_data() != null && !ro.getProduct_data().isEmpty()) {
			for (int i = 0; i < ro.getProduct_data().size(); i++) {
				OrderDetailItem odi = new OrderDetailItem(this);
				// FinalBitmap loads the product image URL into the row's image view.
				fb.display(odi.getProductImg(), ro.getProduct_data().get(i).getImage());
				odi.getProductName().setText(ro.getProduct_data().get(i).getName());
				String price = ro.getProduct_data().get(i).getProduct_total();
				String quantity = ro.getProduct_data().get(i).getQuantity();
				String unit = ro.getProduct_data().get(i).getUnit();
				// The row price uses product_total as delivered, without the two-decimal
				// formatting applied to the totals below.
				String priceStr = getResources().getString(R.string.order_detail_item_priceAndUnit, price);
				String priceCountStr = getResources().getString(R.string.order_detail_item_priceAndUnit1, quantity, unit);
				odi.getProductPrice().setText(priceStr);
				odi.getProductPriceCount().setText(priceCountStr);
				// Rows are appended to the container in product list order.
				container.addView(odi);
			}
		}
		status.setText(ro.getStatus_name());
		rOrderNum.setText(ro.getReturn_code());
		applyTime.setText(ro.getDate_added());
		contactMan.setText(ro.getFirstname());
		phone.setText(ro.getTelephone());
		returnReason.setText(ro.getComment());
		// A missing history leaves the tracking text blank.
		trackHistory.setText(ro.getHistory() != null ? ro.getHistory().getComment() : "");
		// The source order total is rounded to two decimals through CommonUtils.getDecimal and
		// shown together with the source order's product count.
		orderPriceAndQuantity.setText(getResources().getString(R.string.order_item_orderMoney,
				CommonUtils.getDecimal(ro.getSource_order().getTotal(), 2), ro.getSource_order().getProduct_count()));
		orderNum.setText(ro.getSource_order().getOrder_no());
		orderTime.setText(ro.getSource_order().getDate_added());
		paymentMethod.setText(ro.getSource_order().getPayment_method());
		String price = CommonUtils.getDecimal(ro.getTotal(), 2);
		// The returned quantity is the number of product entries, not the sum of their quantities.
		// Two products with quantity 3 each show 2, and a null or empty list shows "0".
		String quantity = ro.getProduct_data() != null && !ro.getProduct_data().isEmpty() ? String.valueOf(ro.getProduct_data().size()) : "0";
		returnPriceAndQuantity.setText(getResources().getString(R.string.rorder_orderPriceAndQuantity, price, quantity));
	}

	/**
	 * 请求失败回调方法
	 */
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Only errText is shown; errCode and fucName are not used.
		AppUtil.showToast(this, errText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page is named by the action bar title set in initActionBar, so onPageStart and
		// onPageEnd use the same name.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

}
