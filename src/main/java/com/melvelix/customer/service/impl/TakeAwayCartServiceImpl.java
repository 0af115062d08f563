/*
 * Sends take-away cart and order requests to the server and reports each outcome through the
 * callback that the hosting Context implements. Every public method follows the same path: it
 * reads an action name and the "controller.TakeCart" controller name from properties, builds a
 * parameter map whose "z" entry comes from shared preferences, wraps the map with
 * AjaxParamsFactory, and posts it to appPostUrl through a new FinalHttp. The asynchronous reply is
 * parsed by JsonUtil into a Response whose data class depends on the call. It is then routed to
 * onSuccess or onFailure together with a string tag naming the operation. The only shared state is
 * the Context and its callback view, both fixed at construction; no result is kept here, and
 * nothing orders concurrent requests or their replies.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.dto.dinner.cart.TakeAwayBooked;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.takeaway.TakeAwayOrderConfirm;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.ITakeAwayCartService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TakeAwayCartServiceImpl implements ITakeAwayCartService{
    private final String TAG = "UpdateServiceImpl";
    /**
     * Used to read shared preferences and to resolve the localized error strings that are passed
     * to onFailure.
     */
    private Context mContext;
    /**
     * The same object as mContext, seen as IAppCallBack; every reply from every method arrives
     * here, told apart only by the trailing tag argument such as "add" or "cartSum".
     */
    private IAppCallBack mCallBack;

    public TakeAwayCartServiceImpl(Context context) {
        mContext = context;
        // The cast requires the Context to implement IAppCallBack; any other Context throws
        // ClassCastException here, before any request can be made.
        mCallBack = (IAppCallBack) context;
    }

    /**
     * Posts item id with quantity qty under the "book.cart.add" action; on success the parsed data
     * is delivered with tag "add", using BookingCartAddResult as the data class.
     */
    @Override
    public void add(String token, String id, String qty) {
        // Properties.getProperty returns null for a missing key, so an absent "book.cart.add"
        // entry sends a null action name rather than failing here.
        String method = PropertiesUtil.readProperties().getProperty(
                "book.cart.add");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        // Each request gets its own FinalHttp, so no client object is shared between methods or
        // between calls of the same method.
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        // The token parameter is not sent; the "z" value is read through CommonUtils.getSharePrefs
        // with key "token", the given default, and mContext.
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        map.put("id", id);
        map.put("qty", qty);
        // AjaxParamsFactory turns the action, controller and map into the POST parameters; the map
        // keys are the field names the server receives, so renaming one changes the request.
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        // The handlers run after post has returned; each path below reports exactly one onSuccess
        // or onFailure, in addition to the onRequestStart notice.
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport failures pass the library's error number as text (errorNo 404 becomes
                // "404") with the connect_failure message; the Throwable and strMsg are not
                // forwarded.
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "add");
            }

            @Override
            public void onStart() {
                // Notifies the callback that the request has begun, so the UI can react before any
                // result arrives.
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                // TextUtils.isEmpty is true for both null and zero-length bodies; either one is
                // reported with connect_failure1 rather than data_error, which keeps it apart from
                // an unparsable body.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseFromJson(s,
                                BookingCartAddResult.class);
                        // Status matching ignores case, so "OK", "ok" and "Ok" all count as
                        // success; any other status, including null, falls to the last branch.
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            // The tag is the only thing telling the receiver which parsed type
                            // getData holds, so tags must stay in step with the data class chosen
                            // above.
                            mCallBack.onSuccess(response.getData(), "add");
                        } else if (response == null) {
                            // A null parse result and malformed JSON both end in the same
                            // data_error message with an empty code, so the receiver cannot tell
                            // them apart.
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "add");
                        } else {
                            // Server-reported failures forward the response's own error_code and
                            // error text unchanged, so the message shown comes from the server
                            // rather than from resources.
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "add");
                        }
                    } catch (JsonSyntaxException e) {

                        // Only JsonSyntaxException is caught here; any other runtime exception
                        // from parsing or from the callback propagates out of onSuccess.
                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "add");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "add");
                }
            }

        };
        System.out.println(appPostUrl);
        // post returns immediately and the result comes later through ajaxCallBack, so code after
        // add cannot assume the cart has already changed.
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Posts the "book.cart.clear" action for store_id; data is put into the map as one HashMap
     * value, so how it is encoded is left to AjaxParamsFactory.
     */
    @Override
    public void clear(String token, HashMap<String, String> data, String store_id) {
        String method = PropertiesUtil.readProperties().getProperty(
                "book.cart.clear");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        // The map is typed Map<String, Object>, which is what lets a nested HashMap sit beside
        // plain string values.
        map.put("data", data);
        map.put("store_id", store_id);
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "clear");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // String is the data class here, so onSuccess with tag "clear" receives
                        // whatever JsonUtil yields for the data field read as String, not a cart
                        // object.
                        Response response = JsonUtil.responseFromJson(s,
                                String.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "clear");
                        } else if (response == null) {
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "clear");
                        } else {
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "clear");
                        }
                    } catch (JsonSyntaxException e) {

                        // Same mapping as in add: malformed JSON gives an empty code with
                        // data_error, only the tag differs.
                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "clear");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "clear");
                }
            }

        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Posts store_id, latitude, longitude, use_date and use_time under "book.cart.content",
     * passing each string as given; success data is parsed with TakeAwayBooked under tag
     * "content".
     */
    @Override
    public void content(String token, String store_id, String latitude,
            String longitude, String use_date, String use_time) {
        String method = PropertiesUtil.readProperties().getProperty(
                "book.cart.content");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        map.put("store_id", store_id);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("use_date", use_date);
        map.put("use_time", use_time);
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "content");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Only the data class and the tag differ from add; the status handling is
                        // identical, so a change to one handler usually needs the same change in
                        // the other six.
                        Response response = JsonUtil.responseFromJson(s,
                        		TakeAwayBooked.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            // With tag "content" the delivered object comes from TakeAwayBooked
                            // parsing.
                            mCallBack.onSuccess(response.getData(), "content");
                        } else if (response == null) {
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "content");
                        } else {
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "content");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "content");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "content");
                }
            }

        };
        // Prints the target address to standard output on every call, separately from the Log.d of
        // the reply body.
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Posts district_id, address and store_id under the action read from
     * "takeaway.cart.checkOrder", the only key in this class outside the "book.cart." prefix;
     * success data is parsed with TakeAwayOrderConfirm under tag "checkOrder".
     */
    @Override
    public void checkOrder(String token, String district_id, String address,
            String store_id) {
        String method = PropertiesUtil.readProperties().getProperty(
                "takeaway.cart.checkOrder");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        map.put("district_id", district_id);
        map.put("address", address);
        map.put("store_id", store_id);
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "checkOrder");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseFromJson(s,
                        		TakeAwayOrderConfirm.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            // A renamed tag here would stop a receiver that matches on
                            // "checkOrder" from recognizing this reply.
                            mCallBack.onSuccess(response.getData(), "checkOrder");
                        } else if (response == null) {
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "checkOrder");
                        } else {
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "checkOrder");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "checkOrder");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "checkOrder");
                }
            }

        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Posts the customer fields, invoice fields, the comment map, time_range, shipping_mode and
     * store_id under "book.cart.commitOrder"; success data is parsed with OrderItem under tag
     * "commitOrder".
     */
    @Override
    public void commitOrder(String token, String cust_name, String cust_tel,
            String check_code, String cust_gender, String invoice_type,
            String invoice_title, HashMap<String, String> comment,
            String time_range, String shipping_mode,String store_id) {
        String method = PropertiesUtil.readProperties().getProperty(
                "book.cart.commitOrder");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        map.put("cust_name", cust_name);
        map.put("cust_tel", cust_tel);
        map.put("check_code", check_code);
        map.put("cust_gender", cust_gender);
        map.put("invoice_type", invoice_type);
        map.put("invoice_title", invoice_title);
        // comment is nested as one HashMap value, like data in clear; the order of the put calls
        // does not matter because a HashMap keeps no insertion order.
        map.put("comment", comment);
        map.put("shipping_mode", shipping_mode);
        map.put("time_range", time_range);
        map.put("store_id", store_id);
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "commitOrder");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseFromJson(s,
                                OrderItem.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            // The receiver gets the OrderItem-typed data only when the status is
                            // OK in any letter case.
                            mCallBack.onSuccess(response.getData(), "commitOrder");
                        } else if (response == null) {
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "commitOrder");
                        } else {
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "commitOrder");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "commitOrder");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "commitOrder");
                }
            }

        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Sends the same id and qty fields as add but under the "book.cart.update" action; the reply
     * is parsed into the same BookingCartAddResult type, so the data for both tags has one shape.
     */
    @Override
    public void update(String token, String id, String qty) {
        String method = PropertiesUtil.readProperties().getProperty(
                "book.cart.update");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        map.put("id", id);
        map.put("qty", qty);
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "update");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseFromJson(s,
                                BookingCartAddResult.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            // Unlike add, success is tagged "update", which is how the receiver
                            // tells a quantity change from a new item.
                            mCallBack.onSuccess(response.getData(), "update");
                        } else if (response == null) {
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "update");
                        } else {
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "update");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "update");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "update");
                }
            }

        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Sends only store_id with the "book.cart.cartSum" action; success data is parsed with
     * BookedInfo under tag "cartSum".
     */
    @Override
    public void cartSum(String token, String store_id) {
        String method = PropertiesUtil.readProperties().getProperty(
                "book.cart.cartSum");
        String searchController = PropertiesUtil.readProperties().getProperty(
                "controller.TakeCart");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z",
                CommonUtils.getSharePrefs("token", "", mContext));
        map.put("store_id", store_id);
        AjaxParams ap = AjaxParamsFactory.create(method,
                searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure("" + errorNo, mContext.getResources().getString(
                        R.string.connect_failure), "cartSum");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("aaa","s:"+s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseFromJson(s,
                                BookedInfo.class);
                        if (response != null
                                && "OK".equalsIgnoreCase(
                                        response.getStatus())) {
                            // Any status other than OK, whatever its letter case, skips this call
                            // and reports the server's own error code instead.
                            mCallBack.onSuccess(response.getData(), "cartSum");
                        } else if (response == null) {
                            mCallBack.onFailure("", mContext.getResources()
                                    .getString(R.string.data_error), "cartSum");
                        } else {
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "cartSum");
                        }
                    } catch (JsonSyntaxException e) {

                        mCallBack.onFailure("", mContext.getResources()
                                .getString(R.string.data_error), "cartSum");
                    }
                } else {
                    // An empty reply body for cartSum is reported with connect_failure1 and an
                    // empty code, the same as in every other method here.
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "cartSum");
                }
            }

        };
        System.out.println(appPostUrl);
        // The post is asynchronous, so cartSum returns before the server replies and the outcome
        // comes only through mCallBack.
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

}
