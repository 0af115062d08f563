/*
 * Loads and shows one booked dinner order, then exposes the actions its state allows. onCreate
 * reads the order id and a status code from the intent, builds the action bar for that status, and
 * asks the order service for the order. The reply comes back through onSuccess, which hands it to
 * showOrderDetail. showOrderDetail fills the views, picks the visible buttons through
 * initOrderDetaiLayout, and attaches the click handlers that read userOrder. Payment and cancel
 * requests go back through the same service and return to onSuccess, which moves on to payment or
 * closes the screen; failures are ignored.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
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
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.widget.OrderDetailItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Implements IOrderCallBack so that every request made through orderService reports back to this
 * activity, told apart by the function code string.
 */
public class BookDinnerOrderDetailActivity extends BaseActivity implements IOrderCallBack
{

    private TextView orderNumText;
    private TextView orderSubmitDateText;
    private TextView orderPayWayText;
    private TextView orderPayMoneyText;
    private TextView orderSendMoneyText;
    private TextView linkManNameText;
    private TextView eatManNameText;
    private TextView billMsgText;
    private TextView leaveMsgText;
    private TextView eatManMsgText;

    private LinearLayout orderDetailListLin;

    // 显示空盘数
    private TextView mCodeCountText;

    private Button cancelBtn;
    private Button commentBtn;
    private Button payBtn;
    private Button returnBtn;
    private TextView mPayStatus;

    /**
     * Image loader created in getViewID and used to fill each product row's picture from the
     * product image value.
     */
    private FinalBitmap fb;
    /**
     * Comes from the "orderId" intent extra. It is used for the initial getOrderInfo request and
     * is passed on as "order_id" when the code list opens.
     */
    private String orderId;

    private IOrderService orderService;
    /**
     * Read from shared preferences with an empty default and sent with every service request; an
     * empty token is sent as-is.
     */
    private String token;

    private TextView roomNameText;
    private ImageView roomPhoneNumImg;
    private TextView roomAddressText;

    /**
     * Stays null until getOrderInfo succeeds. The share handler checks it, and the other handlers
     * that read it are only attached after it is set.
     */
    private UserOrder userOrder;

    /**
     * The status passed in by the caller, used only to choose the action bar layout. Button
     * visibility uses the server's status instead, which arrives as the parameter of
     * initOrderDetaiLayout with the same name.
     */
    private int statusId;

    /** 还需支付时间 */
    private TextView mPayRestTime;
    /** 还需支付金额 */
    private TextView mPayRestPrice;

    private TextView mOrderTotalPric;
    private TextView mProductPrice;
    private TextView mCouponCode;
    private TextView mCouponPrice;
    private TextView mOtherPrice;

    private TextView payVoucherText, payBalanceText, payVoucherCodeText;

    /**
     * Payment breakdown rows, hidden in getViewID and made visible only when a matching coupon or
     * payment entry arrives.
     */
    private LinearLayout payDiscountLin, payDiscountNumLin, payVoucherLin,
            payVoucherCodeLin, payBalanceLin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_order_detail);
        getViewID();
        // Both extras must be present: Integer.parseInt throws NumberFormatException on a missing
        // or non-numeric "statusId".
        orderId = getIntent().getStringExtra("orderId");
        statusId = Integer.parseInt(getIntent().getStringExtra("statusId"));
        // Must run after statusId is set, because the bar layout is chosen from it.
        initActionBar();
        orderService = new OrderServiceImpl(this);
        token = CommonUtils.getSharePrefs("token", "", this);
        // Nothing further is drawn here; the order detail appears when onSuccess receives the
        // "getOrderInfo" reply.
        orderService.getOrderInfo(token, orderId);
    }

    private void initActionBar()
    {
        // The inflated layout holds the booked-count badge. It is attached to the bar only for
        // statuses 2, 11 and 14, but mCodeCountText points at it in every case.
        LinearLayout rightView = getActionBarRightLayout();
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(
                this).inflate(R.layout.cook_right_code_list_item, rightView,
                false);
        mCodeCountText = (TextView) relativeLayout.findViewById(R.id.user_evalute_user_upload_pic_index_text);
        if (statusId == 1)
        {
            // Status 1 shows the buy-now icon; its click handler is added later in showOrderDetail
            // to start a payment.
            setActionBar(
                    getResources().getDrawable(R.drawable.actionbar_back), "订单详情", null,
                    getResources().getDrawable(R.drawable.actionbar_nowbuy));
        } else if (statusId == 2)
        {
            // Status 2 adds a share icon next to the count badge; statuses 14 and 11 show the
            // badge without sharing.
            setTakeAwayActionBar(getResources().getDrawable(R.drawable.actionbar_back), 
            		"订单详情",null,null,getResources().getDrawable(R.drawable.actionbar_share), null, "", null, relativeLayout);
        } else if(statusId == 14 || statusId == 11)
        {
            setTakeAwayActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                    "订单详情",null,null,null, null, "", null, relativeLayout);
        }
        else{
        	 setActionBar(
                     getResources().getDrawable(R.drawable.actionbar_back), "订单详情", null,
                     null);
        }
        getActionBarLeft().setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        // Hidden until updateBookedDishes sees a positive scanned count.
        getActionBarRightLayout().setVisibility(View.GONE);
        // 分享
        getActionBarRight1().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap before the order has loaded does nothing, since all shared fields come
				// from userOrder.
				if(userOrder != null){
					Intent intent = new Intent();
					intent.setClass(BookDinnerOrderDetailActivity.this, BookShareActivity.class);
					intent.putExtra("link_username",userOrder.getFirstname());
					intent.putExtra("use_date", userOrder.getUse_date());
					intent.putExtra("use_num", userOrder.getUse_nums());
					intent.putExtra("address",userOrder.getStore_address());
					startActivity(intent);
				}
				
			}
		});
        // Opens the code list for this order, keyed by the id from the intent rather than by the
        // loaded order.
        getActionBarRightLayout().setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent();
                intent.setClass(BookDinnerOrderDetailActivity.this,
                        BookCodeListActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds every view once and sets initial visibility, so it must run right after setContentView
     * and before any data arrives.
     */
    private void getViewID()
    {
        fb = FinalBitmap.create(this);
        orderNumText = (TextView) findViewById(R.id.activity_order_detail_orderNum);
        orderSubmitDateText = (TextView) findViewById(R.id.activity_order_detail_orderDate);
        orderPayWayText = (TextView) findViewById(R.id.activity_order_detail_paymentMethod);
        orderPayMoneyText = (TextView) findViewById(R.id.activity_order_detail_paymoney);
        orderSendMoneyText = (TextView) findViewById(R.id.activity_order_detail_sendmoney);

        roomNameText = (TextView) findViewById(R.id.shop_name);
        roomPhoneNumImg = (ImageView) findViewById(R.id.shop_tel);
        roomAddressText = (TextView) findViewById(R.id.shop_address);

        orderDetailListLin = (LinearLayout) findViewById(R.id.activity_order_detail_productContainer);

        leaveMsgText = (TextView) findViewById(R.id.activity_order_detail_comment);
        eatManMsgText = (TextView) findViewById(R.id.activity_order_detail_address);

        linkManNameText = (TextView) findViewById(R.id.activity_order_detail_linkman_name_text);
        eatManNameText = (TextView) findViewById(R.id.activity_order_detail_eatman_name_text);

        billMsgText = (TextView) findViewById(R.id.activity_order_detail_invoice);
        mPayStatus = (TextView) findViewById(R.id.activity_order_detail_status);

        returnBtn = (Button) findViewById(R.id.activity_order_detail_returnBtn);
        commentBtn = (Button) findViewById(R.id.activity_order_detail_commentBtn);
        cancelBtn = (Button) findViewById(R.id.activity_order_detail_cancelBtn);
        payBtn = (Button) findViewById(R.id.activity_order_detail_payBtn);

        mPayRestTime = (TextView) findViewById(R.id.cook_rest_pay_time);
        mPayRestPrice = (TextView) findViewById(R.id.cook_rest_pay_price);
        mOrderTotalPric = (TextView) findViewById(R.id.order_total_price);
        mProductPrice = (TextView) findViewById(R.id.order_product_price);
        mCouponCode = (TextView) findViewById(R.id.payDiscountNumText);
        mCouponPrice = (TextView) findViewById(R.id.payDiscountText);
        mOtherPrice = (TextView) findViewById(R.id.payOtherSaleText);
        payVoucherText = (TextView) findViewById(R.id.payVoucherText);
        payBalanceText = (TextView) findViewById(R.id.payBalanceText);
        payVoucherCodeText = (TextView) findViewById(R.id.payVoucherCodeText);
        payDiscountLin = (LinearLayout) findViewById(R.id.payDiscountLin);
        payDiscountNumLin = (LinearLayout) findViewById(R.id.payDiscountNumLin);
        payVoucherLin = (LinearLayout) findViewById(R.id.payVoucherLin);
        payVoucherCodeLin = (LinearLayout) findViewById(R.id.payVoucherCodeLin);
        payBalanceLin = (LinearLayout) findViewById(R.id.payBalanceLin);
        
        // The discount, voucher and balance rows start hidden, so an order without those entries
        // shows none of them.
        payDiscountLin.setVisibility(View.GONE);
        payDiscountNumLin.setVisibility(View.GONE);
        payVoucherLin.setVisibility(View.GONE);
        payVoucherCodeLin.setVisibility(View.GONE);
        payBalanceLin.setVisibility(View.GONE);
        
        roomPhoneNumImg.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dials a fixed number through AppUtil.ringUp, whatever store the order belongs
                // to.
                AppUtil.ringUp("4000000000", BookDinnerOrderDetailActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 matches the review screen started by commentBtn. A confirmed review hides
        // the button so the order cannot be reviewed again from this screen.
        if (resultCode == RESULT_OK && requestCode == 1)
        {
            commentBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Start and end are both keyed by the action bar title, so each page visit is recorded as
        // a pair under the same name.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }

    /**
     * No loading state is shown while a request is running.
     */
    @Override
    public void onRequestStart()
    {
    }

    @Override
    public void onSuccess(Object obj, String fucCode)
    {
        // Chooses the handler by function code. Null results for info or payment are ignored, but
        // a cancel reply is treated as success whatever its object is.
        if ("getOrderInfo".equals(fucCode) && obj != null)
        {
            showOrderDetail(obj);
        } else if ("nowPayment".equals(fucCode) && obj != null)
        {
            // The payment reply is an OrderItem. Its total goes through CommonUtils.getDecimal
            // with 2 before being passed on, and the screen finishes so that backing out of
            // payment does not return here.
            OrderItem oi = (OrderItem) obj;
            Intent intent = new Intent();
            intent.putExtra("order_no", oi.getOrder_no());
            intent.putExtra("total", CommonUtils.getDecimal(oi.getTotal(), 2));
            intent.setClass(BookDinnerOrderDetailActivity.this,
                    PaymentActivity.class);
            startActivity(intent);
            finish();
        } else if ("cancelOrder".equals(fucCode))
        {
            AppUtil.showToast(
                    BookDinnerOrderDetailActivity.this,
                    getResources().getString(R.string.order_cancel_success));
            finish();
        }
    }

    /**
     * Errors are ignored, so a failed load leaves the views as getViewID set them.
     */
    @Override
    public void onFailure(String errorNo, String strMsg, String fucCode)
    {
    }

    private void showOrderDetail(Object result)
    {
        // The field is set first because the click handlers attached further down read it.
        userOrder = (UserOrder) result;
        if (userOrder.getProduct_list() != null)
        {
            // Adds one OrderDetailItem per product across all groups, in group then product order,
            // to the container. The container is not cleared, so each call appends more rows.
            for (int i = 0; i < userOrder.getProduct_list().size(); i++)
            {
                for (int j = 0; j < userOrder.getProduct_list().get(i)
                        .getProduct_datas().size(); j++)
                {
                    OrderDetailItem odt = new OrderDetailItem(
                            BookDinnerOrderDetailActivity.this);
                    odt.getProductName().setText(
                            userOrder.getProduct_list().get(i)
                                    .getProduct_datas().get(j).getProduct_name());

                    // Uses the member (vip) price, not the list price, formatted with
                    // CommonUtils.getDecimal at 2.
                    String price = CommonUtils.getDecimal(userOrder
                            .getProduct_list().get(i).getProduct_datas().get(j)
                            .getProduct_vipprice(), 2);
                    String quantity = userOrder.getProduct_list().get(i)
                            .getProduct_datas().get(j).getQuantity();
                    userOrder.getProduct_list().get(i)
                            .getProduct_datas().get(j).getProduct_unit();
                    // Price and quantity are inserted into string resources, so their wording and
                    // units come from the resource text.
                    odt.getProductPrice().setText(
                            getResources().getString(
                                    R.string.order_detail_item_priceAndUnit, price));
                    odt.getProductPriceCount()
                            .setText(
                                    getResources()
                                            .getString(
                                                    R.string.order_detail_item_priceCount,
                                                    quantity));

                    fb.display(odt.getProductImg(), userOrder.getProduct_list()
                            .get(i).getProduct_datas().get(j)
                            .getProduct_image());
                    orderDetailListLin.addView(odt);
                }
            }
        }

        // 已点菜品数
        updateBookedDishes(userOrder.getScan_count());
        // Shows the use date and headcount joined as "date / count"; a missing value appears as
        // the text "null".
        eatManMsgText.setText(userOrder.getUse_date() + " / "
                + userOrder.getUse_nums());
        linkManNameText.setText(userOrder.getFirstname() + " "
                + userOrder.getTelephone());

        roomNameText.setText(userOrder.getStore_name());
        orderNumText.setText(userOrder.getOrder_no());
        mPayStatus.setText(userOrder.getStatus());
        orderSubmitDateText.setText(userOrder.getDate_added());
        orderPayWayText.setText(userOrder.getPayment_method());
        orderPayMoneyText.setText(getResources().getString(R.string.product_old_price,
                CommonUtils.getDecimal(userOrder.getTotal(), 2)));

        roomAddressText.setText(userOrder.getStore_address());
        // Non-restaurant orders show a delivery fee, taken from the first totals entry with code
        // "shipping". Without such an entry the fee shows "0"; otherwise the value is formatted at
        // 2 decimals.
        if (!userOrder.getOrder_type().equals("restaurant"))
        {
            String tranferPayValue = "";
			for (OrderTotals ot : userOrder.getTotals()) {
                if ("shipping".equals(ot.getCode()))
				{
                    tranferPayValue = ot.getValue();
                    break;
                }
            }
            orderSendMoneyText.setText(getResources().getString(
                    R.string.order_detail_item_transferPay, "".equals(tranferPayValue) ? "0" : CommonUtils.getDecimal(tranferPayValue, 2)));
        }
        leaveMsgText.setText(userOrder.getComment());
        // Without shipping data the eater name keeps its layout text.
        if (userOrder.getShipping() != null)
        {
            eatManNameText.setText(userOrder.getShipping()
                    .getShipping_firstname()
                    + " "
                    + userOrder.getShipping().getShipping_telephone());
        }
        billMsgText.setText(getResources().getString(R.string.order_invoice,
                userOrder.getInvoice_type(), userOrder.getInvoice_value()));
        // Status, all-returned and all-reviewed flags arrive as strings and must be numeric, or
        // parseInt throws.
        initOrderDetaiLayout(
                Integer.parseInt(userOrder.getOrder_status_id()),
                Integer.parseInt(userOrder.getIs_all_return()),
                Integer.parseInt(userOrder.getIs_all_review()));
        // 还需支付的时间，价格
        if (userOrder.getSecond_payment() != null
                && !TextUtils.isEmpty(userOrder.getSecond_payment()
                .getDate_added()))
        {
            // Always true here because the outer condition already checked the date; the date line
            // is shown in every case that reaches this point.
            if (!TextUtils.isEmpty(userOrder.getSecond_payment().getDate_added()))
            {
                mPayRestTime.setText(userOrder.getSecond_payment()
                        .getDate_added());
                mPayRestTime.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(userOrder.getSecond_payment().getTotal()))
            {
                mPayRestPrice.setText(getResources().getString(R.string.book_pay_rest_price,
						CommonUtils.getDecimal(userOrder.getSecond_payment().getTotal(), 2)));
                mPayRestPrice.setVisibility(View.VISIBLE);
            }
        } else
        {
            // Both remaining-payment lines are hidden when no usable second payment exists.
            mPayRestTime.setVisibility(View.GONE);
            mPayRestPrice.setVisibility(View.GONE);
        }

        // Sorts each totals entry by code: "total" and "sub_total" fill their lines, "shipping" is
        // skipped because it is shown above, and "coupon" reveals the discount rows. Every other
        // code is added into otherPrice.
        List<OrderTotals> price = userOrder.getTotals();
        double otherPrice = 0;
        for (OrderTotals p : price)
        {
            if (p.getCode().equals("total"))
            {
                mOrderTotalPric.setText(p.getText());
            } else if (p.getCode().equals("shipping"))
            {

            } else if (p.getCode().equals("sub_total"))
            {
                mProductPrice.setText(p.getText());
            } else if (p.getCode().equals("coupon"))
            {
                mCouponCode.setText(p.getUse_code());
                mCouponPrice.setText("-" + p.getText());
                payDiscountLin.setVisibility(View.VISIBLE);
                payDiscountNumLin.setVisibility(View.VISIBLE);
            } else
            {
                // The value must parse as a double. For example, entries worth "3" and "2.5" under
                // other codes make otherPrice 5.5.
                otherPrice = otherPrice + Double.valueOf(p.getValue());
            }
            // Rewritten on every pass, so the final text shows the sum over the whole list,
            // prefixed with "-". An empty list leaves the line untouched.
            mOtherPrice.setText("-" + getResources().getString(R.string.product_old_price,
                    CommonUtils.getDecimal(otherPrice + "", 2)));
        }
        // Only "balance" and "voucher" payments get rows; other codes are ignored, and a repeated
        // code overwrites the earlier row's text.
        List<SecondPay> otherPayList = userOrder.getPayments();
        if (otherPayList != null && otherPayList.size() > 0)
        {
            for (SecondPay p : otherPayList)
            {
                if (p.getPayment_code().equals("balance"))
                {
                    payBalanceText.setText("-￥" + CommonUtils.getDecimal(p.getTotal(), 2));
                    payBalanceLin.setVisibility(View.VISIBLE);
                } else if (p.getPayment_code().equals("voucher"))
                {
                    payVoucherText.setText("-￥" + CommonUtils.getDecimal(p.getTotal(), 2));
                    payVoucherCodeText.setText(p.getUse_code());
                    payVoucherLin.setVisibility(View.VISIBLE);
                    payVoucherCodeLin.setVisibility(View.VISIBLE);
                }
            }
        }

        // The buy-now icon from status 1 requests payment by order number; the reply reaches
        // onSuccess as "nowPayment".
        getActionBarRight().setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                orderService.nowPayment(token, userOrder.getOrder_no());
            }
        });
        // Cancels by order id; a successful reply shows a toast and closes the screen.
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                orderService.cancelOrder(token, userOrder.getOrder_id());
            }
        });
        // Started for a result with request code 1, which onActivityResult uses to hide this
        // button after a confirmed review.
        commentBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("orderId", userOrder.getOrder_id());
                intent.putExtra("orderNum", userOrder.getOrder_no());
                intent.putExtra("bookType", "bookdinner");
                intent.putExtra("storeName", userOrder.getStore_name());
                intent.setClass(BookDinnerOrderDetailActivity.this,
                        MyEvaluteActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Passes the order's id, date, number and raw total string to the return screen.
        returnBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("returnOrderId", userOrder.getOrder_id());
                intent.putExtra("orderTime", userOrder.getDate_added());
                intent.putExtra("orderNum", userOrder.getOrder_no());
                intent.putExtra("orderMoney", (userOrder.getTotal()));
                intent.setClass(BookDinnerOrderDetailActivity.this,
                        ReturnProductActivity.class);
                startActivity(intent);
            }
        });
        // This button's visibility is not changed in this class, so the layout alone decides
        // whether it shows.
        payBtn.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(BookDinnerOrderDetailActivity.this,
                        BookPayInResturantActivity.class);
                intent.putExtra("store_name", userOrder.getStore_name());
                intent.putExtra("orderNum", userOrder.getOrder_no());
                startActivity(intent);
            }
        });
    }

    /**
     * Only ever makes buttons visible and never hides them, so each button starts from its layout
     * visibility. Status 1 allows cancel; 2 and 9 allow return unless everything was returned; 10
     * allows return and review; 11 allows review only. Flag value 0 means not all returned or
     * reviewed.
     */
    private void initOrderDetaiLayout(int statusId, int isAllReturn,
            int isAllCommnet)
    {
        if (statusId == 1)
        {
            cancelBtn.setVisibility(View.VISIBLE);
        } else if (statusId == 2 || statusId == 9)
        {
            if (isAllReturn == 0)
            {
                returnBtn.setVisibility(View.VISIBLE);
            }
        } else if (statusId == 10)
        {
            if (isAllReturn == 0)
            {
                returnBtn.setVisibility(View.VISIBLE);
            }
            if (isAllCommnet == 0)
            {
                commentBtn.setVisibility(View.VISIBLE);
            }
        } else if (statusId == 11)
        {
            if (isAllCommnet == 0)
            {
                commentBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 已点空盘数
     * 
     * @param count
     */
    public void updateBookedDishes(String count)
    {
        if(!TextUtils.isEmpty(count)){
        	int bookedCount = Integer.parseInt(count);
        	if (bookedCount > 0)
        	{
        		getActionBarRightLayout().setVisibility(View.VISIBLE);
        	} else
        	{
        		getActionBarRightLayout().setVisibility(View.GONE);
        	}
        	mCodeCountText.setText(count);
        }
    }

}
