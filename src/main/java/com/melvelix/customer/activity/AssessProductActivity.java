/*
 * Collects reviews for the products of one order. init asks the order service for the products,
 * and onSuccess hands them to show, which builds one AssessItem row per product and keeps only the
 * still-reviewable ones (status 0) in assessItems. Tapping send validates each kept row and, if
 * all pass, sends one map per row to addProductReview. When that call succeeds, a toast is shown,
 * RESULT_OK is set and the screen finishes. The anonymity checkbox only updates isAnonymous, which
 * is read at send time and copied into every row's map.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.order.assess.Product;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.widget.AssessItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 添加评论
 */
public class AssessProductActivity extends BaseActivity implements IOrderCallBack, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private TextView orderNumText;
    private CheckBox isAnonymousCheckBox;
    private Button sendAssess;
    private LinearLayout container;
    /**
     * Image loader created in init; show uses it for each row's product image.
     */
    private FinalBitmap fb;
    /**
     * Read once in init and reused for both service calls.
     */
    private String token;
    /**
     * 是否匿名
     */
    private int isAnonymous = 0;
    /**
     * 待评论菜品
     */
    private List<AssessItem> assessItems;
    /**
     * Built with this activity, whose onSuccess and onFailure receive the results of both
     * requests, told apart by function name.
     */
    private IOrderService orderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_product);
        initActionBar();
        init();
    }

    private void initActionBar() {
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "添加评论", "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AssessProductActivity.this.finish();
            }
        });
    }

    private void init() {
        // orderId drives the product request; orderNum is only displayed.
        String orderId = getIntent().getStringExtra("orderId");
        String orderNum = getIntent().getStringExtra("orderNum");

        fb = FinalBitmap.create(AssessProductActivity.this);
        assessItems = new ArrayList<AssessItem>();
        orderNumText = (TextView) findViewById(R.id.activity_assess_product_order);
        orderNumText.setText(orderNum);
        container = (LinearLayout) findViewById(R.id.activity_assess_product_container);
        sendAssess = (Button) findViewById(R.id.assess_item_sendAssess);
        isAnonymousCheckBox = (CheckBox) findViewById(R.id.assess_item_isAnonymousCheckBox);
        isAnonymousCheckBox.setOnCheckedChangeListener(this);
        sendAssess.setOnClickListener(this);

        token = CommonUtils.getSharePrefs("token", "", this);
        orderService = new OrderServiceImpl(this);
        // The product list arrives later in onSuccess under getOrderProductReview; no rows exist
        // until then.
        orderService.getOrderProductReview(token, orderId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melvelix.customer.service.IBaseCallBack#onSuccess(java.lang.Object,
     * java.lang.String)
     */
    @Override
    public void onSuccess(Object data, String fucName) {
        // Responses are told apart by fucName; a null product list is ignored, while the review
        // submission needs no data.
        if ((data != null) && ("getOrderProductReview".equals(fucName))) {
            @SuppressWarnings("unchecked")
            List<Product> products = (List<Product>) data;
            show(products);

        } else if ("addProductReview".equals(fucName)) {
            AppUtil.showToast(AssessProductActivity.this, getResources().getString(R.string.assess_success));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 显示待评论列表
     * 
     * @param products
     */
    private void show(List<Product> products) {
        if ((products == null) || (products.isEmpty())) {
            return;
        }
        // Each product becomes one row in the container. Status is parsed with Integer.parseInt,
        // so a non-numeric status throws. Status 0 rows are enabled and queued for sending; status
        // 1 rows show their earlier text read-only; other statuses are shown but neither queued
        // nor changed by isLock.
        for (int i = 0; i < products.size(); i++) {
            AssessItem ai = new AssessItem(this);
            ai.setOrderId(products.get(i).getOrder_id());
            ai.setProductId(products.get(i).getProduct_id());
            ai.setCanComment(Integer.parseInt(products.get(i).getStatus()));
            fb.display(ai.getProductImg(), products.get(i).getProduct_image());
            // Price is formatted to two decimals before it fills the product_old_price string.
            String price = CommonUtils.getDecimal(products.get(i).getPrice(), 2);
            ai.getProductPrice().setText(getResources().getString(R.string.product_old_price, price));
            ai.getProductName().setText(products.get(i).getProduct_name());
            ai.getAssessEditText().setText(products.get(i).getText());
            container.addView(ai);
            if (ai.getCanComment() == 0) {
                assessItems.add(ai);
            }

            isLock(Integer.parseInt(products.get(i).getStatus()), ai);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melvelix.customer.service.IBaseCallBack#onFailure(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        // A failed request, whether the listing or the submission, only shows the returned error
        // text; the screen stays open.
        AppUtil.showToast(AssessProductActivity.this, errText);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.melvelix.customer.service.IBaseCallBack#onRequestStart()
     */
    @Override
    public void onRequestStart() {
    }

    /**
     * 是否可以评论判断
     * 
     * @param status
     */
    private void isLock(int status, AssessItem assessItem) {
        // Only the product and service rating bars and the text box are toggled; the delivery
        // rating is left as it is.
        switch (status) {
        case 0:// 可评论
            assessItem.getProductScore().setEnabled(true);
            assessItem.getServiceScore().setEnabled(true);
            assessItem.getAssessEditText().setEnabled(true);
            break;
        case 1:// 已评论
            assessItem.getProductScore().setEnabled(false);
            assessItem.getServiceScore().setEnabled(false);
            assessItem.getAssessEditText().setEnabled(false);
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
     * (android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Stored as 1 or 0 because it is sent as the author value of every review.
        isAnonymous = isChecked ? 1 : 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Starts true so that with no reviewable rows nothing is sent; it turns false only when a
        // row passes and stays false only if every row passes. The loop stops at the first invalid
        // row, so one toast appears: with three rows where the second lacks a product score, the
        // first passes, the second shows assess_score and nothing is sent.
        boolean hasEmptyAttribute = true;
        for (int i = 0; i < assessItems.size(); i++) {
            if (!validate(assessItems.get(i))) {
                hasEmptyAttribute = true;
                break;
            }
            hasEmptyAttribute = false;
        }
        if (!hasEmptyAttribute) {
            // One map per row; ratings are the rating bars' float values as strings, and author
            // carries the shared anonymity flag.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (AssessItem ai : assessItems) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("order_id", ai.getOrderId());
                map.put("product_id", ai.getProductId());
                map.put("text", ai.getAssessEditText().getText().toString());
                // 商品分数
                map.put("rating", String.valueOf(ai.getProductScore().getRating()));
                // 快递员分数
                map.put("service", String.valueOf(ai.getServiceScore().getRating()));
                // 准时度分数
                map.put("delivery", String.valueOf(ai.getDeliveryScore().getRating()));
                map.put("author", String.valueOf(isAnonymous));
                list.add(map);
            }
            orderService.addProductReview(token, list);
        }
    }

    /**
     * 数据验证
     * 
     */
    private boolean validate(AssessItem ai) {

        boolean flag = true;
        // Checks run in order product score, service score, comment text, and only the first gap
        // is reported; the delivery score is not checked.
        if (ai.getProductScore().getRating() == 0) {

            AppUtil.showToast(AssessProductActivity.this, getResources().getString(R.string.assess_score));
            flag = false;
        } else if (ai.getServiceScore().getRating() == 0) {
            AppUtil.showToast(AssessProductActivity.this, getResources().getString(R.string.assess_service));
            flag = false;
        } else if ("".equals(ai.getAssessEditText().getText().toString())) {
            AppUtil.showToast(AssessProductActivity.this, getResources().getString(R.string.assess_comment));
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics use the action bar title set in initActionBar.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
