/*
 * Wraps each client request to a remote HTTP service in one method that builds form fields, posts
 * them, and reports the outcome through the IAppCallBack taken from the Context. Most methods read
 * a base address from the app.event.url property and put their fields into a map, usually with the
 * stored token under z. AjaxParamsFactory wraps that map together with a command and a model, and
 * the request is posted to base + model + "/" + command. The reply arrives later in an
 * AjaxCallBack, which parses the body with JsonUtil, checks the status field for OK, and forwards
 * either the parsed data or an error code and message, each tagged with a string so a single
 * callback object can tell replies apart. getShortUrl differs: it posts only a url field to a
 * separate address and parses the reply with Gson directly.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.EatFreshResponse;
import com.melvelix.customer.dto.EatFreshResponseList;
import com.melvelix.customer.dto.event.CommentResult;
import com.melvelix.customer.dto.event.ContactAll;
import com.melvelix.customer.dto.event.EatFreshAll;
import com.melvelix.customer.dto.event.EatFreshCommentAll;
import com.melvelix.customer.dto.event.EatFreshDetaill;
import com.melvelix.customer.dto.event.EatJoinMemberAll;
import com.melvelix.customer.dto.event.EventAll;
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.dto.event.FeeItem;
import com.melvelix.customer.dto.event.InviteCode;
import com.melvelix.customer.dto.event.MyApplyedEvent;
import com.melvelix.customer.dto.event.ShortUrlResult;
import com.melvelix.customer.dto.event.UploadImageResult;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.ticket.MyCreateEvent;
import com.melvelix.customer.dto.ticket.MyEventMember;
import com.melvelix.customer.dto.ticket.MyEventMemberAll;
import com.melvelix.customer.dto.user.Customer;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the context and the callback. Each request builds its own FinalHttp, field map and
 * AjaxCallBack, so several requests can be in flight at once. Their replies are told apart only by
 * the tag string passed to onSuccess or onFailure, which is usually the method name.
 */
public class EatFrashServiceImpl implements IEatFreshService {

	/**
	 * Used to look up the saved token in shared preferences and to load the localized failure
	 * texts connect_failure, connect_failure1 and data_error from R.string.
	 */
	private Context mContext;
	/**
	 * Receives onRequestStart, onSuccess and onFailure for every request started here. It refers
	 * to the same object as mContext, seen through the callback interface.
	 */
	private IAppCallBack mCallBack;

	/**
	 * The context passed in must itself implement IAppCallBack. Otherwise the cast below throws
	 * ClassCastException at construction, before any request can be made.
	 */
	public EatFrashServiceImpl(Context context) {
		mContext = context;
		mCallBack = (IAppCallBack) context;
	}

	/**
	 * 获取饭局列表
	 */
	@Override
	public void getEventList(String offset, String limit, String status) {

		// The endpoint is built as base + model + "/" + command, so this request goes to base +
		// "activity/list". The same pattern is used by every method in this class except
		// getShortUrl, which posts to its own root address.
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "list";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		// offset and limit are passed through as the strings given. Any paging arithmetic, such as
		// moving offset forward by limit for the next page, is left to the caller.
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("status", status);
		// The saved login token goes under the key z. When no token is stored, the default "" is
		// sent instead of leaving the field out, so the server always receives a z field.
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				// A transport-level failure reports the numeric errorNo, turned into a string, as
				// the code, along with the generic connect_failure text. strMsg is only received
				// here and never shown to the user.
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getEventList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				// Lets the caller show a loading state before any reply arrives. Some methods
				// below leave onStart empty, and those never send this signal.
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				// A null or empty body is reported as a connection problem using connect_failure1,
				// not as a parse error. This keeps a reply with no content apart from a reply
				// whose content is malformed.
				if (!TextUtils.isEmpty(s)) {
					try {
						// Parses the body into an EatFreshResponse with its data typed as
						// EventAll. If the JSON does not fit, JsonSyntaxException jumps to the
						// data_error branch below.
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EventAll.class);
						// status is compared without regard to case, so "ok" and "OK" both count
						// as success. The short-circuit && keeps getStatus from being called on a
						// null response.
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getEventList");
						} else {
							// Has two failure shapes. A null parse result gives an empty code and
							// the data_error text. A parsed reply whose status is not OK passes
							// the server's own error_code and error_message through unchanged.
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getEventList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getEventList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getEventList");
			}
		};
		// Prints the full address to standard output. The post on the next line returns at once,
		// and results reach the caller later through cb.
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * 获取饭局列表
	 */
	@Override
	public void getMyEventList(String offset, String limit) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Same flow as getEventList, but posts to activity/my-join with no status field and
		// reports under the tag getMyEventList. The data is still parsed as EventAll, so both
		// lists reach the caller as the same type.
		String command = "my-join";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getMyEventList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EventAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getMyEventList");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getMyEventList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getMyEventList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getMyEventList");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	// 获取饭局详情
	@Override
	public void getEventDetail(String activity_id) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts activity/detail for one activity_id. The data is parsed as a single EventItem
		// rather than as a list wrapper like EventAll.
		String command = "detail";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getEventDetail");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EventItem.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getEventDetail");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getEventDetail");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getEventDetail");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getEventDetail");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	// 获取饭局参加人
	@Override
	public void getEventJoinedMembers(String activity_id) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts to the same activity/user endpoint as getMyEventMembers, but parses data as
		// EatJoinMemberAll and reports under the tag getEventJoinedMembers. The DTO the caller
		// receives therefore depends on which of the two methods it called.
		String command = "user";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getEventJoinedMembers");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatJoinMemberAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getEventJoinedMembers");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getEventJoinedMembers");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getEventJoinedMembers");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getEventJoinedMembers");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * Unlike the other methods, the token comes from the caller and not from shared preferences,
	 * and whether it is present chooses the endpoint. status is optional too, so one method covers
	 * both the public list and the caller's own list.
	 */
	@Override
	public void getEatFreshList(String token, String status, String offset, String limit) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "list";
		String model = "try"; // 品嘗
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("offset", offset);
		param.put("limit", limit);
		// A null or empty status leaves the field out completely, rather than sending an empty
		// value.
		if (!TextUtils.isEmpty(status)) {
			param.put("status", status);
		}
		// Any non-null token, even "", switches the request to try/my-join and adds z. A null
		// token keeps try/list and sends no token. For example, token null and status "A" posts
		// offset, limit and status to try/list, while token "abc" and status "" posts offset,
		// limit and z to try/my-join.
		if (token != null) {
			param.put("z", token);
			command = "my-join";
		}
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getEatFreshList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// Both variants parse into EatFreshAll and report under the same tag,
						// getEatFreshList. The caller cannot tell from the reply which endpoint
						// answered and has to remember which token it passed.
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatFreshAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getEatFreshList");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getEatFreshList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getEatFreshList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getEatFreshList");
			}
		};
		// command may have been switched above, so both the printed path and the posted path use
		// its final value.
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getEatFreshDetail(String try_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "detail";
		String model = "try"; // 品嘗
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		// Posts try/detail with try_id and the saved token. The data is parsed into
		// EatFreshDetaill.
		param.put("try_id", try_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getEatFreshDetail");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatFreshDetaill.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getEatFreshDetail");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getEatFreshDetail");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getEatFreshDetail");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getEatFreshDetail");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getEatFreshJoinedMembers(String try_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "user";
		String model = "try"; // 品嘗
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		// Sends only try_id, with no z token, to try/user. The member list is parsed into
		// EatJoinMemberAll, the same type used for activity members and for invite history.
		param.put("try_id", try_id);
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getEatFreshJoinedMembers");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatJoinMemberAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getEatFreshJoinedMembers");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getEatFreshJoinedMembers");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getEatFreshJoinedMembers");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getEatFreshJoinedMembers");
			}
		};
		// This printout also appends the string form of ap after a ?, which shows the fields being
		// sent. The actual request is still a POST that carries ap, not a GET with a query string.
		System.out.println(url + model + "/" + command + "?" + ap);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getVoteList(String offset, String limit) {
	}

	@Override
	public void getVoteDetail(String vote_id) {
	}

	@Override
	public void getVoteItem(String vote_id) {
	}

	@Override
	public void getVoteItemDetail(String vote_item_id) {
	}

	/**
	 * type and type_id select what the comments belong to, and offset and limit page through them.
	 * isShown only decides whether the loading signal is sent; it does not change the request
	 * itself.
	 */
	@Override
	public void getCommentList(String type, String type_id, String offset, String limit, final boolean isShown) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "list";
		String model = "comment";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("type_id", type_id);
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getCommentList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				// isShown is declared final so the anonymous callback can read it. When it is
				// false, onRequestStart is skipped, but success and failure are still reported as
				// usual.
				if (isShown) {
					mCallBack.onRequestStart();
				}
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// Comment lists are parsed into EatFreshCommentAll, the same type that
						// getFindList and getUserFindList use for feed entries. One list view can
						// therefore show either kind of result.
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatFreshCommentAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getCommentList");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getCommentList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getCommentList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getCommentList");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * Posts comment/submit with the content, images, address and tag strings exactly as given,
	 * plus the saved token. The reply's data is parsed into CommentResult and passed on under the
	 * tag submitComment.
	 */
	@Override
	public void submitComment(String type, String type_id, String content, String images, String address, String tag) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "submit";
		String model = "comment";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("type_id", type_id);
		param.put("content", content);
		param.put("images", images);
		param.put("address", address);
		param.put("tag", tag);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "submitComment");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, CommentResult.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "submitComment");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "submitComment");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "submitComment");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "submitComment");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * Posts to file/upload. The token goes through createParam, and the file is added afterwards
	 * to the AjaxParams it returns, so the file field sits beside the factory's fields in the same
	 * request.
	 */
	@Override
	public void uploadImage(File f) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "upload";
		String model = "file";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		// If the file cannot be opened, only a stack trace is printed. The post below still goes
		// out, and the server's reply decides which callback the caller receives.
		try {
			ap.put("file", f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "uploadImage");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// On success, the data is an UploadImageResult.
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, UploadImageResult.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "uploadImage");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "uploadImage");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "uploadImage");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "uploadImage");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * Reports every outcome under the caller's type string instead of the method name. A caller
	 * that sends several kinds of like can match each reply to its kind, but the tag then overlaps
	 * with whatever other tags share that string.
	 */
	@Override
	public void submitLike(String type, String type_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "submit";
		String model = "like";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("type_id", type_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		// onStart is left empty here, so a like raises no loading signal. Only success or failure
		// reaches the caller.
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), type);
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The reply is parsed with the list parser, using CommentResult as the
						// element type, but only its status and error fields are used.
						EatFreshResponseList respone = JsonUtil.responseEatFreshListFromJson(s, CommentResult.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							// Success forwards "" instead of the parsed data, so the caller learns
							// only that the like was accepted for this type.
							mCallBack.onSuccess("", type);
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), type);
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), type);
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), type);
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getContactList() {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "list";
		// Posts contact/list with only the saved token. onStart is empty, so no loading signal is
		// sent for this request.
		String model = "contact";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getContactList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The data is parsed into ContactAll and forwarded to the caller as is,
						// under the tag getContactList.
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, ContactAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getContactList");
							respone.getData();
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getContactList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getContactList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getContactList");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void submitContact(String data) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "submit";
		String model = "contact";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		// data is sent as a single string. Any structure inside it, such as a serialized list of
		// contacts, has to be built by the caller before this call.
		param.put("data", data);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "submitContact");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// Uses the no-data parser, so only the status and error fields matter. On
						// success an empty string is forwarded instead of a payload.
						EatFreshResponse respone = JsonUtil.responseEatFreshNoDataFromJson(s);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess("", "submitContact");
							respone.getData();
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "submitContact");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "submitContact");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "submitContact");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void applyEatFresh(String type_id, String address_id) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "apply";
		String model = "try"; // 品嘗
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		// The argument named type_id is sent under the key try_id, together with the chosen
		// address_id and the saved token, to try/apply.
		param.put("try_id", type_id);
		param.put("address_id", address_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		// onStart is empty, so applying raises no loading signal.
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "applyEatFresh");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// As in submitContact, the reply is read only for its status and errors,
						// and success passes "" under the tag applyEatFresh.
						EatFreshResponse respone = JsonUtil.responseEatFreshNoDataFromJson(s);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess("", "applyEatFresh");
							respone.getData();
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "applyEatFresh");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "applyEatFresh");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "applyEatFresh");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getFeeItems(String activity_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts activity/items for one activity. The reply's data is a list, so the list parser is
		// used with FeeItem as the element type.
		String command = "items";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getFeeItems");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponseList respone = JsonUtil.responseEatFreshListFromJson(s, FeeItem.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getFeeItems");
							respone.getData();
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getFeeItems");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getFeeItems");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getFeeItems");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * Sends the application fields and reports one of two success tags. applyEvent comes with an
	 * OrderItem when the data parses. applyEventFree comes with "" when the data does not parse
	 * but the status is OK. Callers must handle both tags.
	 */
	@Override
	public void applyEvent(String activity_id, String activity_items_id, String quantity, String username, String telephone, String remark) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		String command = "apply";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("activity_items_id", activity_items_id);
		param.put("quantity", quantity);
		param.put("username", username);
		param.put("telephone", telephone);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "applyEvent");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// First attempt: parse the data as an OrderItem. If the data does not fit
						// that shape, JsonSyntaxException is thrown and the raw JSON check below
						// takes over, instead of reporting data_error straight away.
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, OrderItem.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "applyEvent");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "applyEvent");
						}
					} catch (JsonSyntaxException e) {
						try {
							// Fallback path that reads the body again with org.json. For example,
							// a body {"status":"OK", ...} whose data makes the OrderItem parse
							// throw ends here with onSuccess("", "applyEventFree").
							JSONObject json = new JSONObject(s);
							// getString throws JSONException when status is missing. That
							// exception lands in the outer catch, which reports data_error.
							String status = json.getString("status");
							// Unlike the main path, this comparison is case-sensitive, so a status
							// of "ok" reaching this point is treated as a failure.
							if (status.equals("OK")) {
								mCallBack.onSuccess("", "applyEventFree");
							} else {
								// optString returns "" when error_code is missing, and returns the
								// data_error text when error_message is missing, so both arguments
								// are always non-null.
								mCallBack.onFailure(json.optString("error_code"), json.optString("error_message", mContext.getResources().getString(R.string.data_error)), "applyEvent");
							}
						} catch (JSONException e1) {
							mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "applyEvent");
						}
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "applyEvent");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getInviteCode(String type, String type_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts invite/code for a type and type_id with the saved token. The data is parsed into
		// InviteCode, and this request does send the loading signal.
		String command = "code";
		String model = "invite";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type_id", type_id);
		param.put("type", type);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getInviteCode");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, InviteCode.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getInviteCode");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getInviteCode");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getInviteCode");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getInviteCode");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getInviteHistory(String type, String type_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts invite/user with the same fields as getInviteCode. The invited users are parsed
		// into EatJoinMemberAll, the same member type used by getEventJoinedMembers.
		String command = "user";
		String model = "invite";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type_id", type_id);
		param.put("type", type);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getInviteHistory");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatJoinMemberAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getInviteHistory");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getInviteHistory");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getInviteHistory");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getInviteHistory");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	/**
	 * Asks an outside shortener for a short form of url1. Every kind of failure reports an empty
	 * code and an empty message, so the caller gets only the getShortUrl tag and must supply its
	 * own text.
	 */
	@Override
	public void getShortUrl(String url1) {
		// The short link comes from an outside service set by app.shorturl.url, not from app.event.url.
		// Plain AjaxParams are used, so no command, model or token is sent, only the url value.
		String root = PropertiesUtil.readProperties().getProperty("app.shorturl.url");
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		ap.put("url", url1);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure("", "", "getShortUrl");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				// There is no empty-body check here. The whole body goes straight to Gson, and any
				// exception, not only JsonSyntaxException, is caught below.
				try {
					Gson gson = new Gson();
					ShortUrlResult result = gson.fromJson(s, ShortUrlResult.class);
					// There is no status check either. Any body that Gson accepts is forwarded as
					// a ShortUrlResult, and the caller has to inspect its fields.
					mCallBack.onSuccess(result, "getShortUrl");
				} catch (Exception e) {
					mCallBack.onFailure("", "", "getShortUrl");
				}
			}
		};
		// Posts to the root address as it is, with no model or command path appended.
		fh.post(root, ap, cb);
	}

	@Override
	public void getApplyMsg(String activity_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts activity/ticket for one activity. The data is a list, parsed with MyApplyedEvent
		// as the element type.
		String command = "ticket";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getApplyMsg");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponseList respone = JsonUtil.responseEatFreshListFromJson(s, MyApplyedEvent.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getApplyMsg");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getApplyMsg");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getApplyMsg");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getApplyMsg");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getMyCheckTicketEvent() {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts activity/my-check-activity with only the saved token. The data is a list, parsed
		// with MyCreateEvent as the element type.
		String command = "my-check-activity";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getMyCheckTicketEvent");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponseList respone = JsonUtil.responseEatFreshListFromJson(s, MyCreateEvent.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getMyCheckTicketEvent");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getMyCheckTicketEvent");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getMyCheckTicketEvent");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getMyCheckTicketEvent");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getMyEventMembers(String activity_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Uses the same activity/user endpoint and fields as getEventJoinedMembers, but parses
		// into MyEventMemberAll and reports under the tag getMyEventMembers.
		String command = "user";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getMyEventMembers");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, MyEventMemberAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getMyEventMembers");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getMyEventMembers");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getMyEventMembers");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getMyEventMembers");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void checkTicket(String activity_id, String data) {

		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts activity/check-ticket with the activity, a data string and the token. Only the
		// status matters, and success passes "" under the tag checkTicket.
		String command = "check-ticket";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("data", data);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "checkTicket");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// No payload is expected, so the no-data parser is used. A reply with
						// status OK is enough for success.
						EatFreshResponse respone = JsonUtil.responseEatFreshNoDataFromJson(s);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess("", "checkTicket");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "checkTicket");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "checkTicket");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "checkTicket");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void checkTicketDetail(String activity_id, String data) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Takes the same inputs as checkTicket but posts to select-ticket, and returns the
		// matching MyEventMember as data instead of an empty string.
		String command = "select-ticket";
		String model = "activity";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activity_id", activity_id);
		param.put("data", data);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "checkTicketDetail");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, MyEventMember.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "checkTicketDetail");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "checkTicketDetail");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "checkTicketDetail");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "checkTicketDetail");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getFindList(String offset, String limit) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts feed/list with paging fields and the saved token. Entries are parsed into
		// EatFreshCommentAll, the same type used for comment lists.
		String command = "list";
		String model = "feed";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getFindList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatFreshCommentAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getFindList");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getFindList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getFindList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getFindList");
			}
		};
		System.out.println(url + model + "/" + command);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getUserFindList(String customer_id, String offset, String limit) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Lists one customer's feed through feed/user-list. Only customer_id and the paging fields
		// are sent, with no token.
		String command = "user-list";
		String model = "feed";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("customer_id", customer_id);
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getUserFindList");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, EatFreshCommentAll.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getUserFindList");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getUserFindList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getUserFindList");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getUserFindList");
			}
		};
		// Prints the address followed by the string form of ap so the sent fields are visible. The
		// request is still a POST.
		System.out.println(url + model + "/" + command + "?" + ap);
		fh.post(url + model + "/" + command, ap, cb);
	}

	@Override
	public void getUserFindBase(String customer_id) {
		String url = PropertiesUtil.readProperties().getProperty("app.event.url");
		// Posts user/base for one customer_id without a token, and returns the profile as a
		// Customer under the tag getUserFindBase.
		String command = "base";
		String model = "user";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("customer_id", customer_id);
		AjaxParams ap = AjaxParamsFactory.createParam(command, model, param);
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {

			// 通知请求结果失败的回调方法
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString(R.string.connect_failure), "getUserFindBase");
			}

			// 通知请求开始的回调方法
			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 通知请求结果成功的回调方法
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponse respone = JsonUtil.responseEatFreshFromJson(s, Customer.class);
						if (respone != null && respone.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(respone.getData(), "getUserFindBase");
						} else {
							mCallBack.onFailure(respone == null ? "" : respone.getError_code(), respone == null ? mContext.getResources().getString(R.string.data_error) : respone.getError_message(), "getUserFindBase");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getUserFindBase");
					}
				} else
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getUserFindBase");
			}
		};
		System.out.println(url + model + "/" + command + "?" + ap);
		fh.post(url + model + "/" + command, ap, cb);
	}
}
