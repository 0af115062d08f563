/*
 * Shows the details of one order. onCreate reads the order id from the intent and the saved token,
 * asks the order service for that order, and looks up the views. The service answers through
 * onSuccess or onFailure, keyed by a function name. On "getOrderInfo", the action bar is built
 * from the order status, and showOrderDetail fills the product rows, price lines, payments,
 * shipping and button visibility. It keeps the order in userOrder for later clicks. Those clicks
 * call back into the service (nowPayment, cancelOrder) or open other screens, and the page
 * statistics start and end with the action bar title.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.pay.SecondPay;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.order.order.OrderTotals;
import com.melvelix.customer.dto.order.order.UserOrder;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.widget.OrderDetailItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements IOrderCallBack {
    private TextView orderNumText;
    private TextView orderStatus;
    private TextView orderDate;
    private TextView paymentMethod;
    private TextView comment;
    private TextView address;
    private TextView stamp;
    private TextView user;
    private TextView phone;
    private TextView getTime;
    private TextView invoice;
    private TextView transferPay;
    private LinearLayout procutContainer;

    private IOrderService orderService;
    private Button returnBtn;
    private Button commentBtn;
    private Button cancelBtn;
    private Button orderTrackingBtn;
    private String orderId;
    private String token;
    private FinalBitmap fb;

    private LinearLayout mCouponCodell;
    private TextView mCouponCode;
    private TextView mTotalPrice;
    private TextView mProductPrice;
    private TextView mOtherPrice;
    private TextView mDiscountPrice;
    private TextView mDiscountCode;
    private TextView mCouponPrice;
    private LinearLayout mDiscountll;
    private LinearLayout mCouponll;
    private LinearLayout mDiscountCodell;
    private LinearLayout mBalanceLin;

    private LinearLayout mUserpricell;
    private TextView mUserPrice;
    private TextView mBalance;

    /**
     * Becomes true in showOrderDetail when the order carries a balance payment value, and is
     * passed on to the payment screen as "isPayByBalance".
     */
    private boolean isPayByBalance = false;
    
    /**
     * Numeric order status parsed in initActionBar; -1 when the status string is empty or null.
     */
    private int statusId;
    
    //堂吃角标
    private TextView mCodeCountText;
    
    private String mOrderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The request uses the order id and token read here. showOrderDetail writes to the views
        // that init() looks up, so init() must have run before the service delivers the order.
        orderId = getIntent().getStringExtra("orderId");
        orderService = new OrderServiceImpl(this);
        token = CommonUtils.getSharePrefs("token", "", this);
        orderService.getOrderInfo(token, orderId);
        init();
    }

    
    /**
     * Picks the action bar style from the status. Status 1 gets a bar with a "now buy" drawable on
     * the right. Statuses 2, 9, 10, 11 and 12 get the takeaway bar carrying the inflated badge
     * view. Anything else, including -1, gets a plain bar. mCodeCountText is created here, so
     * updateBookedDishes must not run before this method.
     */
    private void initActionBar(String status_id){
    	
    	if (TextUtils.isEmpty(status_id)) {
			statusId=-1;
		}else {
			statusId=Integer.parseInt(status_id);
		}
    	 LinearLayout rightView = getActionBarRightLayout();
         RelativeLayout mCodeCountRel = (RelativeLayout) LayoutInflater.from(this).inflate(
        		 R.layout.cook_right_code_list_item, rightView, false);

         mCodeCountText = (TextView) mCodeCountRel
                 .findViewById(R.id.user_evalute_user_upload_pic_index_text);
 		
    	
    	if (statusId==1) {
    		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
    				"订单详情", null, getResources().getDrawable(R.drawable.actionbar_nowbuy));
          
            getActionBarLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.this.finish();
                }
            });
		}else if (statusId==2||statusId==12
				||statusId==9||statusId==10 
				|| statusId==11) {
			// 带角标的actionBar
			setTakeAwayActionBar(getResources().getDrawable(R.drawable.actionbar_back),
        			"订单详情", null, null,null,null,"",null,mCodeCountRel);
		}else {
            setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                    "订单详情", null, null);
		}
        
        // Hidden for every status; updateBookedDishes later shows it only when the booked count is
        // above zero.
        getActionBarRightLayout().setVisibility(View.GONE);
        
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.finish();
            }
        });
        
        // Tapping the badge area opens the booked-code list for this order under the "order_id"
        // extra.
        getActionBarRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderDetailActivity.this, BookCodeListActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });

		
	}

    /**
     * Binds the views and the image loader. The tracking button sends this screen's order id to
     * the tracking screen under the key "orderCode".
     */
    private void init() {
        fb = FinalBitmap.create(this);
        orderNumText = (TextView) findViewById(R.id.activity_order_detail_orderNum);
        orderStatus = (TextView) findViewById(R.id.activity_order_detail_status);
        orderDate = (TextView) findViewById(R.id.activity_order_detail_orderDate);
        paymentMethod = (TextView) findViewById(R.id.activity_order_detail_paymentMethod);
        comment = (TextView) findViewById(R.id.activity_order_detail_comment);
        address = (TextView) findViewById(R.id.activity_order_detail_address);
        stamp = (TextView) findViewById(R.id.activity_order_detail_stamp);
        user = (TextView) findViewById(R.id.activity_order_detail_user);
        phone = (TextView) findViewById(R.id.activity_order_detail_phone);
        getTime = (TextView) findViewById(R.id.activity_order_detail_getTime);
        invoice = (TextView) findViewById(R.id.activity_order_detail_invoice);
        transferPay = (TextView) findViewById(R.id.order_product_shipping);
        procutContainer = (LinearLayout) findViewById(R.id.activity_order_detail_productContainer);
        mTotalPrice = (TextView) findViewById(R.id.order_total_price);
        mProductPrice = (TextView) findViewById(R.id.order_product_price);
        mDiscountPrice = (TextView) findViewById(R.id.order_discount_price);
        mDiscountCode = (TextView) findViewById(R.id.order_discount_code);
        mCouponPrice = (TextView) findViewById(R.id.order_coupon_price);
        mCouponCode = (TextView) findViewById(R.id.order_coupon_code);
        mOtherPrice = (TextView) findViewById(R.id.order_other_price);

        mUserPrice = (TextView) findViewById(R.id.order_user_price);
        mBalance = (TextView) findViewById(R.id.order_product_balance);
        mBalanceLin = (LinearLayout) findViewById(R.id.order_balance_lin);
        mDiscountll = (LinearLayout) findViewById(R.id.order_discount_ll);
        mDiscountCodell = (LinearLayout) findViewById(R.id.order_discount_code_ll);
        mCouponCodell = (LinearLayout) findViewById(R.id.order_coupon_code_ll);
        mCouponll = (LinearLayout) findViewById(R.id.order_coupon_ll);
        mUserpricell = (LinearLayout) findViewById(R.id.order_user_price_ll);

        returnBtn = (Button) findViewById(R.id.activity_order_detail_returnBtn);
        commentBtn = (Button) findViewById(R.id.activity_order_detail_commentBtn);
        cancelBtn = (Button) findViewById(R.id.activity_order_detail_cancelBtn);
        orderTrackingBtn = (Button) findViewById(R.id.activity_order_detail_orderTracking);
        orderTrackingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, OrderTrackingActivity.class);
                intent.putExtra("orderCode", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Only turns buttons on, never off, except the tracking button. For example, status 10 with
     * isAllReturn 0 and isAllCommnet 1 shows the return button but not the comment button.
     * Statuses 1 and 12 show only cancel.
     */
    private void initOrderDetaiLayout(int orderStatusId, int isAllReturn, int isAllCommnet) {
        if (orderStatusId == 1 || orderStatusId == 12) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else if (orderStatusId == 2 || orderStatusId == 9) {
            if (isAllReturn == 0) {
                returnBtn.setVisibility(View.VISIBLE);
            }
        } else if (orderStatusId == 10) {
            if (isAllReturn == 0) {
                returnBtn.setVisibility(View.VISIBLE);
            }
            if (isAllCommnet == 0) {
                commentBtn.setVisibility(View.VISIBLE);
            }
        } else if (orderStatusId == 11) {
            if (isAllCommnet == 0) {
                commentBtn.setVisibility(View.VISIBLE);
            }
        }
        
        // Tracking is offered only for status 9. INVISIBLE, unlike GONE, keeps the button's space
        // in the layout.
        if(orderStatusId == 9){
        	 orderTrackingBtn.setVisibility(View.VISIBLE);
        }else {
        	orderTrackingBtn.setVisibility(View.INVISIBLE);
		}
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        if ("getOrderInfo".equals(fucName) && data != null) {
            UserOrder uo = (UserOrder)data;
            // The action bar must exist before showOrderDetail, because that method calls
            // updateBookedDishes, which writes into the badge text created by initActionBar.
            initActionBar(uo.getOrder_status_id());
            showOrderDetail(data);
        } else if ("nowPayment".equals(fucName) && data != null) {
            OrderItem oi = (OrderItem) data;
            Intent intent = new Intent();
            intent.putExtra("order_no", oi.getOrder_no());
            intent.putExtra("productNames", getPayNeedNames());
            intent.putExtra("isPayBalance", isPayByBalance);
            // The server total is formatted to two decimals before being handed to the payment
            // screen.
            intent.putExtra("total", CommonUtils.getDecimal(oi.getTotal(), 2));
            intent.setClass(this, PaymentActivity.class);
            startActivity(intent);
            // Finishing removes this detail screen from the back stack once payment starts.
            finish();
        } else if ("cancelOrder".equals(fucName)) {
            AppUtil.showToast(this, getResources().getString(R.string.order_cancel_success));
            finish();
        }
    }

    /**
     * Builds a short payment label from the first product only. Once the builder is non-empty, the
     * check skips every later product. For example, products "A" and "B" give "A等". A null order
     * or product list gives "".
     */
    private String getPayNeedNames() {
        StringBuilder builder = new StringBuilder();
        String getNames = "";
        if (null != userOrder && null != userOrder.getProduct_list()) {
            for (int i = 0; i < userOrder.getProduct_list().size(); i++) {
                for (int j = 0; j < userOrder.getProduct_list().get(i).getProduct_datas().size(); j++) {
                    if (builder.toString().length() == 0) {
                        Product p = userOrder.getProduct_list().get(i).getProduct_datas().get(j);
                        builder.append(p.getProduct_name());
                        builder.append("等");
                    }
                }
            }
            getNames = builder.toString();

        }
        return getNames;
    }

    private UserOrder userOrder;

    private void showOrderDetail(Object data) {
        userOrder = (UserOrder)data;
        // Recharge orders hide the shipping and comment sections. Any other type, or a null type,
        // shows them again.
        if(null != userOrder.getOrder_type() && userOrder.getOrder_type().equals("recharge")){
        	findViewById(R.id.order_shipping_info).setVisibility(View.GONE);
        	findViewById(R.id.order_comment).setVisibility(View.GONE);
        }else{
        	findViewById(R.id.order_shipping_info).setVisibility(View.VISIBLE);
        	findViewById(R.id.order_comment).setVisibility(View.VISIBLE);
        }
        if (userOrder.getProduct_list() != null) {
            for (int i = 0; i < userOrder.getProduct_list().size(); i++) {
                // Final copies of the loop indices so that each row's click listener looks up its
                // own product when tapped.
                final int mI = i;
                for (int j = 0; j < userOrder.getProduct_list().get(i).getProduct_datas().size(); j++) {
                   final int mJ = j;
                    OrderDetailItem odt = new OrderDetailItem(this);
                    odt.getProductName().setText(userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_name());
                    String price = CommonUtils.getDecimal(userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_vipprice(), 2);
					String quantity=userOrder.getProduct_list().get(i).getProduct_datas().get(j).getQuantity();
					String unit=userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_unit();
                    // Price is the VIP price rounded to two decimals, inserted into a string
                    // resource together with the quantity line below.
                    odt.getProductPrice().setText(getResources().getString(R.string.order_detail_item_priceAndUnit, price));
					odt.getProductPriceCount().setText(getResources().getString(R.string.order_detail_item_priceCount, quantity));
                    fb.display(odt.getProductImg(), userOrder.getProduct_list().get(i).getProduct_datas().get(j).getProduct_image());
                    procutContainer.addView(odt);
                    odt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Product product = userOrder.getProduct_list().get(mI).getProduct_datas().get(mJ);
                            // Only a product whose begift is exactly "0" opens its detail page.
                            // Empty or other values leave the row inert.
                            if (product != null && !TextUtils.isEmpty(product.getBegift()) && product.getBegift().equals("0")) {
                                Intent intent = new Intent();
                                intent.setClass(OrderDetailActivity.this, ProductDetailActivity.class);
                                intent.putExtra("product_base_id", product.getProduct_base_id());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
        updateBookedDishes(userOrder.getScan_count());
        orderNumText.setText(userOrder.getOrder_no());
        orderStatus.setText(userOrder.getStatus());
        orderDate.setText(userOrder.getDate_added());
        paymentMethod.setText(userOrder.getPayment_method());
        List<OrderTotals> price = userOrder.getTotals();

        // Every total whose code is not total, shipping, sub_total or coupon is added up by its
        // numeric value. Double.valueOf throws if that value is not a number.
        double otherPrice = 0;
        for (OrderTotals p :
                price) {
            if (p.getCode().equals("total")) {
                mTotalPrice.setText(p.getText());
            } else if (p.getCode().equals("shipping")) {
                transferPay.setText(p.getText());
            } else if (p.getCode().equals("sub_total")) {
                mProductPrice.setText(p.getText());
            } else if (p.getCode().equals("coupon")) {
                // A coupon total shows its code row and its amount row independently, each only
                // when its text is non-empty.
                if (!TextUtils.isEmpty(p.getUse_code())) {
                    mDiscountCode.setText(p.getUse_code());
                    mDiscountCodell.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(p.getText())) {
                    mDiscountPrice.setText(p.getText());
                    mDiscountll.setVisibility(View.VISIBLE);
                }
            } else {
                otherPrice += Double.valueOf(p.getValue());
            }
            // Rewritten on every pass, so the last pass shows the full sum. For example, other
            // values "5" and "3.5" end as otherPrice 8.5, shown through the resource as "-8.50".
            mOtherPrice.setText(getResources().getString(R.string.product_old_price, "-" + CommonUtils.getDecimal("" + otherPrice, 2)));
        }
        // A non-null balance value shows the balance row with a leading minus and marks the order
        // as paid partly by balance.
        if (null != userOrder.getPays().getValue()) {
            mBalanceLin.setVisibility(View.VISIBLE);
            mBalance.setText("-" + userOrder.getPays().getText());
            isPayByBalance = true;
        } else {
            mBalanceLin.setVisibility(View.GONE);
        }


        // Voucher payments fill the coupon code and amount rows, and balance payments fill the
        // user price row. Each row stays hidden unless its field is non-empty.
        if (null != userOrder.getPayments()) {
            for (SecondPay p :
                    userOrder.getPayments()) {
                if (p.getPayment_code().equals("voucher")) {
                    if (!TextUtils.isEmpty(p.getUse_code())) {
                        mCouponCode.setText(p.getUse_code());
                        mCouponCodell.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(p.getTotal())) {
                        mCouponPrice.setText(getResources().getString(R.string.product_old_price, "-" + CommonUtils.getDecimal(p.getTotal(), 2)));
                        mCouponll.setVisibility(View.VISIBLE);
                    }
                } else if (p.getPayment_code().equals("balance")) {
                    if (!TextUtils.isEmpty(p.getTotal())) {
                        mUserPrice.setText(getResources().getString(R.string.product_old_price, "-" + CommonUtils.getDecimal(p.getTotal(), 2)));
                        mUserpricell.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        comment.setText(userOrder.getComment());
        // Address, postcode, name, phone and delivery time are filled only when shipping data
        // exists; otherwise the views keep their layout text.
        if (null != userOrder.getShipping()) {
            address.setText(userOrder.getShipping().getShipping_address_1());
            stamp.setText(userOrder.getShipping().getShipping_postcode());
            user.setText(userOrder.getShipping().getShipping_firstname());
            phone.setText(userOrder.getShipping().getShipping_telephone());
            getTime.setText(userOrder.getShipping().getDelivery());
        }
        // Invoice type and value are both passed into one format string resource.
        invoice.setText(getResources().getString(R.string.order_invoice, userOrder.getInvoice_type(), userOrder.getInvoice_value()));
        // Status, return flag and review flag arrive as strings and are parsed here. A non-numeric
        // value throws NumberFormatException.
        initOrderDetaiLayout(Integer.parseInt(userOrder.getOrder_status_id()), Integer.parseInt(userOrder.getIs_all_return()), Integer.parseInt(userOrder.getIs_all_review()));
        // Starts payment for this order number; the reply arrives in onSuccess under "nowPayment".
        getActionBarRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService.nowPayment(token, userOrder.getOrder_no());
            }
        });
        // Cancels by order id, not order number; success shows a toast and closes the screen.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService.cancelOrder(token, userOrder.getOrder_id());
            }
        });
        // Request code 1 is matched in onActivityResult to hide the comment button after the
        // review screen returns RESULT_OK.
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("orderId", userOrder.getOrder_id());
                intent.putExtra("orderNum", userOrder.getOrder_no());
                intent.setClass(OrderDetailActivity.this, AssessProductActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("returnOrderId", userOrder.getOrder_id());
                intent.putExtra("orderTime", userOrder.getDate_added());
                intent.putExtra("orderNum", userOrder.getOrder_no());
                intent.putExtra("orderMoney", userOrder.getTotal());
                // Sends an empty address rather than failing when the order has no shipping data.
                intent.putExtra("orderAddr", userOrder.getShipping() == null ? "" : userOrder.getShipping().getShipping_address_1());
                intent.setClass(OrderDetailActivity.this, ReturnProductActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * When the first load fails, no action bar has been built yet. initActionBar(null) maps to
     * status -1 and a plain bar, so the title used in onPause still exists.
     */
    @Override
    public void onFailure(String errCode, String errText, String fucName) {
    	//请求失败,显示通用的actionBar
    	if (userOrder == null) {
    		initActionBar(null);
    	}
        AppUtil.showToast(this, errText);
    }

    @Override
    public void onRequestStart() {

    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// The page name for statistics is the current action bar title, so the bar must already be
		// set up by the time the screen resumes.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());     
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());     
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the review screen's request code with RESULT_OK hides the comment button; other
		// results leave it as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			commentBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty or null count changes nothing. A count above zero shows the badge area, and zero or
	 * a negative count hides it. The raw string is shown as the badge text, and a non-numeric
	 * count throws.
	 */
	public void updateBookedDishes(String bookedCount){
		if (!TextUtils.isEmpty(bookedCount)) {
			int count = Integer.parseInt(bookedCount);
	    	if (count>0) {
	    		getActionBarRightLayout().setVisibility(View.VISIBLE);
			}else{
				getActionBarRightLayout().setVisibility(View.GONE);
			}
	    	mCodeCountText.setText(bookedCount);
		}
	}
}
