/*
 * Serves as the "me" tab inside MainActivity. It shows the signed-in customer's nickname, balance,
 * reward points and avatar, and sends taps on its rows to other activities. onAttach keeps the
 * host activity and builds the user service and image loader. onCreateView inflates the layout and
 * wires every row to onClick. onResume rebuilds the shared action bar, records this tab in
 * StaticInfo and asks the service for fresh customer data, which refreshUI writes into the views.
 * Logging out clears the stored token and nickname, returns to the home tab, empties the shopping
 * fragment and stops push work. Page analytics start in onResume and end in onPause under the
 * action bar title.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.AccountProtectActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.MyCityInviteActivity;
import com.melvelix.customer.activity.MyCreateEventActivity;
import com.melvelix.customer.activity.MyEatFreshActivity;
import com.melvelix.customer.activity.MyFavoriteActivity;
import com.melvelix.customer.activity.OrderNewListActivity;
import com.melvelix.customer.activity.ProjectRejectedActivity;
import com.melvelix.customer.activity.PublicEventManageActivity;
import com.melvelix.customer.activity.PushCenterActivity;
import com.melvelix.customer.activity.RehargeTelActivity;
import com.melvelix.customer.activity.UserAddressActivity;
import com.melvelix.customer.activity.UserDiscountActivity;
import com.melvelix.customer.activity.UserInfoActivity;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.CustomerAlertDialog;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的界面
 *
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach by a cast, so attaching this fragment to any activity other than
	 * MainActivity throws ClassCastException; the action bar and tab switching both rely on it.
	 */
	private MainActivity mActivity;

	/**
	 * Built in onAttach from the host activity; onResume calls it on every resume to reload the
	 * customer.
	 */
	private IUserService mService;

	/**
	 * Last user handed to refreshUI, null until the first call; while null the account protection
	 * row ignores taps.
	 */
	private User mUser;
	private ImageView mUserHead;
	private TextView mUserInfo;
	private TextView mUserAddr;
	private TextView mUserName;
	private TextView mBalance;
	private TextView mReward;
	private TextView accountProtect;
	private TextView mMyOrders;
	/**
	 * Order status rows; each opens OrderNewListActivity at its own tab index.
	 */
	private LinearLayout unPayLin;
	private LinearLayout unSendLin;
	private LinearLayout unReciverLin;
	private LinearLayout unEvaluteLin;
	private LinearLayout myOrderLin;
	private LinearLayout backGoodLin;
	private LinearLayout myCollectLin;
	private LinearLayout userInfoLin;
	private LinearLayout addressManageLin;
	private LinearLayout mySalesLin;
	private LinearLayout rechargeLin;
	private LinearLayout myeventLin;
	private LinearLayout lotteryLin;
	private LinearLayout gameBornLin;
	private RelativeLayout linkServiceLin;
	private RelativeLayout accountProtectLin;
	private RelativeLayout messageLin;

	private TextView mProjectRejected;
	
	/**
	 * Set to true on every refreshUI call; nothing in this class sets it back.
	 */
	public boolean needRefresh = false;
	/**
	 * Image loader created in onAttach; refreshUI uses it to put the avatar into mUserHead.
	 */
	private FinalBitmap fb ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View layout = inflater.inflate(R.layout.user_layout, container, false);
		// Wires the row layouts before the text views below are looked up; both only need the
		// inflated tree.
		findView(layout);

		mUserHead = (ImageView) layout.findViewById(R.id.user_head); // 头像
		mUserInfo = (TextView) layout.findViewById(R.id.user_info); // 个人信息
		mUserAddr = (TextView) layout.findViewById(R.id.user_addr_manage); // 地址管理
		mUserName = (TextView) layout.findViewById(R.id.user_name); // 用户名
		mBalance = (TextView) layout.findViewById(R.id.user_balance); // 余额
		mReward = (TextView) layout.findViewById(R.id.user_reward); // 积分
		accountProtect = (TextView) layout.findViewById(R.id.user_layout_TextView_accountProtect);
		mMyOrders = (TextView) layout.findViewById(R.id.user_layout_myOrders);
		
		// The coupon label shares its case with the sales row, so both open UserDiscountActivity.
		layout.findViewById(R.id.user_discount).setOnClickListener(this); // 我的优惠券
		layout.findViewById(R.id.user_exit).setOnClickListener(this); // 退出

		// The "my orders" label shares a case with its row and opens the order list at index 0.
		mMyOrders.setOnClickListener(this);
		
		return layout;
	}

	/**
	 * 初始化用户界面控件并设置监听
	 * 
	 * @param v
	 */
	private void findView(View v) {
		// Each cast must match the widget type in user_layout; a mismatch throws
		// ClassCastException here, when the view is created.
		myOrderLin = (LinearLayout) v.findViewById(R.id.user_layout_myOrders_lin);
		backGoodLin = (LinearLayout) v.findViewById(R.id.user_layout_backGood_lin);
		myCollectLin = (LinearLayout) v.findViewById(R.id.user_layout_myCollect_lin);
		userInfoLin = (LinearLayout) v.findViewById(R.id.user_layout_userInfo_lin);
		addressManageLin = (LinearLayout) v.findViewById(R.id.user_layout_address_lin);
		mySalesLin = (LinearLayout) v.findViewById(R.id.user_layout_mySales_lin);
		// rechargeLin holds the eatfresh row, which opens MyEatFreshActivity; the phone recharge
		// row is wired on its own below, without a field.
		rechargeLin = (LinearLayout) v.findViewById(R.id.user_layout_eatfresh_lin);
		lotteryLin = (LinearLayout) v.findViewById(R.id.user_layout_cityinvite_lin);
		gameBornLin = (LinearLayout) v.findViewById(R.id.user_layout_gameBorn_lin); // 我要开赛
		myeventLin = (LinearLayout) v.findViewById(R.id.user_layout_myevent_lin);
		unPayLin = (LinearLayout) v.findViewById(R.id.order_unpay_lin);
		unSendLin = (LinearLayout) v.findViewById(R.id.order_undelivery_lin);
		unReciverLin = (LinearLayout) v.findViewById(R.id.order_unreciver_lin);
		unEvaluteLin = (LinearLayout) v.findViewById(R.id.order_unevaluate_lin);
		linkServiceLin = (RelativeLayout) v.findViewById(R.id.user_layout_service_lin);
		accountProtectLin = (RelativeLayout) v.findViewById(R.id.user_layout_accountProtect_lin);
		messageLin = (RelativeLayout) v.findViewById(R.id.user_layout_message_lin);
		
		myOrderLin.setOnClickListener(this);
		backGoodLin.setOnClickListener(this);
		myCollectLin.setOnClickListener(this);
		userInfoLin.setOnClickListener(this);
		addressManageLin.setOnClickListener(this);
		mySalesLin.setOnClickListener(this);
		rechargeLin.setOnClickListener(this);
		lotteryLin.setOnClickListener(this);
		gameBornLin.setOnClickListener(this);
		v.findViewById(R.id.user_layout_recharge_lin).setOnClickListener(this); // 话费充值
		myeventLin.setOnClickListener(this);
		accountProtectLin.setOnClickListener(this);
		messageLin.setOnClickListener(this);
		linkServiceLin.setOnClickListener(this);
		unPayLin.setOnClickListener(this);
		unSendLin.setOnClickListener(this);
		unReciverLin.setOnClickListener(this);
		unEvaluteLin.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cast done here so later lifecycle calls can use MainActivity methods without casting
		// again.
		mActivity = (MainActivity) activity;
		mService = new UserServiceImpl(mActivity);
		fb = FinalBitmap.create(mActivity); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// The action bar belongs to the host and is shared by all tabs, so it is set again on each
		// resume.
		setActionBar();
		// Marks this tab as the current one in shared static state that other code can read.
		StaticInfo.mCurFragmentTag = getString(R.string.tab_me);
		StaticInfo.isFragmentSwitchSuccess = true;
		// The request is sent on every resume, so changes made on other screens show when the user
		// returns; the views are filled by refreshUI, not here.
		mService.getCustomerinfo(); // 重新获取用户信息，进行刷新
		
		//统计----------------------------------------------------------
		StatService.onPageStart(mActivity, mActivity.getActionBarTitle().getText().toString());
	}

	@Override
	public void onPause() {
		// The page end uses the same title lookup as onResume so the analytics start and end
		// events pair up.
		super.onPause();
		//统计----------------------------------------------------------
		StatService.onPageEnd(mActivity, mActivity.getActionBarTitle().getText().toString());
	}


	@Override
	public void onClick(View v) {
		// One Intent serves all cases; only cases that set a class start it, and the rest leave it
		// unused.
		Intent intent = new Intent();

		switch (v.getId()) {
		
			// Tab indices for initPosition are 0 all, 1 unpaid, 2 undelivered, 3 unreceived, 4
			// unevaluated; tapping the unpaid row opens OrderNewListActivity with initPosition 1.
			case R.id.order_unpay_lin://待付款
			  intent.setClass(mActivity, OrderNewListActivity.class);
			  intent.putExtra("initPosition", 1);
			  startActivity(intent);
			  break;
		
			case R.id.order_undelivery_lin://待发货
			  intent.setClass(mActivity, OrderNewListActivity.class);
			  intent.putExtra("initPosition", 2);
			  startActivity(intent);
			  break;
			  
			case R.id.order_unreciver_lin://待收货
			  intent.setClass(mActivity, OrderNewListActivity.class);
			  intent.putExtra("initPosition", 3);
			  startActivity(intent);
			  break;
				
			case R.id.order_unevaluate_lin://待评价
			  intent.setClass(mActivity, OrderNewListActivity.class);
			  intent.putExtra("initPosition", 4);
			  startActivity(intent);
			  break;
		
		// Falls through, so the label and its row behave the same.
		case R.id.user_layout_myOrders:
		case R.id.user_layout_myOrders_lin: // 我的订单
			intent.setClass(mActivity, OrderNewListActivity.class);
			intent.putExtra("initPosition", 0);
			startActivity(intent);
			break;
		case R.id.user_layout_message_lin:
			intent.setClass(mActivity, PushCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_backGood_lin: // 退货记录
			intent.setClass(mActivity, ProjectRejectedActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_myCollect_lin:
			intent.setClass(mActivity, MyFavoriteActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_userInfo_lin:
			intent.setClass(mActivity, UserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_address_lin:
			intent.setClass(mActivity, UserAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.user_discount:
		case R.id.user_layout_mySales_lin:
			intent.setClass(mActivity, UserDiscountActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_eatfresh_lin:
			intent.setClass(mActivity, MyEatFreshActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_recharge_lin:
			intent.setClass(mActivity, RehargeTelActivity.class);
			startActivity(intent);
			break;
		case R.id.user_layout_cityinvite_lin:
			intent.setClass(mActivity, MyCityInviteActivity.class);
			startActivity(intent);
			break;	
		case R.id.user_layout_gameBorn_lin:
			intent.setClass(mActivity, MyCreateEventActivity.class);
			startActivity(intent);
			break;	
		case R.id.user_layout_myevent_lin:
			intent.setClass(mActivity, PublicEventManageActivity.class);
			startActivity(intent);
			break;	
		// Dials the fixed service number through AppUtil instead of opening an activity.
		case R.id.user_layout_service_lin:
			AppUtil.ringUp("4000000000", mActivity);
			break;
		case R.id.user_layout_accountProtect_lin:
			// Without a loaded user there are no flags to pass, so the tap does nothing.
			if (mUser == null) {
				break;
			}
			intent.setClass(mActivity, AccountProtectActivity.class);
			// The validation flags and contact details go to the protection screen as extras,
			// taken from the last refreshUI data.
			intent.putExtra("isBindEmail", mUser.getEmail_validate());
			intent.putExtra("isBindPhone", mUser.getTelephone_validate());
			intent.putExtra("isRealName", mUser.getIdcard_validate());
			intent.putExtra("protectQuestion", mUser.getSafequestion_validate());
			intent.putExtra("payPassword", mUser.getPaymentpwd_validate());
			intent.putExtra("phoneNum", mUser.getTelephone());
			intent.putExtra("email", mUser.getEmail());
			
			
			startActivity(intent);
			break;
		case R.id.user_exit: // 退出登录
			// Logout happens only after the user confirms in this dialog.
			CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(mActivity);
			builder.setTitle("   确定要退出吗？      ");

			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// After dismissing, the home tab is shown, the stored token and nickname are
					// removed, the shopping fragment's data is cleared and push work stops.
					dialog.dismiss();
					mActivity.setTabSelection(getString(R.string.tab_home));
					CommonUtils.removeSharePrefs("token", mActivity);
					CommonUtils.removeSharePrefs("nickname", mActivity);
					mActivity.getShoppingFrag().clearData();
					PushManager.stopWork(mActivity);
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog; the session stays as it was.
					dialog.dismiss();
				}
			});
			builder.create().show();

			break;
		default:
			break;
		}
	}

	/**
	 * Adds nothing beyond the base behaviour.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	/**
	 * 设置标题栏
	 */
	private void setActionBar() {
		// Shows the user title with a right-hand icon drawable and passes null for the other two
		// slots.
		mActivity.setActionBar(null, mActivity.getResources().getString(R.string.user_title), null, getResources().getDrawable(R.drawable.user_news_click));
		// The center area is hidden on this tab.
		mActivity.getActionBarCenterLayout().setVisibility(View.GONE);
		// A new listener is set on each resume, replacing the one left by the previous tab; the
		// icon opens PushCenterActivity, the same screen as the message row.
		mActivity.getActionBarRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, PushCenterActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 更新用户个人信息
	 * 
	 * @param user
	 */
	public void refreshUI(User user) {
		// Stores the user for later taps, caches the nickname and fills the header views; needs
		// onCreateView and onAttach to have run so the views and fb exist.
		needRefresh = true;
		mUser = user;
		// Saved to shared preferences under "nickname", the same key the logout dialog removes.
		CommonUtils.setSharePrefs("nickname", mUser.getNickname(), mActivity);
		// Each value is passed as a format argument to its string resource, so the text around it
		// comes from the resources.
		mUserName.setText(mActivity.getResources().getString(R.string.user_name, mUser.getNickname()));
		mBalance.setText(mActivity.getResources().getString(R.string.user_balance, mUser.getBalance()));
		mReward.setText(mActivity.getResources().getString(R.string.user_reward, mUser.getReward()));
		// FinalBitmap loads the avatar address into the head image view.
		fb.display(mUserHead, mUser.getAvatar());

	}
}
