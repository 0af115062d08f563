/*
 * Sends customer account requests to the server and reports each result to a listener. Each public
 * method builds a parameter map, wraps it with AjaxParamsFactory and posts it asynchronously with
 * a new FinalHttp. The anonymous AjaxCallBack parses the reply and calls either onSuccess with the
 * parsed data or onFailure with a code and a message. Every call carries a tag string naming the
 * request. Login, third-party login and registration save the returned token in shared preferences
 * under "token", and many later calls read it back as the "z" parameter, so those calls need an
 * earlier login or they send an empty string. Most requests go to appPostUrl, while third-party
 * login, the real-name calls and push messages build their path from the "app.third.login"
 * property.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.dinner.pay.BookCode;
import com.melvelix.customer.dto.favorite.FavoriteProduct;
import com.melvelix.customer.dto.favorite.FavoriteShop;
import com.melvelix.customer.dto.login.ThirdLogin;
import com.melvelix.customer.dto.push.PushMessage;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.dto.user.Box;
import com.melvelix.customer.dto.user.Cash;
import com.melvelix.customer.dto.user.CheckCustomer;
import com.melvelix.customer.dto.user.ContactInfo;
import com.melvelix.customer.dto.user.Discount;
import com.melvelix.customer.dto.user.IdCard;
import com.melvelix.customer.dto.user.RealNameOauthResult;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.dto.user.UserQuestion;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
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

public class UserServiceImpl implements IUserService {

    /**
     * The single listener behind every request. Each anonymous AjaxCallBack in this class reports
     * to it, so replies from requests that overlap all reach the same object and can be told apart
     * only by the tag string. That tag is the third argument of onFailure and the second of
     * onSuccess.
     */
    private IUserCallBack mCallBack;
    /**
     * Supplies the localized failure strings (connect_failure, connect_failure1, data_error) and
     * is the context for reading and writing the "token" shared preference. It is kept for as long
     * as this service object lives.
     */
    private Context mContext;
    /**
     * Tag for the Log.d lines that print raw response bodies. Some handlers print with
     * System.out.println instead, so not every body shows up under this tag.
     */
    private final String TAG = "aaa";

    /**
     * The same object acts as both Context and listener, so c must implement IUserCallBack. If it
     * does not, the cast below throws ClassCastException here, when the service is built, rather
     * than later when the first response arrives.
     */
    public UserServiceImpl(Context c) {
        super();
        mContext = c;
        mCallBack = (IUserCallBack) c;
    }

    /**
     * Logs in with a username and password plus a nested "device" map of the three
     * push-registration values. The return value is null every time because the post is
     * asynchronous. The User arrives later through onSuccess with the tag "login", and its token
     * has already been saved to shared preferences by then. Callers must wait for the listener
     * instead of using the returned value.
     */
    @Override
    public User login(String userName, String password, String user_id, String channel_id,
                      String device_type) {
        // The method name comes from the "login.method" property and the controller from
        // "controller.Customer". Both go only into AjaxParamsFactory.create and not into the URL.
        // If a property is missing, Properties.getProperty returns null and that null is passed
        // on.
        String method = PropertiesUtil.readProperties().getProperty("login.method");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", userName);
        map.put("password", password);
        // The three device values are grouped in their own map, so they travel as one nested
        // "device" value instead of as top-level keys like username and password. thirdlogin sends
        // the same three values flat instead.
        Map<String, String> deviceMap = new HashMap<String, String>();
        deviceMap.put("user_id", user_id);
        deviceMap.put("channel_id", channel_id);
        deviceMap.put("device_type", device_type);
        map.put("device", deviceMap);
        // create, not createParam, is the factory used for requests to appPostUrl. The endpoints
        // built from "app.third.login" use createParam, so changing a request's target also means
        // changing its factory call.
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Transport errors turn the int into a string, so errorNo 404 reaches the listener
                // as "404". The message is always the localized connect_failure text; the
                // library's strMsg and the Throwable are dropped.
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "login");
            }

            @Override
            public void onStart() {
                // Runs before any outcome callback, so the listener can show progress. The
                // listener then expects a matching onSuccess or onFailure to clear it.
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                // The raw body is logged before parsing, so a body that later fails to parse can
                // still be read in the log.
                Log.d(TAG, "s:" + s);

                // TextUtils.isEmpty is true for both null and "". An empty body is therefore
                // reported with connect_failure1, a message different from the transport failure
                // above, and the code is an empty string.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<User> response = JsonUtil.responseFromJson(s, User.class);
                        // Calling equalsIgnoreCase on the literal keeps a null status from
                        // throwing, and it also accepts "ok" or "Ok". A missing status falls
                        // through to the server-error branch.
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            if (response.getData() != null) {
                                // The token is saved before onSuccess runs, so a listener that at
                                // once calls getCustomerinfo or another method reading "token"
                                // already sends the new value. If data is null the save is skipped
                                // and the earlier token stays, but onSuccess still runs and
                                // receives null.
                                CommonUtils.setSharePrefs("token", response.getData().getToken(), mContext);
                            }
                            mCallBack.onSuccess(response.getData(), "login");
                        } else if (response != null) {
                            // The server's own error_code and error text go to the listener
                            // unchanged. A reply with status "FAIL" and error_code "1001" reaches
                            // onFailure as ("1001", server text, "login").
                            mCallBack.onFailure(response.getError_code(),
                                    response.getError(), "login");
                        } else {
                            // Reached only when JsonUtil gives back null for a body that is not
                            // empty. It is reported like a parse error, with an empty code and
                            // data_error.
                            mCallBack.onFailure("",
                                    mContext.getResources().getString(R.string.data_error), "login");
                        }
                    } catch (JsonSyntaxException e) {
                        // Only JsonSyntaxException is caught. Malformed JSON becomes data_error,
                        // while any other runtime exception thrown during parsing leaves this
                        // callback.
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error), "login");
                    }
                } else {
                    // An empty body counts as a connection problem rather than a data problem,
                    // which is why it uses connect_failure1 and not data_error.
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "login");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
        // Returned as soon as the post has been queued; the listener is the only channel for the
        // outcome.
        return null;
    }

    /**
     * Logs in through an external provider identified by platform and openid. Unlike login, the
     * device fields are flat top-level keys, the parameters come from createParam, and the URL is
     * built from the "app.third.login" property plus the controller and method. Success and
     * failure reuse the "login" tag, so a listener that handles both logins tells them apart by
     * the data type: ThirdLogin here, User there.
     */
    @Override
    public void thirdlogin(String platform, String openid, String nickname, String photo, String gender, String user_id,
                           String channel_id, String device_type) {
        // This base URL, read under the "app.third.login" key, is also used by realNameOauth,
        // getRealNameOauthMsg and getPushMessages.
        String url = PropertiesUtil.readProperties().getProperty("app.third.login");
        String method = PropertiesUtil.readProperties().getProperty("login.method");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Oauth");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        // The provider name travels under the key "provider", not "platform". The profile fields
        // nickname, photo and gender are sent exactly as passed, including nulls.
        map.put("provider", platform);
        map.put("openid", openid);
        map.put("nickname", nickname);
        map.put("photo", photo);
        map.put("gender", gender);
        map.put("user_id", user_id);
        map.put("channel_id", channel_id);
        map.put("device_type", device_type);
        AjaxParams ap = AjaxParamsFactory.createParam(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "login");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);

                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The body is parsed straight into ThirdLogin, with no status envelope.
                        // Any JSON object that parses counts as success. Gson returns null for
                        // some inputs, such as a literal null, and those end in data_error.
                        ThirdLogin response = new Gson().fromJson(s, ThirdLogin.class);
                        if (response != null) {
                            // Only a non-null token overwrites the stored one. A provider reply
                            // without a token keeps whatever token was saved before, and the call
                            // still reports success.
                            if (response.getToken() != null) {
                                CommonUtils.setSharePrefs("token", response.getToken(), mContext);
                            }
                            mCallBack.onSuccess(response, "login");
                        } else {
                            mCallBack.onFailure("",
                                    mContext.getResources().getString(R.string.data_error), "login");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error), "login");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "login");
                }
            }
        };
        System.out.println(url + searchController + "/" + method);
        // The path is url + controller + "/" + method, with no separator added between url and
        // controller. With url "base/", controller "C" and method "m", the post goes to
        // "base/C/m". A url without a trailing slash would run into the controller name.
        fh.post(url + searchController + "/" + method, ap, ajaxCallBack);
    }

    /**
     * Asks the server to send a verification code for username; autherId is sent unchanged.
     * Success carries no payload, so the listener receives null with the tag "sendVercode".
     * checkCode then takes the code the user entered.
     */
    @Override
    public void sendVercode(String username, String autherId) {
        String method = PropertiesUtil.readProperties().getProperty("regist.send.code");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("autherId", autherId);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "sendVercode");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);

                if (!TextUtils.isEmpty(s)) {
                    try {
                        // A Response with no data type is parsed here, because success only needs
                        // the status and delivers null.
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "sendVercode");
                        } else {
                            // These ternaries put a null parse result in the same branch as a
                            // server error. A null response gives the code "" and the local
                            // data_error text. Otherwise the server's error_code and error are
                            // passed through. The same pattern repeats in most handlers below.
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "sendVercode");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "sendVercode");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "sendVercode");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Sends a code the user received together with username and IdCardNo for checking. The User
     * parsed from the reply goes to the listener with the tag "checkCode". Unlike login and
     * register, no token is saved here, so a successful check leaves the stored token as it was.
     */
    @Override
    public void checkCode(String code, String username, String IdCardNo) {
        String method = PropertiesUtil.readProperties().getProperty("regist.check.code");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("IdCardNo", IdCardNo);
        map.put("code", code);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "checkCode");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<User> response = JsonUtil.responseFromJson(s, User.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            if (response.getData() != null) {
                                User user = response.getData();
                            }
                            // The parsed User, or null when the data field is absent, is handed
                            // over unchanged. The listener must be ready for a successful call
                            // with null data.
                            mCallBack.onSuccess(response.getData(), "checkCode");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "checkCode");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "checkCode");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "checkCode");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Creates an account from username and password. The listener receives null rather than the
     * User. The token from the returned User is saved only after the listener call has returned.
     */
    @Override
    public void register(String username, String password) {
        String method = PropertiesUtil.readProperties().getProperty("regist.method");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "register");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The reply is read as a User even though the listener gets null; the User
                        // is parsed only so its token can be stored below.
                        Response<User> response = JsonUtil.responseFromJson(s, User.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "register");
                            // This save runs after mCallBack.onSuccess. Anything the listener does
                            // synchronously inside onSuccess still reads the token stored before
                            // registration. If data is null, nothing is saved.
                            if (response.getData() != null) {
                                CommonUtils.setSharePrefs("token", response.getData().getToken(), mContext);
                            }
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "register");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "register");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "register");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches the current user's profile and hands a User to the listener with the tag
     * "getCustomerinfo". It needs a token saved by login, thirdlogin or register. Without one,
     * getSharePrefs returns its "" default, the request goes out with an empty token, and the
     * server's reply decides whether it succeeds.
     */
    @Override
    public void getCustomerinfo() {
        String method = PropertiesUtil.readProperties().getProperty("user.info");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        // "z" is the key under which token-authenticated calls send the session token. The
        // empty-string default is what goes out when no token was ever stored.
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getCustomerinfo");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<User> response = JsonUtil.responseFromJson(s, User.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            // The User is not cached or written to preferences here; keeping it is
                            // up to the listener.
                            mCallBack.onSuccess(response.getData(), "getCustomerinfo");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getCustomerinfo");
                        }
                    } catch (JsonSyntaxException e) {
                        // This catch passes null as the code instead of "". chestList, couponList,
                        // editInfo and vocherList do the same, so a listener must not assume the
                        // code is non-null.
                        mCallBack.onFailure(null,
                                mContext.getResources().getString(R.string.data_error),
                                "getCustomerinfo");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getCustomerinfo");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Lists the user's saved addresses one page at a time. start and limit are strings passed
     * through without checks, so only the server validates the paging values. The Address list
     * reaches the listener with the tag "getAddress".
     */
    @Override
    public void getAddress(String start, String limit) {
        String method = PropertiesUtil.readProperties().getProperty("user.address");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        // Paging is sent as text, unlike the favorite lists, which take ints and convert them with
        // String.valueOf.
        map.put("start", start);
        map.put("limit", limit);
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getAddress");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // responseListFromJson reads the envelope with a list of Address as its
                        // data. No size check follows, so an empty list from the server still
                        // counts as success.
                        ResponseList<Address> response = JsonUtil.responseListFromJson(s,
                                Address.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getAddress");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getAddress");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "getAddress");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getAddress");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * First step of password recovery: fetches the security questions set for username as a list
     * of UserQuestion. The stored token is sent as well and is "" when nobody is logged in, so the
     * username is what picks the account.
     */
    @Override
    public void getPasswordQuestion(String username) {
        String method = PropertiesUtil.readProperties().getProperty("forget.get.question");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getPasswordQuestion");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The reply has the same list-of-UserQuestion shape as getSafeQuestion, so
                        // a listener can show both with the same code.
                        ResponseList<UserQuestion> response = JsonUtil.responseListFromJson(s,
                                UserQuestion.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack
                                    .onSuccess(response.getData(), "getPasswordQuestion");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getPasswordQuestion");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "getPasswordQuestion");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getPasswordQuestion");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Second step of password recovery: sends the user's answers for username and receives a User
     * with the tag "checkPasswordQuestion". The returned User's token is not stored, unlike login,
     * so any token needed by resetPassword has to be taken from the listener's data and passed in
     * by the caller.
     */
    @Override
    public void checkPasswordQuestion(String username, List<HashMap<String, String>> d) {
        String method = PropertiesUtil.readProperties().getProperty("forget.verify.question");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        // The answer list is first turned into a Gson JsonElement. A list such as [{"a":"1"}]
        // therefore goes as a JSON array tree rather than as Java map objects. The map keys are
        // whatever the caller put in.
        map.put("d", new Gson().toJsonTree(d));
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "checkPasswordQuestion");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The reply is read as a User. As in checkCode, it is handed on without
                        // touching shared preferences.
                        Response<User> response = JsonUtil.responseFromJson(s, User.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(),
                                    "checkPasswordQuestion");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "checkPasswordQuestion");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "checkPasswordQuestion");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "checkPasswordQuestion");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Sets a new password. The request is authenticated by the token argument under the key
     * "token", not by the stored token under "z". Success carries no data and reports null with
     * the tag "resetPassword". The map is filled before FinalHttp is created, but that order has
     * no effect on the request.
     */
    @Override
    public void resetPassword(String token, String newpassword) {
        String method = PropertiesUtil.readProperties().getProperty("forget.reset.pass");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("newpassword", newpassword);
        // Uses the key "token" rather than "z", so the value must be the one the recovery flow
        // supplied and not the login token kept in preferences.
        map.put("token", token);
        FinalHttp fh = new FinalHttp();
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "resetPassword");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "resetPassword");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "resetPassword");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "resetPassword");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "resetPassword");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Saves an address made of region codes, contact fields and a default flag. Every value is
     * sent as given, nulls included, and the stored token goes as "z". The same "user.addr.create"
     * method name is used whatever addressId holds, so whether a record is created or updated is
     * decided by the server from the fields sent.
     */
    @Override
    public void addressEdit(String zone_code, String city_code, String district_code,
            String addressId, String username, String postcode, String telephone, String address,
            String default_address) {
        String method = PropertiesUtil.readProperties().getProperty("user.addr.create");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("addressId", addressId);
        map.put("postcode", postcode);
        map.put("telephone", telephone);
        map.put("address", address);
        map.put("city_code", city_code);
        map.put("district_code", district_code);
        map.put("zone_code", zone_code);
        // default_address is a string, so the caller chooses how the flag is written. The client
        // does not check it.
        map.put("default_address", default_address);
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "addressEdit");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            // The getData result of the no-data envelope is forwarded as it is,
                            // unlike addressDelete, which passes null explicitly. A listener
                            // should treat the data of "addressEdit" as possibly null.
                            mCallBack.onSuccess(response.getData(), "addressEdit");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "addressEdit");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "addressEdit");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "addressEdit");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Deletes the address with addressId. The "z" value comes from shared preferences, not from
     * the token argument, so the caller's token does not change which session is used. Success
     * reports null with the tag "addressDelete".
     */
    @Override
    public void addressDelete(String addressId, String token) {
        String method = PropertiesUtil.readProperties().getProperty("user.addr.del");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("addressId", addressId);
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "addressDelete");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "addressDelete");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "addressDelete");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "addressDelete");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "addressDelete");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Checks the logged-in user's password. On success it passes a ContactInfo from the reply with
     * the tag "checkPassword". A wrong password comes back through the server-error branch with
     * the server's error_code and error, not through the catch. The stored token is sent as "z",
     * so the check applies to the current session's account.
     */
    @Override
    public void checkPassword(String password) {
        String method = PropertiesUtil.readProperties().getProperty("user.check.password");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("password", password);
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "checkPassword");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The reply data is typed as ContactInfo rather than User. The listener's
                        // cast for "checkPassword" must match this type.
                        Response<ContactInfo> response = JsonUtil.responseFromJson(s, ContactInfo.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "checkPassword");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "checkPassword");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "checkPassword");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(
                                    R.string.connect_failure1), "checkPassword");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Binds telephone to the account after the user enters the verification code. As in
     * addressDelete, "z" is read from shared preferences, not from the token argument. Success
     * carries no data and reports null with the tag "bindMobile".
     */
    @Override
    public void bindMobile(String code, String telephone, String token) {
        String method = PropertiesUtil.readProperties().getProperty("user.bind.mobile");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("telephone", telephone);
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "bindMobile");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "bindMobile");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "bindMobile");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "bindMobile");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "bindMobile");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Binds an email address using a verification code. Here "z" is the caller's token argument,
     * unlike bindMobile, so the caller must pass the current token itself; a stale or empty value
     * goes out as is. Success reports null with the tag "bindEmail".
     */
    @Override
    public void bindEmail(String code, String email, String token) {
        String method = PropertiesUtil.readProperties().getProperty("user.bind.email");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("email", email);
        map.put("z", token);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "bindEmail");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "bindEmail");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "bindEmail");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "bindEmail");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "bindEmail");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Lists the user's Box entries for the stored token and passes them on with the tag
     * "chestList". Parse errors report a null code, as in getCustomerinfo. An empty list is
     * delivered as success, not as a failure.
     */
    @Override
    public void chestList() {
        String method = PropertiesUtil.readProperties().getProperty("user.box");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "chestList");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ResponseList<Box> response = JsonUtil.responseListFromJson(s,
                                Box.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "chestList");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "chestList");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure(null,
                                mContext.getResources().getString(R.string.data_error),
                                "chestList");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "chestList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Lists Discount entries with the tag "couponList". The property key is spelled
     * "user.dicount". A key renamed here alone would make getProperty return null for the method
     * name, and that null would be passed to the factory.
     */
    @Override
    public void couponList() {
        String method = PropertiesUtil.readProperties().getProperty("user.dicount");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "couponList");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The data is read as a list of Discount. A server reply whose data is an
                        // object rather than an array can lead to the JsonSyntaxException branch,
                        // which sends a null code.
                        ResponseList<Discount> response = JsonUtil.responseListFromJson(s,
                                Discount.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "couponList");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "couponList");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure(null,
                                mContext.getResources().getString(R.string.data_error),
                                "couponList");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "couponList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Lists Cash entries with the tag "vocherList". Its parse-error path differs from every other
     * handler here: it shows the exception message through AppUtil.showJsonError and passes
     * e.toString() as the failure message with a null code, instead of the localized data_error
     * text.
     */
    @Override
    public void vocherList() {
        String method = PropertiesUtil.readProperties().getProperty("user.cash");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "vocherList");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ResponseList<Cash> response = JsonUtil.responseListFromJson(s,
                                Cash.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "vocherList");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "vocherList");
                        }
                    } catch (JsonSyntaxException e) {
                        // The user is shown the parser's own message, so malformed cash data
                        // appears on screen as well as reaching the listener.
                        AppUtil.showJsonError(mContext, e.getMessage());
                        mCallBack.onFailure(null, e.toString(), "vocherList");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "vocherList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Fetches the security questions set for the logged-in account, authenticated by the caller's
     * token as "z". It returns the same UserQuestion list shape as getPasswordQuestion, but under
     * its own property key and without a username, so it reads the current account's settings
     * rather than one named by the user.
     */
    @Override
    public void getSafeQuestion(String token) {
        String method = PropertiesUtil.readProperties().getProperty("user.get.safeQuestion");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getSafeQuestion");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ResponseList<UserQuestion> response = JsonUtil.responseListFromJson(
                                s, UserQuestion.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getSafeQuestion");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getSafeQuestion");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "getSafeQuestion");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getSafeQuestion");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Saves one security question and its answer for the account given by token. question_id,
     * question and answer go as separate top-level keys. Success carries no data and reports null
     * with the tag "sendSafeQuestion". To save several questions, call it once per question and
     * wait for each result, since every call reports under the same tag.
     */
    @Override
    public void sendSafeQuestion(String token, String questionId, String question, String answer) {
        String method = PropertiesUtil.readProperties().getProperty("user.safeQuestion");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        map.put("question_id", questionId);
        map.put("question", question);
        map.put("answer", answer);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "sendSafeQuestion");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "sendSafeQuestion");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "sendSafeQuestion");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "sendSafeQuestion");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "sendSafeQuestion");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Sets the payment password, read from the property key "user.safe.password", for the caller's
     * token as "z". The password is sent as given; the client applies no checks on length or
     * format. Success reports null with the tag "sendPayPassword".
     */
    @Override
    public void sendPayPassword(String token, String password) {
        String method = PropertiesUtil.readProperties().getProperty("user.safe.password");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        map.put("password", password);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "sendPayPassword");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "sendPayPassword");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "sendPayPassword");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "sendPayPassword");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "sendPayPassword");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Submits a real name, an ID card number and card images for verification. The image list goes
     * into the map as the List<IdCard> itself, not as a Gson JsonElement like d in
     * checkPasswordQuestion or image_datas in editInfo, so how it is encoded is left to
     * AjaxParamsFactory.create. Success reports null with the tag "saveAuthentication".
     */
    @Override
    public void saveAuthentication(String token, String userName, String idCardNo,
            List<IdCard> idCardList) {
        String method = PropertiesUtil.readProperties().getProperty("user.save.authentication");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        map.put("realname", userName);
        map.put("IdCardNo", idCardNo);
        // The realname and IdCardNo keys differ from the parameter names userName and idCardNo, so
        // renaming them here changes what the server receives.
        map.put("image_datas", idCardList);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "saveAuthentication");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                // Prints the raw body with System.out rather than Log.d. removeMyFavorite,
                // checkCustomer, orderScan, chestSubmit and the real-name calls do the same, so
                // their bodies do not appear under TAG.
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "saveAuthentication");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "saveAuthentication");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "saveAuthentication");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "saveAuthentication");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Updates profile fields: sex, birthday, the three region codes, nickname and an image map.
     * The "z" value is read from shared preferences, not from the token argument. Fields are sent
     * as given, so a null field goes out as null rather than being left out by this code. Success
     * reports null with the tag "editInfo".
     */
    @Override
    public void editInfo(String token, String sex, String birthday, String zone_code,
            String city_code, String district_code, HashMap<String, String> image_datas,
            String nickname) {
        String method = PropertiesUtil.readProperties().getProperty("user.edit");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("sex", sex);
        map.put("birthday", birthday);
        map.put("zone_code", zone_code);
        map.put("city_code", city_code);
        map.put("district_code", district_code);
        map.put("nickname", nickname);
        // The image map becomes a JSON object tree, so {"k":"v"} goes as a nested object. Gson's
        // toJsonTree turns a null map into JsonNull instead of throwing.
        map.put("image_datas", new Gson().toJsonTree(image_datas));
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "editInfo");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(null, "editInfo");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "editInfo");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure(null,
                                mContext.getResources().getString(R.string.data_error),
                                "editInfo");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "editInfo");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Lists favorite products. It shares the "user.favorite" method name with
     * getMyFavoriteShopList. The only difference in the request is type "1" here against "2"
     * there, while the reply is parsed as FavoriteProduct here and as FavoriteShop there. The type
     * value and the parse class must therefore stay paired.
     */
    @Override
    public void getMyFavoriteProductList(String token, int start, int limit) {
        String method = PropertiesUtil.readProperties().getProperty("user.favorite");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        // The ints are turned into strings, so start 20 and limit 10 go out as "20" and "10". No
        // check stops negative values from being sent.
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
        map.put("type", "1");
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getMyFavoriteProductList");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Parsing into FavoriteProduct relies on the server answering type "1"
                        // with product records. Fields that do not match are left at their
                        // defaults by Gson rather than causing an error.
                        ResponseList<FavoriteProduct> response = JsonUtil.responseListFromJson(
                                s, FavoriteProduct.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(),
                                    "getMyFavoriteProductList");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getMyFavoriteProductList");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "getMyFavoriteProductList");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getMyFavoriteProductList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Lists favorite shops through the same method name as products but with type "2", parsing
     * each entry as FavoriteShop. The caller's token goes as "z", and paging works as in the
     * product list.
     */
    @Override
    public void getMyFavoriteShopList(String token, int start, int limit) {
        String method = PropertiesUtil.readProperties().getProperty("user.favorite");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        map.put("start", String.valueOf(start));
        map.put("limit", String.valueOf(limit));
        map.put("type", "2");
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getMyFavoriteShopList");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // Shop entries are parsed as FavoriteShop. Switching the type value above
                        // without changing this class would make Gson fill the wrong fields.
                        ResponseList<FavoriteShop> response = JsonUtil.responseListFromJson(s,
                                FavoriteShop.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "getMyFavoriteShopList");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getMyFavoriteShopList");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "getMyFavoriteShopList");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getMyFavoriteShopList");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Removes one favorite by the id sent as customer_collect_id. No type is sent, so the same
     * call serves products and shops as long as the id comes from either list. The data of the
     * no-data reply is passed on unchanged.
     */
    @Override
    public void removeMyFavorite(String token, String favoriteItemId) {
        String method = PropertiesUtil.readProperties().getProperty("user.remove.favorite");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", token);
        map.put("customer_collect_id", favoriteItemId);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "removeMyFavorite");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response response = JsonUtil.responseNoDataFromJson(s);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "removeMyFavorite");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "removeMyFavorite");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "removeMyFavorite");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "removeMyFavorite");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Looks up username and passes the CheckCustomer data on with the tag "checkCustomer". No
     * token is sent, so it needs no stored login. That makes it usable before registration or
     * recovery, when no token is stored yet.
     */
    @Override
    public void checkCustomer(String username) {
        String method = PropertiesUtil.readProperties().getProperty("user.check.customer");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "checkCustomer");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<CheckCustomer> response = JsonUtil.responseFromJson(s,
                                CheckCustomer.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "checkCustomer");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "checkCustomer");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "checkCustomer");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "checkCustomer");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Sends order_id and receives a list of BookCode entries with the tag "orderScan". The "z"
     * value is the stored token, not the token argument, so the scan runs for whoever is logged in
     * at that moment.
     */
    @Override
    public void orderScan(String token, String order_id) {
        String method = PropertiesUtil.readProperties().getProperty("user.orderScan");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("order_id", order_id);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "orderScan");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        ResponseList<BookCode> response = JsonUtil.responseListFromJson(s,
                                BookCode.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "orderScan");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "orderScan");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "orderScan");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "orderScan");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Submits the Box entry given by customer_chest_id for the stored token. The reply's data is
     * read as a String and passed to the listener with the tag "chestSubmit", so the listener
     * receives text rather than a parsed object.
     */
    @Override
    public void chestSubmit(String token, String customer_chest_id) {
        String method = PropertiesUtil.readProperties().getProperty("user.box.submit");
        String controller = PropertiesUtil.readProperties().getProperty("controller.Customer");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
        map.put("customer_chest_id", customer_chest_id);
        AjaxParams ap = AjaxParamsFactory.create(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "chestSubmit");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Response<String> response = JsonUtil.responseFromJson(s, String.class);
                        if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                            mCallBack.onSuccess(response.getData(), "chestSubmit");
                        } else {
                            mCallBack.onFailure(response != null ? response.getError_code() : "",
                                    response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "chestSubmit");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error),
                                "chestSubmit");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "chestSubmit");
                }
            }
        };
        System.out.println(appPostUrl);
        fh.post(appPostUrl, ap, ajaxCallBack);
    }

    /**
     * Runs a real-name check of name, cert and card against the "app.third.login" base with the
     * "controller.authen" controller, built with createParam like thirdlogin. The reply is not the
     * usual status envelope: success is decided by the nested respCode, and any other code reports
     * the server's respMsg with an empty error code.
     */
    @Override
    public void realNameOauth(String token, String name, String cert, String card) {
        String method = PropertiesUtil.readProperties().getProperty("new.realnameoauth");
        String controller = PropertiesUtil.readProperties().getProperty("controller.authen");
        String url = PropertiesUtil.readProperties().getProperty("app.third.login");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        // The token goes under the key "token" rather than "z", as it does for every request built
        // with createParam in this class.
        map.put("token", token);
        map.put("name", name);
        map.put("cert", cert);
        map.put("card", card);
        AjaxParams ap = AjaxParamsFactory.createParam(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "realNameOauth");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {

                        RealNameOauthResult result = new Gson().fromJson(s, RealNameOauthResult.class);
                        // A respCode of "00", compared ignoring case, is the only success value.
                        // The second condition repeats the test negated, so for a non-null result
                        // exactly one of the first two branches runs. The final else is reached
                        // only when Gson returned null.
                        if (result != null && result.getResult().getRespCode().equalsIgnoreCase("00")) {
                            mCallBack.onSuccess(result, "realNameOauth");
                        } else if (result != null && !result.getResult().getRespCode().equalsIgnoreCase("00")) {
                            // The message shown to the user comes from the server's respMsg, so
                            // failed checks show the server's own wording rather than data_error.
                            mCallBack.onFailure("", result.getResult().getRespMsg(), "realNameOauth");
                        } else {
                            mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "realNameOauth");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "realNameOauth");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "realNameOauth");
                }
            }
        };
        System.out.println(url + controller + "/" + method);
        // Built the same way as in thirdlogin: base + controller + "/" + method, with the base
        // expected to end in a slash.
        fh.post(url + controller + "/" + method, ap, ajaxCallBack);
    }

    /**
     * Fetches the stored real-name record for token from the same base and controller as
     * realNameOauth, with the same reply shape and the same "00" success test. Unlike
     * realNameOauth, any other code is reported with the generic data_error text rather than
     * respMsg.
     */
    @Override
    public void getRealNameOauthMsg(String token) {
        String method = PropertiesUtil.readProperties().getProperty("new.getautheninfo");
        String controller = PropertiesUtil.readProperties().getProperty("controller.authen");
        String url = PropertiesUtil.readProperties().getProperty("app.third.login");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);

        AjaxParams ap = AjaxParamsFactory.createParam(method, controller, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getRealNameOauthMsg");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                if (!TextUtils.isEmpty(s)) {
                    try {

                        RealNameOauthResult result = new Gson().fromJson(s, RealNameOauthResult.class);
                        if (result != null && result.getResult().getRespCode().equalsIgnoreCase("00")) {
                            mCallBack.onSuccess(result, "getRealNameOauthMsg");
                        } else {
                            // A null result and a code other than "00" both land here, so the
                            // listener cannot tell "no record" apart from malformed data.
                            mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getRealNameOauthMsg");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getRealNameOauthMsg");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1),
                            "getRealNameOauthMsg");
                }
            }
        };
        System.out.println(url + controller + "/" + method);
        fh.post(url + controller + "/" + method, ap, ajaxCallBack);
    }

    @Override
    public void unBindRealNameOauth(String token) {

    }

    /**
     * Fetches push messages. The customer_id argument is sent under the key "token", and the
     * request is built with createParam against the "controller.push" controller. The body must be
     * a bare JSON array, not the status envelope, so there is no status check: an array such as []
     * parses to an empty list and is reported as success.
     */
    @Override
    public void getPushMessages(String customer_id) {
        String url = PropertiesUtil.readProperties().getProperty("app.third.login");
        String method = PropertiesUtil.readProperties().getProperty("push.message.method");
        String searchController = PropertiesUtil.readProperties().getProperty("controller.push");
        FinalHttp fh = new FinalHttp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", customer_id);

        AjaxParams ap = AjaxParamsFactory.createParam(method, searchController, map);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mCallBack.onFailure(errorNo + "",
                        mContext.getResources().getString(R.string.connect_failure),
                        "getPushMessages");
            }

            @Override
            public void onStart() {
                mCallBack.onRequestStart();
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "s:" + s);

                if (!TextUtils.isEmpty(s)) {
                    try {
                        // The TypeToken keeps the List<PushMessage> element type at runtime. With
                        // a raw List type Gson would build generic maps instead of PushMessage
                        // objects.
                        List<PushMessage> response = new Gson().fromJson(
                                s, new TypeToken<List<PushMessage>>() {
                        }.getType());
                        // Only a null list counts as bad data. A JSON object body cannot be read
                        // as a list and goes to the catch instead.
                        if (response != null) {
                            mCallBack.onSuccess(response, "getPushMessages");
                        } else {
                            mCallBack.onFailure("",
                                    mContext.getResources().getString(R.string.data_error), "getPushMessages");
                        }
                    } catch (JsonSyntaxException e) {
                        mCallBack.onFailure("",
                                mContext.getResources().getString(R.string.data_error), "getPushMessages");
                    }
                } else {
                    mCallBack.onFailure("",
                            mContext.getResources().getString(R.string.connect_failure1), "getPushMessages");
                }
            }
        };
        System.out.println(url + searchController + "/" + method);
        fh.post(url + searchController + "/" + method, ap, ajaxCallBack);
    }
}
