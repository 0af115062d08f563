/*
 * Builds one review row for an ordered product by inflating assess_item_layout into this
 * LinearLayout and caching its image, name and price labels, review text box, three rating bars
 * and send button. The one- and two-argument constructors chain to the three-argument one, so
 * every instance goes through the same inflation and lookups. Callers fill and read the child
 * views through the getters. They also keep an order id, a product id and a comment flag on the
 * row itself. Nothing in the class reads those three values, so they stay null or 0 until their
 * setters are called.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvelix.customer.R;

public class AssessItem extends LinearLayout {

    private ImageView productImg;
    private TextView productName;
    private TextView productPrice;
    private EditText assessEditText;
    private RatingBar productScore;
    private RatingBar serviceScore;
    private RatingBar deliveryScore;// 配送评分
    private Button sendAssess;

    private String orderId;
    private String productId;// 被评产品的id
    private TextView productPriceCount;

    /**
     * Plain int with no range check; it reads 0 until setCanComment runs, and the meaning of its
     * values is left to callers.
     */
    private int canComment;

    public AssessItem(Context context) {
        this(context, null);
    }

    public AssessItem(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    public AssessItem(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        LayoutInflater from = LayoutInflater.from(context);
        // attachToRoot true makes the inflated layout a child of this row, and it must happen
        // before the lookups below because findViewById searches only this view and its
        // descendants. An id missing from the layout leaves its field null, and a view of another
        // type under an id makes the cast throw ClassCastException.
        from.inflate(R.layout.assess_item_layout, this, true);
        productImg = (ImageView) findViewById(R.id.assess_item_productImg);
        productName = (TextView) findViewById(R.id.assess_item_productName);
        productPrice = (TextView) findViewById(R.id.assess_item_productPrice);
        productPriceCount = (TextView) findViewById(R.id.assess_item_productPriceCount);
        assessEditText = (EditText) findViewById(R.id.assess_item_assessEditText);
        productScore = (RatingBar) findViewById(R.id.assess_item_productScore);
        serviceScore = (RatingBar) findViewById(R.id.assess_item_serviceScore);
        deliveryScore = (RatingBar) findViewById(R.id.assess_item_deliveryScore);
        sendAssess = (Button) findViewById(R.id.assess_item_sendAssess);
    }

    public ImageView getProductImg() {
        return productImg;
    }

    /**
     * Setters like this one only swap the cached reference. The inflated view stays in the row, so
     * later getter calls return the replacement, which may not be the view shown on screen.
     */
    public void setProductImg(ImageView productImg) {
        this.productImg = productImg;
    }

    public TextView getProductName() {
        return productName;
    }

    public void setProductName(TextView productName) {
        this.productName = productName;
    }

    public TextView getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(TextView productPrice) {
        this.productPrice = productPrice;
    }

    public EditText getAssessEditText() {
        return assessEditText;
    }

    public void setAssessEditText(EditText assessEditText) {
        this.assessEditText = assessEditText;
    }

    public RatingBar getProductScore() {
        return productScore;
    }

    public void setProductScore(RatingBar productScore) {
        this.productScore = productScore;
    }

    public RatingBar getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(RatingBar serviceScore) {
        this.serviceScore = serviceScore;
    }

    public Button getSendAssess() {
        return sendAssess;
    }

    public void setSendAssess(Button sendAssess) {
        this.sendAssess = sendAssess;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public TextView getProductPriceCount() {
        return productPriceCount;
    }

    public void setProductPriceCount(TextView productPriceCount) {
        this.productPriceCount = productPriceCount;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public RatingBar getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(RatingBar deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

}
