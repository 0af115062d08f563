/*
 * Lets the user apply to return products from one order: it loads the order's returnable products
 * from the order service, shows each with a checkbox, and submits the ticked products with an
 * amount, a reason, a seal state and contact details. onCreate binds the views before it calls
 * applyReturn, because the success callback for that call builds the product rows and fills the
 * order summary. Checkbox listeners keep selectPrice, productCount and productIdList in step with
 * the ticked rows. The action bar's right button reads those values, checks the form through
 * validate and calls submitReturn. Both service replies arrive in onSuccess, told apart by the
 * function name string, and a successful submit closes the screen.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.order.rejected.Product;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.Arith;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.widget.ReturnDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Description：申请退货
 */
public class ReturnProductActivity extends BaseActivity implements IOrderCallBack,
        View.OnClickListener {

    private TextView seletedProductPrice;
    private EditText wantReturnMoney;
    private EditText returnReason;
    private EditText contactMan;
    private EditText contactPhone;
    private LinearLayout sealLin;
    private TextView orderNum;
    private TextView orderTime;
    private TextView orderMoney;
    private TextView orderAddr;
    private LinearLayout container;
    private Button sealBtn;
    private Button unSealBtn;
    private IOrderService orderService;
    private String token;

    /**
     * Order identifier taken from the launching Intent; it is sent with both the applyReturn and
     * the submitReturn request.
     */
    private String returnOrderId;
    /**
     * Order summary texts from the Intent, shown by showOrder once the product list arrives.
     */
    private String orderTimeText;
    private String orderNumText;
    private String orderMoneyText;
    private String orderAddrText;


    private FinalBitmap fb;
    /**
     * Number of ticked product rows, changed only by OnProductCheckedListener; at 0 the
     * selected-price label is hidden.
     */
    private int productCount = 0;
    /**
     * Sum of the ticked products' totals; validate uses it as the upper bound for the requested
     * refund amount.
     */
    private double selectPrice = 0;
    /**
     * Order product ids of the ticked rows, in the order they were ticked; the submit button
     * refuses to send while this list is empty.
     */
    private List<String> productIdList;

    private Map<String, Object> map;

    private int isOpen = 1;     //判断封条是否打开，非0表示被打开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renturn_product);
        initActionBar();
        fb = FinalBitmap.create(ReturnProductActivity.this);
        productIdList = new ArrayList<String>();

        returnOrderId = getIntent().getStringExtra("returnOrderId");
        orderTimeText = getIntent().getStringExtra("orderTime");
        orderNumText = getIntent().getStringExtra("orderNum");
        orderMoneyText = getIntent().getStringExtra("orderMoney");
        orderAddrText = getIntent().getStringExtra("orderAddr");

        // Token from shared preferences, or an empty string if none is stored; it is passed
        // unchanged to every order service call.
        token = CommonUtils.getSharePrefs("token", "", this);
        // Views must be bound before applyReturn is issued, since its success callback writes into
        // container and the order summary views.
        initLayout();
        orderService = new OrderServiceImpl(this);
        // The service reports back through this activity's IOrderCallBack methods, and this reply
        // is handled in onSuccess under the name "applyReturn".
        orderService.applyReturn(token, returnOrderId);
    }

    //ActionBar
    private void initActionBar() {
        //actionBar并作监听事件
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                "退货", null,
                getResources().getDrawable(R.drawable.apply_return_img));
        // The left action bar button just closes the screen without sending anything.
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Submit action: it shows a toast when no product is ticked; otherwise it parses the
        // refund amount, validates the form and sends the return request.
        getActionBarRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productIdList == null || productIdList.isEmpty()) {
                    AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_no_products));
                } else {
                    String return_total = wantReturnMoney.getText().toString();
                    double d;
                    try {
                        // An empty amount field counts as 0 for validation, but submitReturn still
                        // receives the raw empty string as return_total. Text that is not a number
                        // stops the submit with the money error toast.
                        d = "".equals(return_total) ? 0 : Double.parseDouble(return_total);
                    } catch (NumberFormatException e) {
                        AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_moneyError));
                        return;
                    }
                    String return_reson = returnReason.getText().toString();
                    // Seal state is sent as "1" or "0", whichever seal button was pressed last,
                    // and "1" until either is pressed.
                    String open_id = String.valueOf(isOpen);
                    String return_username = contactMan.getText().toString();
                    String return_telephone = contactPhone.getText().toString();
                    // This is the same list object as productIdList, not a copy.
                    List<String> data = productIdList;
                    if (validate(d, return_reson, return_username, return_telephone)) {
                    orderService.submitReturn(token, returnOrderId, return_total,
                            return_reson, open_id, return_username, return_telephone,
                            data);
                    }
                }
            }
        });
    }

    //初始化所有控件
    private void initLayout() {
        // Binds every form view and order view; both seal buttons share this activity's onClick.
        seletedProductPrice = (TextView) findViewById(R.id.activity_return_product_seletedProductPrice);
        wantReturnMoney = (EditText) findViewById(R.id.activity_return_product_wantReturnMoney);
        returnReason = (EditText) findViewById(R.id.activity_return_product_returnReason);
        contactMan = (EditText) findViewById(R.id.activity_return_product_contactMan);
        contactPhone = (EditText) findViewById(R.id.activity_return_product_contactPhone);
        sealLin = (LinearLayout) findViewById(R.id.activity_return_product_radioGroup);
        orderNum = (TextView) findViewById(R.id.activity_return_product_orderNum);
        orderTime = (TextView) findViewById(R.id.activity_return_product_orderTime);
        orderMoney = (TextView) findViewById(R.id.activity_return_product_orderMoney);
        orderAddr = (TextView) findViewById(R.id.activity_return_product_orderaddr);
        container = (LinearLayout) findViewById(R.id.return_detail_product_container);
        sealBtn = (Button) findViewById(R.id.activity_return_product_productIsOpen);
        unSealBtn = (Button) findViewById(R.id.activity_return_product_productNoOpen);
        sealBtn.setOnClickListener(this);
        unSealBtn.setOnClickListener(this);
    }

    //提交数据验证并提示
    private boolean validate(double total, String return_reson, String return_username, String return_telephone) {
        // Checks run in order, and the first failure shows its toast and ends the checks: the
        // amount must not exceed selectPrice, the reason and the contact name must be non-empty,
        // and the phone must pass AppUtil.isMobileNO. For example, with 49.9 selected, an entry of
        // 50 fails the first check, while 49.9 or 0 passes it. The result is true only when every
        // check passes.
        boolean validate = false;
        if (selectPrice < total) {
            AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_moneyError));
        } else if ("".equals(return_reson)) {
            AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_no_reason));
        } else if ("".equals(return_username)) {
            AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_no_personName));
        } else if (!AppUtil.isMobileNO(return_telephone)) {
            AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_no_telephone));
        } else {
            validate = true;
        }
        return validate;

    }

    //请求接口正确后的回调
    @Override
    public void onSuccess(Object data, String fucName) {
        // Replies are routed by the service function name; the applyReturn data is cast to
        // List<Product> without a type check.
        if ("applyReturn".equals(fucName)) {
            List<Product> products=(List<Product>)data;
            showOrder(products);
        }
        if ("submitReturn".equals(fucName)) {
            // A successful submit is confirmed with a toast, and the activity then finishes.
            AppUtil.showToast(ReturnProductActivity.this, getResources().getString(R.string.return_product_apply_success));
            finish();
        }
    }

    //加载商品信息
    private void showOrder(List<Product> products) {
        // Adds one ReturnDetailItem row to container for each product. Each row loads its image
        // with FinalBitmap, shows the unit price to two decimals and shows the quantity after "*".
        // Each row's checkbox gets its own listener carrying that product's total and order
        // product id. A null or empty list adds no rows, but the order summary below is filled in
        // either way.
        if (products != null && !products.isEmpty()) {
            for (int i = 0; i < products.size(); i++) {
                ReturnDetailItem rdi = new ReturnDetailItem(ReturnProductActivity.this);
                fb.display(rdi.getProductImg(), products.get(i).getProduct_image());
                rdi.getProductName().setText(products.get(i).getProduct_name());
                String price = CommonUtils.getDecimal(products.get(i).getPrice(), 2);
                String quantity = products.get(i).getQuantity();
                String totalPrice = products.get(i).getTotal();
                String productId = products.get(i).getOrder_product_id();
                rdi.getProductPrice().setText("\uffe5" + price);
                rdi.getProductPriceCount().setText("*" + quantity);
                rdi.getSelect().setOnCheckedChangeListener(new OnProductCheckedListener(totalPrice,productId));
                container.addView(rdi);
            }
        }
        orderNum.setText(orderNumText);
        // The order amount is reformatted to two decimals; the other summary fields are shown as
        // received.
        orderMoney.setText(CommonUtils.getDecimal(orderMoneyText, 2));
        orderTime.setText(orderTimeText);
        orderAddr.setText(orderAddrText);
    }

    //请求接口返回错误码的回调
    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        // Shows the server's error text and nothing else; no field is reset, so the user can
        // retry.
        AppUtil.showToast(ReturnProductActivity.this, errText);
    }

    @Override
    public void onRequestStart() {

    }

    //按钮切换监听
    @Override
    public void onClick(View arg0) {
        // Seal choice: productIsOpen sets isOpen to 1 and productNoOpen sets it to 0. The chosen
        // button turns green and the other turns black, so only one looks selected.
        switch (arg0.getId()) {
            case R.id.activity_return_product_productIsOpen:
                isOpen = 1;
                sealBtn.setBackgroundResource(R.drawable.return_product_green);
                sealBtn.setTextColor(getResources().getColor(R.color.app_green));
                unSealBtn.setBackgroundResource(R.drawable.return_product_black);
                unSealBtn.setTextColor(getResources().getColor(R.color.app_black));
                break;
            case R.id.activity_return_product_productNoOpen:
                isOpen = 0;
                unSealBtn.setBackgroundResource(R.drawable.return_product_green);
                unSealBtn.setTextColor(getResources().getColor(R.color.app_green));
                sealBtn.setBackgroundResource(R.drawable.return_product_black);
                sealBtn.setTextColor(getResources().getColor(R.color.app_black));
                break;
        }
    }

    //selectPrice里面增加选中商品的金额
    private class OnProductCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private String totalPrice;          //商品总价
        private String productId;

        /**
         * Each row gets its own instance, so the total and the id it adds or removes always belong
         * to that row.
         */
        private OnProductCheckedListener(String totalPrice,String productId) {
            this.totalPrice = totalPrice;
            this.productId = productId;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ticking adds the row's total to selectPrice, raises the count and records the id;
            // unticking reverses all three, and List.remove drops the first equal id. Example:
            // ticking rows with totals 30 and 19.9 gives 49.9 and a count of 2; unticking the 30
            // row then leaves 19.9 and a count of 1.
            if (isChecked) {
                selectPrice = Arith.add(selectPrice, Double.parseDouble(totalPrice));
                productCount++;
                productIdList.add(productId);
            } else {
                selectPrice = Arith.sub(selectPrice, Double.parseDouble(totalPrice));
                productCount--;
                productIdList.remove(productId);
            }
            seletedProductPrice.setText(getResources().getString(R.string.rorder_orderPriceAndQuantity, selectPrice, String.valueOf(productCount)));
            // With nothing ticked, the label is hidden and the amount hint is cleared; otherwise
            // the hint shows selectPrice as the most the user may ask for.
            if (productCount == 0) {
                seletedProductPrice.setVisibility(View.GONE);
                wantReturnMoney.setHint("");
            } else {
                seletedProductPrice.setVisibility(View.VISIBLE);
                wantReturnMoney.setHint(getResources().getString(R.string.apply_return_wantReturnMoneyHint, String.valueOf(selectPrice)));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService page timing uses the action bar title as the page name, and onPause ends the
        // same page.
        StatService.onPageStart(ReturnProductActivity.this,getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ReturnProductActivity.this,getActionBarTitle().getText().toString());
    }
}
