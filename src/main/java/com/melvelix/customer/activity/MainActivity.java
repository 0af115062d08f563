/*
 * Hosts five tab fragments in one container and switches between them by tag string. The requested
 * tab is kept in StaticInfo, so other screens can choose where this one returns. The cart and user
 * tabs need login: a tap while logged out opens the login screen and keeps the previous tab
 * checked, and onResume falls back to home. The activity also holds the like requests and the
 * reply popup for the find tab's comments, and on create it starts push and the update check.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.CategoryNewFragment;
import com.melvelix.customer.activity.fragment.FindFragment;
import com.melvelix.customer.activity.fragment.HomeNewFragment;
import com.melvelix.customer.activity.fragment.ShoppingListFragment;
import com.melvelix.customer.activity.fragment.UserFragment;
import com.melvelix.customer.adapter.ShoppingListAdapter;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.update.Update;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.service.impl.UpdateServiceImpl;
import com.melvelix.customer.util.AppUtil;

/**
 * 主界面：首页、分类、购物车、发现、我的五个标签页。
 * 标签页里的服务以本Activity为回调，结果在这里按请求名转交给对应的标签页。
 */
public class MainActivity extends BaseActivity implements IAppCallBack, IUserCallBack, View.OnClickListener,
		ShoppingListAdapter.onShoppingListBtnClickListener {

	/** 屏幕宽度，标签页和列表按它计算图片尺寸 */
	public static int screenWidth;

	/**
	 * Each tab fragment is created on first use and kept for the life of the activity.
	 */
	private HomeNewFragment homeFrag;
	private CategoryNewFragment categoryFrag;
	private ShoppingListFragment shoppingFrag;
	private FindFragment findFrag;
	private UserFragment userFrag;
	/**
	 * The fragment on screen now; showTab compares against it to skip a transaction that changes
	 * nothing.
	 */
	private Fragment currentFrag;

	private IEatFreshService mService;
	/** 发现页正在点赞或回复的评论位置 */
	private int currentPosition = -1;
	/**
	 * Text of the last reply sent, passed to the find tab when it is confirmed.
	 */
	private String replyContent;
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Refreshed on every onCreate.
		screenWidth = dm.widthPixels;
		mService = new EatFrashServiceImpl(this);
		findViewById(R.id.tab_home).setOnClickListener(this);
		findViewById(R.id.tab_category).setOnClickListener(this);
		findViewById(R.id.tab_goods).setOnClickListener(this);
		findViewById(R.id.tab_find).setOnClickListener(this);
		findViewById(R.id.tab_me).setOnClickListener(this);
		// StaticInfo is static, so a tag left by another screen is kept; only an empty tag becomes
		// home.
		if (TextUtils.isEmpty(StaticInfo.mCurClickFragmentTag)) {
			StaticInfo.mCurClickFragmentTag = getString(R.string.tab_home);
		}
		// 启动推送（绑定结果由PushReceiver保存并绑定用户），检查新版本
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, getString(R.string.push_api_key));
		// The update answer arrives in onSuccess as an Update object.
		new UpdateServiceImpl(this).update();
	}

	/**
	 * 服务器上的版本号大于本机时提示下载新版本
	 */
	private void checkVersion(Update update) {
		try {
			// Compares the installed versionCode with the server's: server "12" against installed
			// 11 shows the dialog, while equal or lower does nothing.
			int current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			if (Integer.parseInt(update.getVersion_code()) > current) {
				// The new version name is stored in StaticInfo before the dialog is shown.
				StaticInfo.versionName = update.getVersion_name();
				AppUtil.showDialog(this);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 其他页面通过StaticInfo.mCurClickFragmentTag指定回到哪个标签页；未登录时需要登录的标签页回到首页
		String tag = StaticInfo.mCurClickFragmentTag;
		if (needLoginFor(tag) && AppUtil.needLogin(this)) {
			tag = getString(R.string.tab_home);
		}
		// Calls showTab rather than setTabSelection, so resuming never opens the login screen.
		showTab(tag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			setTabSelection(getString(R.string.tab_home));
			break;
		case R.id.tab_category:
			setTabSelection(getString(R.string.tab_category));
			break;
		case R.id.tab_goods:
			setTabSelection(getString(R.string.tab_goods));
			break;
		case R.id.tab_find:
			setTabSelection(getString(R.string.tab_find));
			break;
		case R.id.tab_me:
			setTabSelection(getString(R.string.tab_me));
			break;
		default:
			break;
		}
	}

	private boolean needLoginFor(String tag) {
		return getString(R.string.tab_goods).equals(tag) || getString(R.string.tab_me).equals(tag);
	}

	/**
	 * 切换标签页；购物车和我的需要登录，未登录时先进入登录页，返回时回到首页
	 */
	public void setTabSelection(String tag) {
		// Stored even when login is needed, so after a successful login onResume shows this tab,
		// and otherwise it falls back to home.
		StaticInfo.mCurClickFragmentTag = tag;
		if (needLoginFor(tag) && AppUtil.needLogin(this)) {
			// Checks again the radio button of the tab recorded in StaticInfo.mCurFragmentTag,
			// which undoes the tap's own selection.
			checkTab(StaticInfo.mCurFragmentTag);
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("tag", "back_to_home");
			startActivity(intent);
			return;
		}
		showTab(tag);
	}

	private void showTab(String tag) {
		Fragment frag = getTabFragment(tag);
		// The radio button is checked even when the fragment is already on screen.
		checkTab(tag);
		if (frag == currentFrag) {
			return;
		}
		StaticInfo.isFragmentSwitchSuccess = false;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFrag != null) {
			ft.hide(currentFrag);
			// Hiding and showing do not run the fragment lifecycle, so onPause and onResume are
			// called here by hand to tell the fragments about the switch.
			currentFrag.onPause();
		}
		if (frag.isAdded()) {
			ft.show(frag);
			frag.onResume();
		} else {
			// A fragment shown for the first time is added under its tag and gets its lifecycle
			// from the framework.
			ft.add(R.id.main_content, frag, tag);
		}
		// Commits even after state has been saved; if state is restored later, this switch can be
		// lost.
		ft.commitAllowingStateLoss();
		currentFrag = frag;
	}

	/**
	 * A tag that matches no other tab, home included, gives the home fragment.
	 */
	private Fragment getTabFragment(String tag) {
		if (getString(R.string.tab_category).equals(tag)) {
			if (categoryFrag == null)
				categoryFrag = new CategoryNewFragment();
			return categoryFrag;
		} else if (getString(R.string.tab_goods).equals(tag)) {
			return getShoppingFrag();
		} else if (getString(R.string.tab_find).equals(tag)) {
			if (findFrag == null)
				findFrag = new FindFragment();
			return findFrag;
		} else if (getString(R.string.tab_me).equals(tag)) {
			if (userFrag == null)
				userFrag = new UserFragment();
			return userFrag;
		}
		if (homeFrag == null)
			homeFrag = new HomeNewFragment();
		return homeFrag;
	}

	private void checkTab(String tag) {
		// Home is the default for any tag that matches no other tab.
		int id = R.id.tab_home;
		if (getString(R.string.tab_category).equals(tag))
			id = R.id.tab_category;
		else if (getString(R.string.tab_goods).equals(tag))
			id = R.id.tab_goods;
		else if (getString(R.string.tab_find).equals(tag))
			id = R.id.tab_find;
		else if (getString(R.string.tab_me).equals(tag))
			id = R.id.tab_me;
		((RadioButton) findViewById(id)).setChecked(true);
	}

	/**
	 * Creates the cart fragment on first use; the list callbacks below forward through it.
	 */
	public ShoppingListFragment getShoppingFrag() {
		if (shoppingFrag == null)
			shoppingFrag = new ShoppingListFragment();
		return shoppingFrag;
	}

	/**
	 * 购物车列表的按钮以本Activity为监听，交给购物车标签页处理
	 */
	@Override
	public void onAddProduct(ShoppingListItem item, int p, int ip) {
		// Each callback passes its arguments unchanged to the cart fragment.
		getShoppingFrag().onAddProduct(item, p, ip);
	}

	@Override
	public void onSubProduct(ShoppingListItem item, int p, int ip) {
		getShoppingFrag().onSubProduct(item, p, ip);
	}

	@Override
	public void onShopProductCheck(boolean f, int p, int ip) {
		getShoppingFrag().onShopProductCheck(f, p, ip);
	}

	@Override
	public void onNumProduct(ShoppingListItem item, int p, int ip) {
		getShoppingFrag().onNumProduct(item, p, ip);
	}

	@Override
	public void onShopTouch(View v) {
		getShoppingFrag().onShopTouch(v);
	}

	@Override
	public void onShopCheck(View v, int p, boolean f) {
		getShoppingFrag().onShopCheck(v, p, f);
	}

	/**
	 * 发现页评论点赞
	 */
	public void submitLike(EatFreshCommentItem commentItem, int position) {
		// Stored so the "comment" success can update the same row in the find tab.
		currentPosition = position;
		mService.submitLike("comment", commentItem.getId());
	}

	/**
	 * 发现页评论回复输入框
	 */
	public void initPop(final String replyPeople, final String comment_id, int position) {
		// Stored for the find tab's update once the reply is confirmed.
		currentPosition = position;
		View editCommentView = LayoutInflater.from(this).inflate(R.layout.include_comment_input, null);
		final EditText contentEdit = (EditText) editCommentView.findViewById(R.id.comment_input_edit);
		AppUtil.showKeyBoard(this, contentEdit);
		if (replyPeople != null) {
			contentEdit.setHint("@" + replyPeople);
		}
		Button submitBtn = (Button) editCommentView.findViewById(R.id.comment_input_send);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(contentEdit.getText().toString()))
					AppUtil.showToast(MainActivity.this, "回复内容不能为空");
				else {
					// The @name hint is put in front of the typed text, with no separator.
					if (replyPeople != null)
						replyContent = contentEdit.getHint().toString() + contentEdit.getText().toString();
					else
						replyContent = contentEdit.getText().toString();
					mService.submitComment("comment", comment_id, replyContent, "", "", "");
				}
			}
		});
		mPopupWindow = new PopupWindow(editCommentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Anchored at the bottom over the tab bar.
		mPopupWindow.showAtLocation(findViewById(R.id.main_tabs), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 标签页服务的结果按请求名交给对应的标签页
	 */
	@Override
	public void onSuccess(Object data, String fucName) {
		// An Update object is checked first, whatever the request name is.
		if (data instanceof Update) {
			checkVersion((Update) data);
		} else if ("getNewInit".equals(fucName)) {
			// Each branch checks that its fragment exists, because it stays null until its tab has
			// been shown.
			if (homeFrag != null) {
				homeFrag.refreshEnd();
				homeFrag.onSuccess(data, fucName);
			}
		} else if ("allCategories".equals(fucName)) {
			if (categoryFrag != null)
				categoryFrag.setCategory((java.util.List) data);
		} else if ("getCustomerinfo".equals(fucName)) {
			if (userFrag != null && data != null)
				userFrag.refreshUI((User) data);
		} else if ("getFindList".equals(fucName)) {
			if (findFrag != null)
				findFrag.onSuccess(fucName, data);
		} else if ("comment".equals(fucName)) {
			if (findFrag != null)
				findFrag.updateCurrentCommentItem(true, currentPosition, null);
		} else if ("submitComment".equals(fucName)) {
			if (mPopupWindow != null)
				mPopupWindow.dismiss();
			if (findFrag != null)
				findFrag.updateCurrentCommentItem(false, currentPosition, replyContent);
		} else if (shoppingFrag != null) {
			shoppingFrag.refresh(data, fucName);
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		if ("getNewInit".equals(fucName)) {
			if (homeFrag != null) {
				homeFrag.refreshEnd();
				homeFrag.onFailure(errCode, errText, fucName);
			}
		} else if ("getFindList".equals(fucName)) {
			if (findFrag != null)
				findFrag.onFailure(errCode, errText, fucName);
		} else if ("content".equals(fucName) || "checkOrder".equals(fucName) || "clear".equals(fucName)
				|| "update".equals(fucName)) {
			if (shoppingFrag != null)
				shoppingFrag.onFailure(errCode, errText, fucName);
		} else if (!TextUtils.isEmpty(errText) && !"getCustomerinfo".equals(fucName)) {
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
	}
}
