/*
 * Posts restaurant-booking requests to a server and hands the parsed results to one callback
 * object. Each public method reads an action name and controller name from the properties file,
 * puts the request fields into a map, builds AjaxParams from them and posts them asynchronously to
 * appPostUrl. The anonymous AjaxCallBack turns every result into exactly one onSuccess or
 * onFailure call, and each call carries a fixed string tag. Because every request goes to the same
 * callback, the tag is how the receiver tells which request answered. The static helper at the end
 * appends a line of text to a file and stands apart from the request flow.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.category.DishCategory;
import com.melvelix.customer.dto.dinner.DinnerHome;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.DinnerRoomDetail;
import com.melvelix.customer.dto.dinner.DinnerRoomHotProduct;
import com.melvelix.customer.dto.dinner.DinnerRoomSeat;
import com.melvelix.customer.dto.dinner.DishDetail;
import com.melvelix.customer.dto.dinner.Filter;
import com.melvelix.customer.dto.dinner.UploadPic;
import com.melvelix.customer.dto.dinner.UserEvalute;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.IBookDinnerService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Holds no per-request state apart from the two fields set in the constructor, so one instance can
 * start several requests. Their responses may reach the callback in any order and are told apart
 * only by their tags.
 */
public class BookDinnerServiceImpl implements IBookDinnerService {

    /**
     * Used to read localized error strings and the stored login token when a request is built or
     * answered.
     */
    private Context mContext;
    
    /**
     * Receives every start, success and failure event from every request this instance sends.
     */
    private IBookDinnerCallBack callBack;

    /**
     * The context is cast to IBookDinnerCallBack, so the caller must pass a context that
     * implements that interface, such as the hosting activity; any other context throws
     * ClassCastException here.
     */
    public BookDinnerServiceImpl(Context context) {
        mContext = context;
        callBack = (IBookDinnerCallBack) context;
    }

    /**
     * Requests the booking home page data with no request fields and reports a single DinnerHome
     * object under the tag "bookDinnerHome".
     */
    @Override
    public void getBookDinnerHomeInfo() {
        // The properties file is read once for the action name and again for the controller name;
        // both values go into AjaxParamsFactory.create.
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.home");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        // Left empty on purpose, because the home request sends only the action and controller.
        Map<String, Object> map = new HashMap<String, Object>();

        // The map is handed to AjaxParamsFactory.create, which builds the posted parameters from
        // it; keys put in later would not be sent.
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            // Covers transport failures such as no connection or a timeout. The library's error
            // number and message are dropped, and the callback gets an empty code and the
            // connect_failure text.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "bookDinnerHome");
            }

            @Override
            public void onStart() {
                // Lets the receiver show a loading state before either the success or the failure
                // callback runs.
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                // An empty or null body counts as a failure with the connect_failure1 text, not
                // data_error, so the user sees a connection-style message.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseFromJson(s, DinnerHome.class);
                        // Only a status of "OK", in any letter case, counts as success; any other
                        // status sends on the server's own error code and message.
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "bookDinnerHome");
                        } else {
                            // If parsing returned null, the code is "" and the text is data_error;
                            // otherwise the server's error_code and error are passed through
                            // unchanged.
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "bookDinnerHome");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "bookDinnerHome");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "bookDinnerHome");
                }
            }
        };
        // Writes the endpoint and the parameter string to standard output before sending.
        System.out.println(appPostUrl + "?" + ap);
        // The post is asynchronous: the method returns at once, and the callbacks above run later
        // when the response arrives.
        fh.post(appPostUrl, ap, ajaxCallBack);

    }

    /**
     * Searches restaurants with paging, sorting, filters and an optional location, and reports a
     * list of DinnerRoom under "bookDinnerList".
     */
    @Override
    public void dinnerRoomFilterSearch(String keyword, String district, List<String> attribute_datas, String sort, String order, String latitude, String longitude, String start,
                                       String limit, String date,String num) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.search");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("keyword", keyword);
        map.put("district", district);
        // The attribute list is put into the map as a List object, so how it is encoded is left to
        // AjaxParamsFactory.
        map.put("attribute_datas", attribute_datas);
        map.put("start", start);
        map.put("limit", limit);
        map.put("sort", sort);
        map.put("order", order);
        // Latitude and longitude are sent only when they are non-empty. An empty or null value
        // leaves the key out of the request altogether instead of sending an empty one.
        if(!TextUtils.isEmpty(latitude)){
            map.put("latitude", latitude);
        }
        if(!TextUtils.isEmpty(longitude)){
            map.put("longitude", longitude);
        }
        // The date and party-size arguments go out under the server's field names use_date and
        // user_number.
        map.put("use_date", date);
        map.put("user_number", num);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "bookDinnerList");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Parsed with responseListFromJson, so getData() here holds a list of
                        // DinnerRoom items and not a single object.
                        ResponseList<DinnerRoom> response = JsonUtil
                                .responseListFromJson(s, DinnerRoom.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "bookDinnerList");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "bookDinnerList");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "bookDinnerList");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "bookDinnerList");
                }
            }
        };
        System.out.println(appPostUrl + "?" + ap);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches the filter options that go with a search keyword and reports one Filter object under
     * "bookDinnerFilter".
     */
    @Override
    public void dinnerRoomFilterInfo(String keyword) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.filter");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("keyword", keyword);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "bookDinnerFilter");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Response data is a single Filter, parsed the same way as the home
                        // request.
                        Response response = JsonUtil
                                .responseFromJson(s, Filter.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "bookDinnerFilter");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "bookDinnerFilter");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "bookDinnerFilter");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "bookDinnerFilter");
                }
            }
        };
        System.out.println(appPostUrl + "?" + ap);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Loads one restaurant's detail page by store id and reports one DinnerRoomDetail under
     * "storeHome".
     */
    @Override
    public void dinnerRoomHomeInfo(String roomId) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.store.home");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();

        // The stored token is sent as "z" only when one exists, so a user who is not logged in
        // still gets the page without it. The preference is read twice, once for the check and
        // once for the value.
        if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", mContext))){
            map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        }
        // The roomId argument goes out under the field name store_id.
        map.put("store_id", roomId);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "storeHome");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil
                                .responseFromJson(s, DinnerRoomDetail.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "storeHome");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "storeHome");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "storeHome");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "storeHome");
                }
            }
        };
        // Only the URL is printed here, without the parameter string.
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);

    }

    /**
     * Loads one page of user reviews for a store, using start and limit, and reports a list of
     * UserEvalute under "storeEvalute".
     */
    @Override
    public void dinnerRoomEvalute(String store_id, String start, String limit) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.store.evalute");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("store_id", store_id);
        map.put("start", start);
        map.put("limit", limit);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "storeEvalute");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // A raw ResponseList is used, so the receiver has to cast the list
                        // elements to UserEvalute itself.
                        ResponseList response = JsonUtil.responseListFromJson(s, UserEvalute.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "storeEvalute");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "storeEvalute");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "storeEvalute");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "storeEvalute");
                }
            }
        };
        System.out.println(appPostUrl + "?" + ap);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches a store's popular products and reports a list of DinnerRoomHotProduct under
     * "storeHotProduct"; it needs no token and no paging.
     */
    @Override
    public void dinnerRoomHotProduct(String store_id) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.store.hot.product");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("store_id", store_id);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "storeHotProduct");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ResponseList response = JsonUtil
                                .responseListFromJson(s, DinnerRoomHotProduct.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "storeHotProduct");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "storeHotProduct");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "storeHotProduct");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "storeHotProduct");
                }
            }
        };
        System.out.println(appPostUrl + "?" + ap);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Loads one page of a store's tables or seats and reports a list of DinnerRoomSeat under the
     * lower-case tag "storetable".
     */
    @Override
    public void dinnerTableList(String store_id, String start, String limit) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.store.table");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        // The token is attached only when present, the same rule as the store home request.
        if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", mContext))){
            map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        }
        map.put("store_id", store_id);
        map.put("start", start);
        map.put("limit", limit);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "storetable");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ResponseList response = JsonUtil
                                .responseListFromJson(s, DinnerRoomSeat.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "storetable");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "storetable");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "storetable");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "storetable");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches dish details for one product id and reports them under "bookProductinfo".
     */
    @Override
    public void dinnerDetailInfo(String product_id) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.store.productinfo");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();

        if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", mContext))){
            map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        }
        map.put("product_id", product_id);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "bookProductinfo");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Parsed as a list of DishDetail, so the receiver gets a list even though
                        // only one product_id is requested.
                        ResponseList response = JsonUtil.responseListFromJson(s, DishDetail.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "bookProductinfo");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "bookProductinfo");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "bookProductinfo");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "bookProductinfo");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Loads one page of a store's dish categories and reports one DishCategory object under
     * "dinnerCategoryList".
     */
    @Override
    public void dinnerCategoryList(String token, String store_id,
                                   String category_id, String start, String limit,String type_id) {
        String method = PropertiesUtil.readProperties().getProperty("bookdinner.store.category");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();


        // The token sent as "z" is read from shared preferences here, and it is added only when
        // non-empty.
        String getToken = CommonUtils.getSharePrefs("token", "", mContext);
        if (!TextUtils.isEmpty(getToken)) {
            map.put("z", getToken);
        }

        map.put("store_id", store_id);
        map.put("category_id", category_id);
        map.put("start", start);
        map.put("limit", limit);
        // The request carries type_id with the fixed value "1".
        map.put("type_id", "1");

        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "dinnerCategoryList");
            }

            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Parsed as a single DishCategory object, not as a list, even though the
                        // request is paged with start and limit.
                        Response response = JsonUtil.responseFromJson(s, DishCategory.class);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            callBack.onSuccess(response.getData(), "dinnerCategoryList");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "dinnerCategoryList");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "dinnerCategoryList");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "dinnerCategoryList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Submits a review for a store, with optional pictures, under the Customer controller, and
     * reports a bare success with no data under "addStoreEvalute".
     */
    @Override
    public void addDinnerRoomEvalute(String store_code, String taste,
                                     String environment, String service, String delivery,
                                     String avg_consume, String envir_type, String recommend,
                                     String author, String comment, String order_id,
                                     List<UploadPic> image_datas) {
        String method = PropertiesUtil.readProperties().getProperty("dinnerroom.evalute");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        // The review fields are grouped into their own map, which is then nested under the "data"
        // key of the outer request map.
        Map<String, Object> mapContent = new HashMap<String, Object>();

        mapContent.put("store_code", store_code);
        mapContent.put("taste", taste);
        mapContent.put("environment", environment);
        mapContent.put("service", service);
        mapContent.put("delivery", delivery);
        mapContent.put("avg_consume", avg_consume);
        mapContent.put("envir_type", envir_type);
        mapContent.put("recommend", recommend);
        mapContent.put("author", author);
        mapContent.put("comment", comment);
        mapContent.put("order_id", order_id);

        FinalHttp fh = new FinalHttp();
        // Uses a longer timeout than the other requests, which keep FinalHttp's default. This
        // gives uploads with pictures more time to finish.
        fh.configTimeout(200000);
        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike the read requests, this puts the token in unconditionally, so an empty string is
        // sent when none is stored.
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("data", mapContent);
        // The picture list is placed next to "data" and not inside it, and it is passed as a List
        // object for AjaxParamsFactory to encode.
        map.put("image_datas", image_datas);

        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure),
                        "addStoreEvalute");
            }
            @Override
            public void onStart() {
                callBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The reply carries no payload, so it is parsed only for its status and
                        // error fields.
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (null != response && response.getStatus().equalsIgnoreCase("OK")) {
                            // Success hands null as the data, so the receiver must not dereference
                            // the result for this tag.
                            callBack.onSuccess(null, "addStoreEvalute");
                        } else {
                            callBack.onFailure(null == response ? "" : response.getError_code(), null == response ? mContext.getResources().getString(R.string.data_error) : response.getError(), "addStoreEvalute");
                        }
                    } catch (JsonSyntaxException e) {
                        callBack.onFailure("", mContext.getResources().getString(R.string.data_error),
                                "addStoreEvalute");
                    }
                } else {
                    callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "addStoreEvalute");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);

    }


    /**
    * 写TXT文本到文件.
    *
    * @param strcontent
    *            需要写入TXT文本的内容.
    * @param strFilePath
    *            需要写入文本文件的路径.
    */
	public static void WriteTxtFile(String strcontent, String strFilePath) {
		// 每次写入时，都换行写
		String strContent = strcontent + "\n";
		// Each call opens the file, appends one line and closes it again; nothing is kept open
		// between calls.
		try {
			File file = new File(strFilePath);
			// createNewFile does not create missing parent directories. If the directory is absent
			// it throws, and the catch below logs the error without writing anything.
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + strFilePath);
				file.createNewFile();
			}
			// Opened in read-write mode, which also creates the file if the earlier step did not.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				// Seeking to the current length makes every write an append, so earlier lines are
				// kept. For example, a 10-byte file receives the new line starting at offset 10.
				raf.seek(file.length());
				// getBytes() uses the platform default charset, so non-ASCII text is stored in
				// whatever encoding the device defaults to.
				raf.write(strContent.getBytes());
			} finally {
				// Closing in finally releases the file handle even when the seek or the write
				// throws.
				raf.close();
			}
		} catch (Exception e) {
			// Every failure, whether in creating, opening or writing, is swallowed here, so the
			// caller cannot tell that the write failed.
			Log.e("TestFile", "Error on write File.");
		}
	}
    
}
