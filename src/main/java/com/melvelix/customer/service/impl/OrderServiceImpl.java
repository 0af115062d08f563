/*
 * Sends order, return, review and payment requests to the server as asynchronous POSTs through the
 * afinal FinalHttp client. Most methods read a method name and a controller name from the
 * properties that PropertiesUtil loads, put the session token under the key z next to their own
 * fields, build AjaxParams with AjaxParamsFactory and post to appPostUrl. Order tracking instead
 * posts a bare orderCode to its own configured URL. Each outcome goes back to the single
 * IOrderCallBack taken from the Context, along with a tag string: an order status, the method
 * name, or balance or balancePay. That tag lets one receiver tell which request answered. The pay,
 * upmp, getBalanceValue and payByBalance requests share one ProgressDialog field, which onStart
 * fills and the reply or failure cancels.
 */
package com.melvelix.customer.service.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.order.order.Order;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.order.order.UserOrder;
import com.melvelix.customer.dto.order.rejected.Product;
import com.melvelix.customer.dto.order.rorder.ProductRejectOrder;
import com.melvelix.customer.dto.order.rorder.ROrder;
import com.melvelix.customer.dto.order.tracking.OrderTracking;
import com.melvelix.customer.dto.pay.AlipayResult;
import com.melvelix.customer.dto.pay.Balance;
import com.melvelix.customer.dto.pay.PayResponse;
import com.melvelix.customer.dto.pay.UnionPay;
import com.melvelix.customer.dto.pay.WxPayResult;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The only per-request state kept in fields is the dialog. Every call builds its own FinalHttp
 * client and its own anonymous callback, so several requests can be outstanding at once. Nothing
 * here queues them or orders their answers.
 */
public class OrderServiceImpl implements IOrderService {
    /**
     * Receives every success and failure. It is the same object as mContext, cast in the
     * constructor, so the hosting component both supplies resources and handles results.
     */
    private IOrderCallBack mCallBack;
    /**
     * Used to look up error strings, to build mask dialogs with AppUtil.makeMask, and to read the
     * stored token through CommonUtils.getSharePrefs.
     */
    private Context mContext;
    /**
     * Null until the first dialog-showing request starts. Each of those requests assigns a new
     * mask in onStart, and its onSuccess or onFailure cancels whichever dialog the field holds
     * when the answer arrives.
     */
    private ProgressDialog dialog;


    /**
     * The context must also implement IOrderCallBack. If it does not, the cast below throws
     * ClassCastException here, before any request can be made.
     */
    public OrderServiceImpl(Context context) {
        this.mContext = context;
        this.mCallBack = (IOrderCallBack) context;
    }

    /**
     * Pages through the customer's orders, with order_type and order_status passed through
     * unchanged. orderStatus doubles as the callback tag on every outcome. A screen that keeps one
     * list per status can therefore send each answer to the list that asked for it, even when
     * several pages load at once.
     */
    @Override
    public void getOrderList(String token, int start, int limit, String orderType, final String orderStatus) {
        // Properties.getProperty returns null for a missing key, and that null is passed on
        // unchanged to AjaxParamsFactory.create. The same holds for every method in this class.
        String method = PropertiesUtil.readProperties().getProperty("order.list");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        // A new client is created for each call, so no connection settings or cookies set on one
        // instance carry over to the next request.
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        // Every request in this class except order tracking sends the session token under z. Here
        // it is the token argument.
        map.put("z", token);
        // Paging numbers are turned into decimal strings here, so start 20 and limit 10 are sent
        // as "20" and "10". getReturnList puts Integer objects in instead.
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
        map.put("order_type", orderType);
        map.put("order_status", orderStatus);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        // The callback runs in stages: onStart when the request begins, then onSuccess with the
        // body or onFailure with the error number.
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // A transport failure sends errorNo as text, so 500 becomes "500", together with
                // the generic connect_failure message. The Throwable and strMsg are not forwarded.
                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), orderStatus);
            }

            @Override
            public void onStart() {
                // Only this method and getLocationsByOrderCode report the start to the receiver,
                // so it can show its own loading state. The other methods give it no start signal.
                mCallBack.onRequestStart();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                // TextUtils.isEmpty is true for both null and "". An empty body is reported as
                // connect_failure1, which keeps it apart from a body that arrives but cannot be
                // parsed (data_error).
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Reads the status envelope with a single Order as its data. Status, data,
                        // error code and error text all come from this one object.
                        Response<Order> response = JsonUtil.responseFromJson(s,
                                Order.class);
                        // The comparison ignores case, so "ok" also counts as success.
                        // equalsIgnoreCase(null) is false, so a missing status falls through to
                        // the error branches.
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), orderStatus);
                        } else if (response == null) {
                            mCallBack.onFailure(
                                    null,
                                    mContext.getResources().getString(R.string.data_error),
                                    orderStatus);
                        } else {
                            // Server-side rejection: the code and message are the ones the server
                            // returned, passed on unchanged.
                            mCallBack.onFailure(
                                    response.getError_code(),
                                    response.getError(),
                                    orderStatus);
                        }
                    } catch (JsonSyntaxException e) {

                        // Only JsonSyntaxException is caught and turned into data_error. Any other
                        // runtime exception from parsing or from the receiver propagates out of
                        // onSuccess.
                        mCallBack.onFailure(
                                null,
                                mContext.getResources().getString(R.string.data_error),
                                orderStatus);
                    }
                } else {
                    // This branch uses "" as the code, while the parse-failure branches of this
                    // method use null.
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            orderStatus);
                }

            }


        };
        System.out.println(appPostUrl);
        // The post returns at once, and the result arrives later through ajaxCallBack. A caller
        // must not expect any data when getOrderList returns.
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Loads one return record by return_id. The receiver gets an ROrder tagged getReturnOrderInfo,
     * with no start signal and no dialog.
     */
    @Override
    public void getReturnOrderInfo(String token, String returnOrderId) {
        String method = PropertiesUtil.readProperties().getProperty("order.return.order.info");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("return_id", returnOrderId);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // Every outcome of this request uses the tag getReturnOrderInfo, whatever the
                // failure kind, so the receiver can match it on that string alone.
                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "getReturnOrderInfo");
            }

            // Left empty, so the receiver gets no notice that the request has begun.
            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Single-object envelope with ROrder as its data type.
                        Response<ROrder> response = JsonUtil.responseFromJson(s,
                                ROrder.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getReturnOrderInfo");
                        } else {
                            // Handles the null and error-status cases in one call. A null envelope
                            // gives code "" and the data_error message. Otherwise the server's own
                            // values are used: a response with status FAIL, error code 10 and
                            // error text x produces onFailure("10", "x", "getReturnOrderInfo").
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "getReturnOrderInfo");
                        }
                    } catch (JsonSyntaxException e) {

                        // Malformed JSON gives an empty code and the data_error message, the same
                        // as a null envelope.
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getReturnOrderInfo");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getReturnOrderInfo");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }


    /**
     * Fetches one order by order_id and delivers the parsed UserOrder with the tag getOrderInfo.
     * It keeps the same three-way failure split as the other methods: transport error, empty body,
     * or bad data.
     */
    @Override
    public void getOrderInfo(String token, String orderId) {
        String method = PropertiesUtil.readProperties().getProperty("order.order.info");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_id", orderId);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "getOrderInfo");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // This endpoint's data is read as UserOrder, while getOrderList reads
                        // Order. The two calls hand the receiver objects of different types.
                        Response<UserOrder> response = JsonUtil.responseFromJson(s,
                                UserOrder.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getOrderInfo");
                        } else {
                            // Uses the same null and error-status handling as getReturnOrderInfo,
                            // only with the getOrderInfo tag.
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "getOrderInfo");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getOrderInfo");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getOrderInfo");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Pages through return records. The reply's data is an array, read as a list of
     * ProductRejectOrder and tagged getReturnList.
     */
    @Override
    public void getReturnList(String token, int start, int limit) {
        String method = PropertiesUtil.readProperties().getProperty("order.return.list");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        // start and limit go in as Integer objects rather than strings. How they turn into request
        // text is up to AjaxParamsFactory.
        map.put("start", start);
        map.put("limit", limit);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "getReturnList");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // responseListFromJson is used because data is an array here, so
                        // response.getData() gives the receiver a List rather than a single
                        // object.
                        ResponseList<ProductRejectOrder> response = JsonUtil.responseListFromJson(s,
                                ProductRejectOrder.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            // Status OK with an empty list still counts as success. The receiver
                            // must handle an empty page itself.
                            mCallBack.onSuccess(response.getData(), "getReturnList");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "getReturnList");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getReturnList");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getReturnList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * 申请售后
     *
     * @param token
     * @param orderId
     */
    @Override
    public void applyReturn(String token, String orderId) {
        // This action lives under controller.Return rather than controller.Customer, like
        // submitReturn.
        String method = PropertiesUtil.readProperties().getProperty("order.apply.return");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Return");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        // Only the token and order id are sent. The reply's data is a list of the rejected.Product
        // type imported at the top of the file.
        map.put("order_id", orderId);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "applyReturn");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {


                        // Product here is com.melvelix.customer.dto.order.rejected.Product.
                        // getOrderProductReview reads a different Product class of the same simple
                        // name.
                        ResponseList<Product> response = JsonUtil.responseListFromJson(s,
                                Product.class);


                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            // The tag applyReturn lets the receiver tell this list apart from the
                            // submitReturn reply, which has the same element type.
                            mCallBack.onSuccess(response.getData(), "applyReturn");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "applyReturn");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "applyReturn");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "applyReturn");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }


    /**
     * Sends a completed return for order_id. It carries the amount, reason, open_id, contact name,
     * telephone number and a list of strings under data. Every value is passed through as given,
     * with no checks or formatting here.
     */
    @Override
    public void submitReturn(String token, String order_id, String return_total, String return_reson, String open_id, String return_username, String return_telephone, List<String> data) {
        String method = PropertiesUtil.readProperties().getProperty("order.submit.return");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Return");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_id", order_id);
        map.put("return_reson", return_reson);
        map.put("return_total", return_total);
        map.put("open_id", open_id);
        map.put("return_username", return_username);
        map.put("return_telephone", return_telephone);
        // data is a List rather than a String, so turning it into request parameters is left to
        // AjaxParamsFactory, as with the review list in addProductReview.
        map.put("data", data);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "submitReturn");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The reply is read as the same rejected.Product list that applyReturn
                        // receives.
                        ResponseList<Product> response = JsonUtil.responseListFromJson(s,
                                Product.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "submitReturn");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "submitReturn");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "submitReturn");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "submitReturn");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches the order.comment.list data for order_id under controller.Customer. The result is a
     * list of assess.Product, tagged getOrderProductReview.
     */
    @Override
    public void getOrderProductReview(String token, String order_id) {
        String method = PropertiesUtil.readProperties().getProperty("order.comment.list");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_id", order_id);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                // In this method a transport failure sends an empty code instead of errorNo, so
                // the receiver never sees the error number for this request.
                mCallBack.onFailure(
                        "",
                        mContext.getResources().getString(R.string.connect_failure), "getOrderProductReview");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Written out in full because the imported simple name Product already
                        // refers to rejected.Product in this file.
                        ResponseList<com.melvelix.customer.dto.order.assess.Product> response = JsonUtil
                                .responseListFromJson(s,
                                        com.melvelix.customer.dto.order.assess.Product.class);


                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getOrderProductReview");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "getOrderProductReview");
                        }
                    } catch (JsonSyntaxException e) {


                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getOrderProductReview");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getOrderProductReview");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Posts a batch of reviews. Each map in list is one set of string fields, and the whole list
     * goes under data next to the token.
     */
    @Override
    public void addProductReview(String token, List<Map<String, String>> list) {
        String method = PropertiesUtil.readProperties().getProperty("order.add.comment");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("data", list);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "addProductReview");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // responseNoDataFromJson reads the envelope without a data type. On
                        // success, whatever getData() returns from that parse is forwarded, and
                        // callers here only rely on the status.
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "addProductReview");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "addProductReview");
                        }
                    } catch (JsonSyntaxException e) {

                        // As elsewhere, a body that is not valid JSON becomes an empty code with
                        // data_error, so the receiver cannot tell it apart from a null envelope.
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "addProductReview");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "addProductReview");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Requests payment of totals for order_no under controller.Pay. A mask dialog stays up for the
     * length of the request, and the receiver gets the untyped data tagged pay.
     */
    @Override
    public void pay(String token, String orderNum, String totals) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Pay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_no", orderNum);
        map.put("totals", totals);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Cancels the dialog made in onStart. This depends on onStart having run first,
                // because dialog stays null until a dialog-showing request starts.
                dialog.cancel();
                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "pay");
            }

            @Override
            public void onStart() {

                // Built on mContext, so that context must still be able to show a dialog when the
                // request begins.
                dialog = AppUtil
                        .makeMask(mContext,
                                "正在请求银联平台...");
                dialog.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                // The dialog is cancelled before anything else in onSuccess. The mask therefore
                // closes on every outcome, including an empty body and parse errors.
                dialog.cancel();
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Only the status is checked, so the untyped envelope parse is enough
                        // here.
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "pay");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "pay");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "pay");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "pay");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Posts order_no to the order.pay.callback action under controller.Pay. The parsed PayResponse
     * is delivered with the tag payCallBack.
     */
    @Override
    public void payCallBack(String token, String orderNum) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay.callback");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Pay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_no", orderNum);


        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "payCallBack");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // PayResponse is also the data type read by payByBalance and codpayment.
                        // Those two use different tags, balancePay and codpayment, so a receiver
                        // that handles all three must switch on the tag.
                        Response<PayResponse> response = JsonUtil.responseFromJson(s,
                                PayResponse.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "payCallBack");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "payCallBack");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "payCallBack");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "payCallBack");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }


    /**
     * Posts order_no to order.pay.now and delivers a single OrderItem with the tag nowPayment. No
     * dialog is shown and no start signal is given.
     */
    @Override
    public void nowPayment(String token, String orderNum) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay.now");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Pay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_no", orderNum);


        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "nowPayment");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // A single OrderItem, not a list, is expected as the data of this reply.
                        Response<OrderItem> response = JsonUtil.responseFromJson(s,
                                OrderItem.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "nowPayment");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "nowPayment");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "nowPayment");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "nowPayment");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Cancels an order by order_id under controller.Customer. Only success or failure matters, so
     * the envelope is read without a data type.
     */
    @Override
    public void cancelOrder(String token, String orderId) {
        String method = PropertiesUtil.readProperties().getProperty("order.cancel");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", token);
        map.put("order_id", orderId);


        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "cancelOrder");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The status alone decides the outcome. A successful cancel passes along
                        // whatever getData() yields from the untyped parse.
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "cancelOrder");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "cancelOrder");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "cancelOrder");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "cancelOrder");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Requests the UnionPay data for order_no. The token argument is not read, because z is taken
     * from shared preferences below.
     */
    @Override
    public void upmp(String token, String order_no) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay.unionpay");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Pay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        // Reads the stored token with "" as the default. If none is saved, z is sent as an empty
        // string and the request still goes out.
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("order_no", order_no);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Like pay, this cancels the shared dialog and relies on onStart having assigned
                // it.
                dialog.cancel();
                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "upmp");
            }

            @Override
            public void onStart() {

                dialog = AppUtil
                        .makeMask(mContext,
                                "正在请求银联平台...");
                dialog.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                dialog.cancel();
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Parsed as UnionPay and delivered with the tag upmp once the mask has
                        // closed.
                        Response<UnionPay> response = JsonUtil.responseFromJson(s,
                                UnionPay.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "upmp");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "upmp");
                        }
                    } catch (JsonSyntaxException e) {
                        // Writes the parse exception to the debug log under the tag ccc before
                        // reporting data_error. Only the payment and key requests log it this way.
                        Log.d("ccc","e:"+e.toString());
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "upmp");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "upmp");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches the account balance as a Balance. The tag is balance rather than the method name, so
     * the receiver must match on balance.
     */
    @Override
    public void getBalanceValue(String token) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay.balance");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Customer");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        // Only the stored token is sent, and the token argument is ignored.
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.cancel();
                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "balance");
            }

            @Override
            public void onStart() {

                // Shows a mask while the balance loads. onSuccess and onFailure close it through
                // the shared field.
                dialog = AppUtil
                        .makeMask(mContext,
                                "正在获取余额信息...");
                dialog.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                dialog.cancel();
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<Balance> response = JsonUtil.responseFromJson(s,
                                Balance.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            // The Balance data is forwarded only when the status is OK. An error
                            // status gives the server's code and message under the same balance
                            // tag.
                            mCallBack.onSuccess(response.getData(), "balance");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "balance");
                        }
                    } catch (JsonSyntaxException e) {
                        Log.d("ccc","e:"+e.toString());
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "balance");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "balance");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Pays order_no from the account balance with pay_password under controller.Pay. The result is
     * a PayResponse tagged balancePay, and the token argument is not used.
     */
    @Override
    public void payByBalance(String token, String order_no, String pay_password) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay.balancePayment");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Pay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("order_no", order_no);
        // The password is sent exactly as received. No hashing, trimming or length check happens
        // in this method.
        map.put("pay_password", pay_password);

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Closes the balance-payment mask before reporting the transport error. It relies
                // on onStart having set dialog.
                dialog.cancel();
                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "balancePay");
            }

            @Override
            public void onStart() {

                dialog = AppUtil
                        .makeMask(mContext,
                                "正在使用余额支付...");
                dialog.show();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                dialog.cancel();
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<PayResponse> response = JsonUtil.responseFromJson(s,
                                PayResponse.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "balancePay");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "balancePay");
                        }
                    } catch (JsonSyntaxException e) {
                        Log.d("ccc","e:"+e.toString());
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "balancePay");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "balancePay");
                }
            }
        };
        // the params carry the pay password, so only the URL is logged
        System.out.println(appPostUrl);
        // The post starts asynchronously. Closing the mask and routing the result both happen
        // later in ajaxCallBack.
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Takes no arguments. z comes from shared preferences, and the action new.getalipaykeys under
     * controller.alipay returns an AlipayResult tagged getAlipayKeys.
     */
    @Override
    public void getAlipayKeys() {
        String method = PropertiesUtil.readProperties().getProperty("new.getalipaykeys");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.alipay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "getAlipayKeys");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                // This method does not print the body, while most of the other onSuccess handlers
                // here do.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<AlipayResult> response = JsonUtil.responseFromJson(s,
                                AlipayResult.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getAlipayKeys");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "getAlipayKeys");
                        }
                    } catch (JsonSyntaxException e) {
                        Log.d("ccc","e:"+e.toString());
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getAlipayKeys");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getAlipayKeys");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Follows the same flow as getAlipayKeys under the same controller.alipay controller, but
     * calls new.getwxpaykeys and reads WxPayResult data.
     */
    @Override
    public void getWXpayKeys() {
        String method = PropertiesUtil.readProperties().getProperty("new.getwxpaykeys");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.alipay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));

        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "getWXpayKeys");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                // The printed body is prefixed with the method name, so its output can be told
                // apart from the other requests on standard output.
                System.out.println("getWXpayKeys--->"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<WxPayResult> response = JsonUtil.responseFromJson(s,
                                WxPayResult.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getWXpayKeys");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "getWXpayKeys");
                        }
                    } catch (JsonSyntaxException e) {
                        Log.d("ccc","e:"+e.toString());
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getWXpayKeys");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getWXpayKeys");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Looks up tracking for orderCode at its own URL, app.order.tracking.url. It bypasses
     * AjaxParamsFactory, the z token and the status envelope that the other methods use.
     */
    @Override
    public void getLocationsByOrderCode(String orderCode) {
        String url = PropertiesUtil.readProperties().getProperty("app.order.tracking.url");
        FinalHttp fh = new FinalHttp();

        // A plain AjaxParams with one field. No token, method or controller name is added.
        AjaxParams ap = new AjaxParams();
        ap.put("orderCode",orderCode);

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "getLocationsByOrderCode");
            }

            @Override
            public void onStart() {
               // Like getOrderList, this reports the start so the receiver can show progress for
               // the lookup.
               mCallBack.onRequestStart();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println("getLocationsByOrderCode--->"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new Gson();
                        // Gson parses the body directly into OrderTracking. There is no status
                        // field to check, so any non-null result counts as success even if the
                        // tracking data inside is empty.
                        OrderTracking orderTracking = gson.fromJson(s, OrderTracking.class);
                        // Gson returns null when the body is the JSON literal null, and that case
                        // is reported as data_error.
                        if (orderTracking != null) {
                            mCallBack.onSuccess(orderTracking, "getLocationsByOrderCode");
                        } else {
                            mCallBack.onFailure(
                                    "",
                                    mContext.getResources().getString(R.string.data_error), "getLocationsByOrderCode");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "getLocationsByOrderCode");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getLocationsByOrderCode");
                }
            }

        };
        System.out.println(appPostUrl + ap);
        // The request goes to url, the tracking address read above, not to appPostUrl.
        fh.post(url, ap, ajaxCallBack);
    }

    /**
     * Posts order_no to order.pay.codpayment under controller.Pay and delivers a PayResponse
     * tagged codpayment. There is no token parameter, z always comes from shared preferences, and
     * no dialog is shown.
     */
    @Override
    public void codpayment(String order_no) {
        String method = PropertiesUtil.readProperties().getProperty("order.pay.codpayment");
        String controller = PropertiesUtil.readProperties().getProperty(
                "controller.Pay");
        FinalHttp fh = new FinalHttp();

        Map<String, Object> map = new HashMap<>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("order_no", order_no);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                mCallBack.onFailure(
                        errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure), "codpayment");
            }

            @Override
            public void onStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String s) {
                System.out.println("codpayment--->"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The same PayResponse type as payCallBack and payByBalance. Only the tag
                        // tells the receiver which flow produced it.
                        Response<PayResponse> response = JsonUtil.responseFromJson(s,
                               PayResponse.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "codpayment");
                        } else {
                            mCallBack.onFailure(
                                    response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),
                                    "codpayment");
                        }
                    } catch (JsonSyntaxException e) {
                        // Logs the parse error under the ccc tag, then reports data_error with an
                        // empty code.
                        Log.d("ccc","e:"+e.toString());
                        mCallBack.onFailure(
                                "",
                                mContext.getResources().getString(R.string.data_error), "codpayment");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "codpayment");
                }
            }
        };
        System.out.println(appPostUrl);
        // As in every method here, the call returns before any reply, and the result reaches
        // mCallBack only through the anonymous callback.
        fh.post(appPostUrl, ap, ajaxCallBack);
    }


}
