/*
 * Static Android helpers for routing a Link to the matching activity by its type or URL, showing
 * toasts and dialogs, checking login, sizing a ListView, keyboard, dial and SMS intents, share
 * dialogs, DES hex encoding and extracting img sources from HTML. There are four routers:
 * homeNewClickLink handles upper-case types and a jrmobile scheme, homeClickLink handles
 * lower-case types, homeClickLink1 parses a query string, and pushNotificationClickLink launches
 * through the application context. The only shared state is the TAG log tag and the StaticInfo tab
 * field that toHome writes.
 */
package com.melvelix.customer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.BannerSaleWebActivty;
import com.melvelix.customer.activity.BookDinnerActivity;
import com.melvelix.customer.activity.CityInviteActivity;
import com.melvelix.customer.activity.CityInviteDetailActivity;
import com.melvelix.customer.activity.EatFreshActivity;
import com.melvelix.customer.activity.EatFreshDetailActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.OrderDetailActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.ProductListActivity;
import com.melvelix.customer.activity.PromotionActivity;
import com.melvelix.customer.activity.ShopDetailActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.activity.UserDiscountBoxActivity;
import com.melvelix.customer.activity.UserDiscountCashActivity;
import com.melvelix.customer.activity.UserDiscountSaleActivity;
import com.melvelix.customer.dto.home.Link;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.view.UpdateDownload;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class AppUtil {

	/**
	 * Log tag used by showJsonError, showReturnNullError and getDesEncoding.
	 */
	public static String TAG = "aaa";

	/**
	 * Dispatches on the exact, case-sensitive link type PACK, SHOP, SEARCH or IMAGE. A null link,
	 * an unknown type or an empty value starts nothing.
	 */
	public static void homeNewClickLink(Link link, Context mContext) {
		if (link != null) {
			Intent intent = new Intent();

			if (link.getLink_type().equals("PACK")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext, ProductDetailActivity.class);
					intent.putExtra("product_base_id", link.getLink_value());
					mContext.startActivity(intent);
				}
			} else if (link.getLink_type().equals("SHOP")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext, ShopDetailActivity.class);
					intent.putExtra("shop_code", link.getLink_value());
					mContext.startActivity(intent);
				}

			} else if (link.getLink_type().equals("SEARCH")) {
				// The value is read as a query string such as "cat=12&sort=price", giving extras
				// cat="12" and sort="price". A limit of 2 keeps "q=a=b" as key q with value "a=b",
				// and a pair without '=' gets an empty value.
				if (!TextUtils.isEmpty(link.getLink_value()) && link.getLink_value().contains("=")) {
					String[] value = link.getLink_value().split("&");
					intent.setClass(mContext, ProductListActivity.class);
					for (int i = 0; i < value.length; i++) {
						String[] kv = value[i].split("=", 2);
						intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
					}
					mContext.startActivity(intent);
				}

			}

			else if (link.getLink_type().equals("IMAGE")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					// The check is lower-cased, so a value starting with "HTTP" also opens the web
					// page.
					if (link.getLink_value().toLowerCase().startsWith("http")) {
						intent.setClass(mContext, BannerSaleWebActivty.class);
						intent.putExtra("url", link.getLink_value());
						mContext.startActivity(intent);
					} else if(link.getLink_value().toLowerCase().startsWith("jrmobile")){
						Uri uri = Uri.parse(link.getLink_value());
						String method = uri.getHost();
						if(method == null) return;
						if(method.equals("promotion")){
							intent.setClass(mContext, PromotionActivity.class);
							intent.putExtra("promotion", uri.getQueryParameter("subject"));
							mContext.startActivity(intent);
						} else if(method.equals("try")){
							String param = uri.getQueryParameter("id");
							// The constant comes first, so a missing id (null) does not throw; it
							// falls to the detail branch and passes a null try_id.
							if("all".equals(param)){
								intent.setClass(mContext, EatFreshActivity.class);
								mContext.startActivity(intent);
							} else {
								intent.setClass(mContext, EatFreshDetailActivity.class);
								intent.putExtra("try_id", param);
								mContext.startActivity(intent);
							}
						} else if(method.equals("activity")){
							String param = uri.getQueryParameter("id");
							if("all".equals(param)){
								intent.setClass(mContext, CityInviteActivity.class);
								mContext.startActivity(intent);
							} else {
								intent.setClass(mContext, CityInviteDetailActivity.class);
								intent.putExtra("activity_id", param);
								mContext.startActivity(intent);
							}
						} else if(method.equals("good")){
							intent.setClass(mContext, ProductDetailActivity.class);
							intent.putExtra("product_base_id", uri.getQueryParameter("base_id"));
							mContext.startActivity(intent);
						} else if(method.equals("bookdinner")){
							// 订餐首页
							intent.setClass(mContext, BookDinnerActivity.class);
							mContext.startActivity(intent);
						} else if(method.equals("takeaway")){
							// 外卖餐厅列表
							intent.setClass(mContext, TakeAwayListActivity.class);
							mContext.startActivity(intent);
						}
					} else {
						// Any other non-http value is treated as a URI whose subject query
						// parameter names the promotion.
						Uri uri = Uri.parse(link.getLink_value());
						intent.setClass(mContext, PromotionActivity.class);
						intent.putExtra("promotion", uri.getQueryParameter("subject"));
						mContext.startActivity(intent);
					}
				}
			}

		}
	}

	/**
	 * Shares its message with showReturnNullError; only the latter also logs.
	 */
	public static void showNetError(Context context) {
		Toast.makeText(
				context,
				context.getResources().getString(
						R.string.connect_failure),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * The user sees only the generic data_error text; the info detail goes only to the debug log.
	 */
	public static void showJsonError(Context context, String info) {
		Toast.makeText(
				context,
				context.getResources().getString(
						R.string.data_error),
				Toast.LENGTH_LONG).show();
		Log.d(TAG, "JsonError:" + info);
	}

	public static void showReturnNullError(Context context) {
		Toast.makeText(
				context,
				context.getResources().getString(
						R.string.connect_failure),
				Toast.LENGTH_LONG).show();
		Log.d(TAG, "System return null!");
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks whether to update. Confirm runs UpdateDownload on a new thread so the download stays
	 * off the UI thread; cancel only closes the dialog.
	 */
	public static void showDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.update_title))
				.setNegativeButton(
						context.getResources().getString(
								R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(
						context.getResources().getString(
								R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new Thread(new UpdateDownload(context)).start();
							}
						}).show();
	}

	/**
	 * Returns the dialog without showing it, so the caller must call show() and dismiss(). Back
	 * cannot cancel it.
	 */
	public static ProgressDialog makeMask(Context mContext, String loadingMessage) {
		ProgressDialog mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(loadingMessage);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		return mDialog;
	}

	/**
	 * True when the token preference read through CommonUtils is null or empty.
	 */
	public static boolean needLogin(Context mContext) {
		if (TextUtils.isEmpty(CommonUtils.getSharePrefs("token", null, mContext))) {
			return true;
		} else
			return false;

	}

	/**
	 * Only starts LoginActivity; the calling screen is left as it is.
	 */
	public static void toLoginByFinishSelf(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Writes the home tab's title into the shared StaticInfo field before starting MainActivity.
	 */
	public static void toHome(Context mContext) {
		StaticInfo.mCurClickFragmentTag = mContext.getResources().getString(R.string.tab_home);
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Requires the activity layout to have a RelativeLayout with id content. The bar is added
	 * centered and starts GONE, so the caller toggles its visibility.
	 */
	public static ProgressBar createProgressBar(Activity activity) {
		RelativeLayout rootContainer = (RelativeLayout) activity.findViewById(R.id.content);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		ProgressBar progressBar = new ProgressBar(activity);
		progressBar.setVisibility(View.GONE);
		progressBar.setLayoutParams(lp);
		progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.progress));

		rootContainer.addView(progressBar);

		return progressBar;
	}

	/**
	 * Each row is measured with spec 0 (UNSPECIFIED) at its natural height. The height is then the
	 * sum of the rows plus one divider between each pair; for example, 3 rows of 40px with a 2px
	 * divider give 120 + 2*2 = 124.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Opens on today's date. DatePicker months are zero-based, hence the +1, and the text is
	 * year-month-day with no zero padding.
	 */
	public static void showDateDialog(Context mContext, final TextView tv){
		Calendar cal = Calendar.getInstance();
		Dialog dialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					// 绑定监听器(How the parent is notified that the date is
					// set.)
					public void onDateSet(DatePicker view, int year,
							int month, int dayOfMonth) {
						// 此处得到选择的时间，可以进行你想要的操作
						tv.setText(new StringBuilder().append(year)
								.append("-").append(month + 1).append("-")
								.append(dayOfMonth));
					}

				}
				// 设置初始日期
				, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * 首页listView点击跳转
	 * 
	 * @param link
	 */
	public static void homeClickLink1(Link link, Context mContext) {
		// Routes by the query string, which is the text between the first and second '?' of the
		// link value. The first matching name wins, checked in the order product_id, store_id,
		// category_id, and each name may appear anywhere in that text. A value with no '?' starts
		// nothing.
		if (link != null) {
			Intent intent = new Intent();

			String valueStr = null;

			String url = link.getLink_value();
			Log.d("ccc", "url:"+url);
			if (!TextUtils.isEmpty(url)) {
				String[] temp = url.split("[?]");
				if (temp.length > 1) {
					valueStr = temp[1];
				}

			}
			Log.d("ccc", "valueStr:"+valueStr);
			if (valueStr != null) {
				// The product id is taken after the first '=' of the first pair. For example,
				// "x?product_id=5&a=1" gives "product_id=5" and then "5".
				if (valueStr.contains("product_id")) {
					String productValue;
					if (valueStr.contains("&")) {
						productValue = valueStr.split("&")[0];
					}else {
						productValue = valueStr;
					}
					intent.setClass(mContext, ProductDetailActivity.class);
					intent.putExtra("product_id",
							productValue.split("=")[1]);
					mContext.startActivity(intent);

				} else if (valueStr.contains("store_id")) {
					String productValue;
					if (valueStr.contains("&")) {
						productValue = valueStr.split("&")[0];
					}else {
						productValue = valueStr;
					}
					intent.setClass(mContext, ShopDetailActivity.class);
					intent.putExtra("shop_code", productValue.split("=")[1]);
					mContext.startActivity(intent);
				} else if (valueStr.contains("category_id")) {
					
					// Every pair becomes a String extra, as in the SEARCH branch of
					// homeNewClickLink.
					String[] value = valueStr.split("&");
					intent.setClass(mContext, ProductListActivity.class);
					for (int i = 0; i < value.length; i++) {
						String[] kv = value[i].split("=", 2);
						intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
					}
					mContext.startActivity(intent);

				}

			}

		}
	}
	
	/**
	 * 首页listView点击跳转
	 * 
	 * @param link
	 */
	public static void homeClickLink(Link link, Context mContext) {
		// Same routing as homeNewClickLink's PACK, SHOP and SEARCH branches, but with the
		// lower-case types product, store and search. The type http opens the value in
		// BannerSaleWebActivty without checking its prefix.
		if (link != null) {
			Intent intent = new Intent();

			if (link.getLink_type().equals("product")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext, ProductDetailActivity.class);
					intent.putExtra("product_base_id", link.getLink_value());
					mContext.startActivity(intent);
				}
			} else if (link.getLink_type().equals("store")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext, ShopDetailActivity.class);
					intent.putExtra("shop_code", link.getLink_value());
					mContext.startActivity(intent);
				}

			} else if (link.getLink_type().equals("search")) {
				if (!TextUtils.isEmpty(link.getLink_value()) && link.getLink_value().contains("=")) {
					String[] value = link.getLink_value().split("&");
					intent.setClass(mContext, ProductListActivity.class);
					for (int i = 0; i < value.length; i++) {
						String[] kv = value[i].split("=", 2);
						intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
					}
					mContext.startActivity(intent);
				}

			} else if (link.getLink_type().equals("http")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext, BannerSaleWebActivty.class);
					intent.putExtra("url", link.getLink_value());
					mContext.startActivity(intent);
				}
			}

		}
	}

	/**
	 * 推送listView点击跳转
	 * 
	 * @param link
	 */
	public static void pushNotificationClickLink(Link link, Context mContext) {
		// Launches through the application context, which is not an Activity, so each intent needs
		// FLAG_ACTIVITY_NEW_TASK to start. PACK, SHOP, URL, PROMOTION, ORDER and the IMAGE paths
		// need a non-empty value. CHEST, COUPON and VOUCHER open their screens without reading the
		// value.
		if (link != null) {
			Intent intent = new Intent();

			if (link.getLink_type().equals("PACK")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext.getApplicationContext(),
							ProductDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("product_base_id", link.getLink_value());
					mContext.getApplicationContext().startActivity(intent);
				}
			} else if (link.getLink_type().equals("SHOP")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext.getApplicationContext(),
							ShopDetailActivity.class);
					intent.putExtra("shop_code", link.getLink_value());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.getApplicationContext().startActivity(intent);
				}

			}

			else if (link.getLink_type().equals("IMAGE")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					if (link.getLink_value().toLowerCase().startsWith("http")) {
						intent.setClass(mContext.getApplicationContext(),
								BannerSaleWebActivty.class);
						intent.putExtra("url", link.getLink_value());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.getApplicationContext().startActivity(intent);
					} else {
						// Unlike homeNewClickLink, there is no jrmobile handling here: every
						// non-http IMAGE value goes to PromotionActivity with its subject
						// parameter.
						Uri uri = Uri.parse(link.getLink_value());
						intent.setClass(mContext.getApplicationContext(),
								PromotionActivity.class);
						intent.putExtra("promotion",
								uri.getQueryParameter("subject"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.getApplicationContext().startActivity(intent);
					}
				}
			} else if (link.getLink_type().equals("URL")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext.getApplicationContext(),
							BannerSaleWebActivty.class);
					intent.putExtra("url", link.getLink_value());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.getApplicationContext().startActivity(intent);
				}
			} else if (link.getLink_type().equals("PROMOTION")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext.getApplicationContext(),
							PromotionActivity.class);
					intent.putExtra("promotion", link.getLink_value());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.getApplicationContext().startActivity(intent);
				}
			} else if (link.getLink_type().equals("ORDER")) {
				if (!TextUtils.isEmpty(link.getLink_value())) {
					intent.setClass(mContext.getApplicationContext(),
							OrderDetailActivity.class);
					intent.putExtra("orderId", link.getLink_value());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.getApplicationContext().startActivity(intent);
				}
			} else if (link.getLink_type().equals("CHEST")) {
				intent.setClass(mContext.getApplicationContext(),
						UserDiscountBoxActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.getApplicationContext().startActivity(intent);
			} else if (link.getLink_type().equals("COUPON")) {
				intent.setClass(mContext.getApplicationContext(),
						UserDiscountSaleActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.getApplicationContext().startActivity(intent);
			} else if (link.getLink_type().equals("VOUCHER")) {
				intent.setClass(mContext.getApplicationContext(),
						UserDiscountCashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.getApplicationContext().startActivity(intent);
			}

		}
	}

	/**
	 * 验证手机是否正确
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13, 15 or 18. The class [^4,\D] lets any digit
		// except 4 follow 15. For example, "13812345678" matches but "15412345678" does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static void hideKeyBoard(Context mContext, View v) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so v must be attached to a window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void showKeyBoard(Context mContext, View v) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	public static void ringUp(String tel, Context mContext) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call. NEW_TASK lets a non-activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + tel));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public static void smsUp(String tel, String sms, Context mContext) {
		// The smsto URI sets the recipient and the sms_body extra fills the message text. No
		// NEW_TASK flag is added here, unlike ringUp.
		Uri smsToUri = Uri.parse("smsto:" + tel);
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", sms);
		mContext.startActivity(mIntent);
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		// 加载布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 主布局
		// 自定义动画
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.load_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);
		// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// 创建自定义样式dialog
		loadingDialog.setCancelable(false);
		// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// 设置布局
		return loadingDialog;
	}

	public static void showShareToCustom(Context mContext,
			ShareContentCustomizeCallback listener) {
		// The SDK is initialized before each share; the callback supplies the content per
		// platform.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setShareContentCustomizeCallback(listener);
		oks.show(mContext);
	}

	/**
	 * Shares the given text under a fixed title, link and site taken from app resources and
	 * constants, with SSO turned off for authorization.
	 */
	public static void showShare(Context mContext, String shareText) {
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(mContext.getString(R.string.share));
		oks.setText(shareText);
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("我是测试评论文本");
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		oks.show(mContext);
	}

	public static void showCustomDialog(final Activity activity, String tip) {
		// The dialog is shown first so the layout set on its window afterwards replaces the
		// default alert content, and findViewById on that window then finds the custom views.
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.custom_dialog_layout);
		TextView ok = (TextView) window.findViewById(R.id.ok);
		TextView tipText = (TextView) window.findViewById(R.id.tipText);
		tipText.setText(tip);
		// OK both dismisses and finishes the activity. Back, which stays enabled, only dismisses
		// the dialog.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				activity.finish();
			}
		});
	}

	/**
	 * Turns a share action code into a readable name for logging; any code not listed, including 3
	 * and 4, gives UNKNOWN.
	 */
	public static String actionToString(int action) {
		String res;
		switch (action) {
		case 1:
			res = "ACTION_AUTHORIZING";
			break;
		case 2:
			res = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 6:
			res = "ACTION_FOLLOWING_USER";
			break;
		case 5:
			res = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 7:
			res = "ACTION_TIMELINE";
			break;
		case 8:
			res = "ACTION_USER_INFOR";
			break;
		case 9:
			res = "ACTION_SHARE";
			break;
		default:
			res = "UNKNOWN";
			break;
		}

		return res;
	}

	/**
	 * Encrypts encodingStr with single DES using the provider's default mode and padding, and
	 * returns lowercase hex at two characters per byte. DESKeySpec uses the first 8 bytes of the
	 * key, and a shorter key throws. Any failure is logged and returns null. Both strings are
	 * converted with the platform default charset.
	 */
	public static String getDesEncoding(String key, String encodingStr) {
		String result = null;
		try {
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(key.getBytes());
			// 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secureKey = keyFactory.generateSecret(desKey);
			// Cipher对象实际完成加密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象
			// Cipher.ENCRYPT_MODE用于将 Cipher 初始化为加密模式的常量
			cipher.init(Cipher.ENCRYPT_MODE, secureKey, random);
			// 获取数据并加密
			// 正式执行加密操作
			byte[] b = cipher.doFinal(encodingStr.getBytes());
			// 转换为十六进制字符串
			StringBuffer sb = new StringBuffer(b.length * 2);
			int intTmp = 0;
			for (int i = 0; i < b.length; i++) {
				intTmp = b[i];
				// Maps a signed byte in -128..-1 to 128..255. For example, -1 becomes 255, giving
				// "ff", and 10 gets a leading zero to give "0a".
				while (intTmp < 0) {
					intTmp = intTmp + 256;
				}
				if (intTmp < 16) {
					sb.append("0");
				}
				sb.append(Integer.toString(intTmp, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "getDesEncoding failed", e);
		}
		return result;
	}

	/**
	 * Collects the src of each img tag whose src is quoted and starts with "http", which is
	 * case-sensitive. Relative sources are skipped, and tags written as <IMG are not matched.
	 */
	public static List<String> getImg(String htmlStr) {
		List<String> list = new ArrayList<String>();

		Pattern pImage = Pattern.compile(
				"<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>",
				Pattern.DOTALL);
		Matcher mImage = pImage.matcher(htmlStr);

		while (mImage.find()) {
			// 得到<img />数据
			String img = mImage.group();
			// 匹配<img>中的src数据
			Matcher m = Pattern.compile("src\\s*=\\s*['\"]([^'\"]+)['\"]").matcher(img);
			while (m.find()) {

				String imgSrc = m.group(1);
				if (imgSrc.startsWith("http"))
					list.add(m.group(1));
			}

		}
		return list;
	}
}
