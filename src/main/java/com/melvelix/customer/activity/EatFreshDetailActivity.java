/*
 * Shows one trial event, picked by the "try_id" intent extra, as a list. The list header holds the
 * cover, counts, tags, member avatars and an HTML description; below it comes a comment list that
 * loads page by page on pull-up, and a bottom menu offers comment, invite, apply and buy actions.
 * Every request goes through the IEatFreshService built in initView with this activity as its
 * callback, and each answer comes back to onSuccess or onFailure, which branch on the fucName
 * string. State carries across these calls: most actions wait until mDetaill has loaded,
 * currentPosition and replyContent hold the comment being liked or replied to until its answer
 * arrives, and currentPlateName holds the chosen share target until the invite code comes back.
 * Share results from the share library pass through onComplete, onError and onCancel to
 * handleMessage, which shows a toast.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.EatFreshCommentListAdapter;
import com.melvelix.customer.dto.event.EatFrashReplyItem;
import com.melvelix.customer.dto.event.EatFreshCommentAll;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.event.EatFreshDetaill;
import com.melvelix.customer.dto.event.EatFreshTag;
import com.melvelix.customer.dto.event.EatJoinMemberAll;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.dto.event.InviteCode;
import com.melvelix.customer.dto.event.ShortUrlResult;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.PredicateLayout;
import com.melvelix.customer.view.circleimage.CircularImage;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 详情页
 *
 */
@SuppressLint("NewApi")
public class EatFreshDetailActivity extends BaseActivity implements OnClickListener,PlatformActionListener,
		Callback,IAppCallBack,OnRefreshListener2<ListView>{
	private IEatFreshService mService;
	/**
	 * Null until the first getEatFreshDetail answer arrives. Click handlers and share buttons
	 * return early while it is null, and each reload in onResume replaces it.
	 */
	private EatFreshDetaill mDetaill;
	private FinalBitmap fb;
	private ProgressBar mProgressBar;
	/**
	 * Default avatar decoded once in initView. addJoinMembers uses it as both the loading image
	 * and the failure image for every member head.
	 */
	Bitmap bmp;

	private View headView;
	private ImageView coverImg        ;
	private TextView productNameText  ;
	private TextView endDateText      ;
	private TextView productCountText ;
	private TextView praisCountText   ;
	private TextView isReciveText     ;
	private LinearLayout detailWeb     ;
	private LinearLayout memberContentLin    ;
	private TextView memberCoutText   ;
	private PredicateLayout userCommentTotalLin;
	private LinearLayout memberLin;

	private LinearLayout bottomMenuLin;
	private LinearLayout commentClickLin;
	private LinearLayout inviteClickLin;
	private TextView inviteCount;
	private LinearLayout buyNowClickLin;
	private TextView applyText;
	private LinearLayout buyNowClickLin1;
	private LinearLayout applyClickLin;
	private LinearLayout unApplyLin;
	private LinearLayout hasApplyLin;

	/**
	 * Replaced as a whole by each getEatFreshJoinedMembers answer. addJoinMembers rebuilds the
	 * avatar row from it.
	 */
	private List<EatJoinMemberItem> members = new ArrayList<EatJoinMemberItem>();
	
	/**
	 * Offset of the next comment page. When it is 0, mixList replaces the held comments with the
	 * answer; any other value appends the answer to them.
	 */
	private int start = 0;
	/**
	 * Page size sent with each getCommentList request. onActivityResult can raise it after a new
	 * comment.
	 */
	private int limit = 20;
	private PopupWindow mPopupWindow;
	private int commentHeight;
	private int commentWidth;
	private PullToRefreshListView mPullToRefreshListView;
	private EatFreshCommentListAdapter commentAdapter;
	private List<EatFreshCommentItem> comments = new ArrayList<EatFreshCommentItem>();
	/**
	 * Index into comments of the item being liked or replied to. submitLike and initPop set it,
	 * and updateCurrentCommentItem reads it when the answer arrives. It is -1 until one of those
	 * setters runs.
	 */
	private int currentPosition = -1;
	private PopupWindow sharePop;
	private String tryId;
	private PopupWindow reciveEatPop;
	/**
	 * Acts only on messages whose what is 1, which it handles by dismissing the receive popup. It
	 * ignores all other messages.
	 */
	private Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				reciveEatPop.dismiss();
			}
		}
		
	};
	private int screenHeight;
	private int screenWidth;
	/**
	 * Text of the last reply sent from initPop. It is kept so updateCurrentCommentItem can add
	 * that reply on screen once submitComment succeeds.
	 */
	private String replyContent;
	/**
	 * Share target chosen in the share popup. The getInviteCode branch of onSuccess reads it to
	 * choose between SMS and a share-library platform.
	 */
	private String currentPlateName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen size must be known before initHeadView sizes the cover image. initView must
		// also run before the header is attached, because it creates the list and the service.
		// The adapter is set only after the header, as ListView before Android 4.4 refuses a
		// header once it has an adapter.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth =  wm.getDefaultDisplay().getWidth();
		setContentView(R.layout.activity_eat_fresh_detail);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "试吃详情", "分享");
		// Event id used by every detail, member and comment request. If the extra is missing,
		// getStringExtra leaves it null.
		tryId = getIntent().getStringExtra("try_id");
		initView();
		initHeadView();
		mPullToRefreshListView.getRefreshableView().addHeaderView(headView);
		mPullToRefreshListView.setAdapter(commentAdapter);
		
		// Members and the first comment page load once, here. The detail loads in onResume
		// instead, which runs after onCreate.
		mService.getEatFreshJoinedMembers(tryId);
		mService.getCommentList("try", tryId, start+"", limit+"",true);
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		getActionBarRightText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initSharePop();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the join, like and invite state whenever the user
		// comes back to this screen, for example from the login, address or comment screens.
		mService.getEatFreshDetail(tryId);
	}
	
	/**
	 * Binds the bottom menu views and sends their clicks to onClick. What those clicks do later
	 * depends on the texts that initUI writes into applyText and inviteCount.
	 */
	private void initBottomMenu(){
		commentClickLin = (LinearLayout) findViewById(R.id.bottom_menu_comment_lin);
		inviteClickLin = (LinearLayout) findViewById(R.id.bottom_menu_winning_lin);
		inviteCount = (TextView) findViewById(R.id.bottom_menu_winning_text);
		applyText = (TextView) findViewById(R.id.bottom_menu_apply_text);
		buyNowClickLin = (LinearLayout) findViewById(R.id.bottom_menu_buynow_lin);
		buyNowClickLin1 = (LinearLayout) findViewById(R.id.bottom_menu_buynow_lin1);
		applyClickLin = (LinearLayout) findViewById(R.id.bottom_menu_apply_lin);
		unApplyLin = (LinearLayout) findViewById(R.id.unapply_lin);
		hasApplyLin = (LinearLayout) findViewById(R.id.hasapply_lin);
		
		commentClickLin.setOnClickListener(this);
		inviteClickLin.setOnClickListener(this);
		buyNowClickLin.setOnClickListener(this);
		buyNowClickLin1.setOnClickListener(this);
		applyClickLin.setOnClickListener(this);
	}
	
	private void initView(){
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.detail_default);
		fb = FinalBitmap.create(this);
		mService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);// 获取下拉控件
		// Only pull-up is enabled, so onPullDownToRefresh can stay empty, and each pull-up
		// requests the next page.
		mPullToRefreshListView.setMode(Mode.PULL_UP_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		commentAdapter = new EatFreshCommentListAdapter(this);
		bottomMenuLin = (LinearLayout) findViewById(R.id.bottom_menu_lin);
		initBottomMenu();
	}
	private void initHeadView(){
		// Inflated without a parent because onCreate adds it to the list as a header view.
		headView =LayoutInflater.from(this).inflate(R.layout.include_eatfresh_detaill_head, null);
		coverImg            = (ImageView)headView.findViewById(R.id.eat_fresh_detail_cover_img);
		// The cover height is the screen width divided by 2.37, cut to an int. For example, 1080
		// px wide gives (int)455.69 = 455 px.
		coverImg.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int)(screenWidth/2.37)));
		productNameText     = (TextView) headView.findViewById(R.id.eat_fresh_detail_product_name);
		endDateText         = (TextView) headView.findViewById(R.id.eat_fresh_detail_enddate_text);
		productCountText    = (TextView) headView.findViewById(R.id.eat_fresh_detail_productcount_text);
		praisCountText      = (TextView) headView.findViewById(R.id.eat_fresh_detail_praise_count_text);
		isReciveText        = (TextView) headView.findViewById(R.id.eat_fresh_detail_isrecive_text);
		detailWeb       = (LinearLayout) headView.findViewById(R.id.eat_fresh_detail_html_web);
		memberContentLin    = (LinearLayout) headView.findViewById(R.id.eat_fresh_detail_member_lin);
		memberLin    = (LinearLayout) headView.findViewById(R.id.eat_fresh_detail_join_person_lin);
		memberCoutText      = (TextView) headView.findViewById(R.id.eat_fresh_detail_count_text);
		userCommentTotalLin = (PredicateLayout) headView.findViewById(R.id.eat_fresh_detail_comment_total_lin);
		

		// The member count opens the member list, the praise count likes the event, and the share
		// row opens the share popup. All three are handled in onClick.
		memberCoutText.setOnClickListener(this);
		praisCountText.setOnClickListener(this);
		headView.findViewById(R.id.eat_fresh_detail_share_lin).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// A single Intent is filled in by whichever branch matches the clicked view id. Most
		// branches return while mDetaill is null, and branches that need an account hand off to
		// AppUtil.toLoginByFinishSelf before doing anything else.
		Intent intent = new Intent();
		if(arg0.getId() == R.id.bottom_menu_comment_lin){//评论
			if(mDetaill == null)
				return;
			if(AppUtil.needLogin(this)){
				AppUtil.toLoginByFinishSelf(this);
				return;
			}
			intent.setClass(this, EventCommentEditActivity.class);
			intent.putExtra("type", "try");
			intent.putExtra("type_id", mDetaill.getId());
			intent.putExtra("detail", mDetaill);
			// Request code 3003 makes onActivityResult reload the comments when the result is
			// RESULT_OK.
			startActivityForResult(intent,3003);
		}else if(arg0.getId() == R.id.bottom_menu_winning_lin){
			if(mDetaill == null)
				return;
			if(AppUtil.needLogin(this)){
				AppUtil.toLoginByFinishSelf(this);
				return;
			}else if(inviteCount.getText().toString().startsWith("已邀请")){//去邀请
				intent.putExtra("type", "try");
				intent.putExtra("type_id", mDetaill.getId());
				intent.putExtra("title", mDetaill.getTitle());
				intent.setClass(this, InvitePersonHistoryActivity.class);
				startActivity(intent);
			}else if(inviteCount.getText().toString().startsWith("开奖")){//去开奖
				intent.setClass(this, EatFreshMemberListActivity.class);
				intent.putExtra("try_id", mDetaill.getId());
				startActivity(intent);
			}
			
		}else if (arg0.getId() == R.id.bottom_menu_apply_lin) {//报名
			if(mDetaill != null){
				if(AppUtil.needLogin(this)){
					AppUtil.toLoginByFinishSelf(this);
					return;
				}else if(applyText.getText().toString().equals("申请报名")){
					// A stored "telephone_validate" of "0" sends the user to bind a phone first.
					// Any other stored value leads to the address screen with request code 3002.
					if(CommonUtils.getSharePrefs("telephone_validate", "", this).equals("0")){
						intent.setClass(this, BindPhoneActivity.class);
						startActivity(intent);
					}else{
						intent.putExtra("type", "try");
						intent.putExtra("type_id", mDetaill.getId());
						intent.setClass(this, EventAddressActivity.class);
						startActivityForResult(intent,3002);
					}
				}else if(applyText.getText().toString().equals("开奖名单")){
					intent.setClass(this, EatFreshMemberListActivity.class);
					intent.putExtra("try_id", mDetaill.getId());
					startActivity(intent);
				}
			}
			
		}else if(arg0.getId() == R.id.eat_fresh_detail_count_text
				){
			if(mDetaill == null)
				return;
			intent.setClass(this, EatFreshMemberListActivity.class);
			intent.putExtra("try_id", mDetaill.getId());
			startActivity(intent);
		}else if(arg0.getId() == R.id.eat_fresh_detail_share_lin){//分享
			initSharePop();
		}else if(arg0.getId() == R.id.eat_fresh_detail_praise_count_text){//点赞
			if(mDetaill == null)
				return;
			if(AppUtil.needLogin(this)){
				AppUtil.toLoginByFinishSelf(this);
				return;
			}else if(mDetaill.getLike_status().equals("false")){
				mService.submitLike("try", mDetaill.getId());
			}else{
				AppUtil.showToast(this, "已经点赞过了");
			}
		}else if(arg0.getId() == R.id.bottom_menu_buynow_lin
				||arg0.getId() == R.id.bottom_menu_buynow_lin1){
			if(mDetaill == null)
				return;
			intent.setClass(this, ProductDetailActivity.class);
			intent.putExtra("product_base_id", mDetaill.getProduct_base_id());
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Every answer first ends any running pull-up refresh and hides the spinner, so the
		// loading state clears even when the payload is null and the method returns early.
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		if(data == null)
			return;
		// The fucName string picks the branch; a name that matches none of them is ignored.
		if(fucName.equals("getEatFreshDetail")){
			mDetaill = (EatFreshDetaill) data;
			initUI();
		}else if(fucName.equals("getEatFreshJoinedMembers")){
			EatJoinMemberAll members = (EatJoinMemberAll) data;
			this.members = members.getList();
			if(this.members.isEmpty()){
				memberLin.setVisibility(View.GONE);
			}else{
				// The label shows the member count followed by "人"; for example, 3 members give
				// "3人". The whole row hides when the list is empty.
				memberCoutText.setText(new StringBuilder().append(this.members.size()).append("人").toString());
				memberLin.setVisibility(View.VISIBLE);
			}
			// Runs for empty lists too, so avatars from an earlier load are cleared.
			addJoinMembers();
		}else if(fucName.equals("getCommentList")){
			EatFreshCommentAll results = (EatFreshCommentAll) data;
			List<EatFreshCommentItem> lstPros = new ArrayList<EatFreshCommentItem>();
			lstPros = results.getList();
			// A missing or empty page leaves the list unchanged. Only a later page (start not 0)
			// tells the user there are no more comments.
			if(lstPros != null && lstPros.size() >0){
				mixList(lstPros);
				commentAdapter.setDataList(comments);
				commentAdapter.notifyDataSetChanged();
			}else {
				if(start != 0){
					AppUtil.showToast(this, "没有更多了哦！");
				}
			}
		}else if(fucName.equals("submitComment")){
			// Closes the reply popup and adds replyContent to the comment at currentPosition.
			mPopupWindow.dismiss();
			updateCurrentCommentItem(false);
		}else if(fucName.equals("comment")){
			// Marks the comment at currentPosition as liked and adds the user to its likers.
			updateCurrentCommentItem(true);
		}else if(fucName.equals("getInviteCode")){
			InviteCode result = (InviteCode) data;
			// The link carries the event id and the invite code just received. SMS first asks the
			// service for a short link; every other platform shares at once with share type 4.
			String url = "http://m.shop.example/club-try/detail?id="+mDetaill.getId()+"&invite_code="+result.getInvite_code();
			if(currentPlateName.equals("ShortMessage")){
				mService.getShortUrl(url);
			}else{
				String title = "我参加了鲜果铺的"+mDetaill.getTitle()+",快点点击链接报名和我一起参加吧";
				share(ShareSDK.getPlatform(currentPlateName), 4, mDetaill.getTitle(),url,title, 
						url, mDetaill.getImage());
			}
		}else if(fucName.equals("try")){
			// Adds one to the count on screen instead of reloading; for example, "12" becomes
			// "13". parseInt throws if the text is not a plain integer.
			int count = Integer.parseInt(praisCountText.getText().toString());
			count =count+1;
			praisCountText.setText(String.valueOf(count));
			// With the status set to "true", further praise clicks show the already-liked toast.
			mDetaill.setLike_status("true");
			Drawable drawable = getResources().getDrawable(R.drawable.detail_likeclick);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			praisCountText.setCompoundDrawables(drawable, null, null, null);
		}else if(fucName.equals("getShortUrl")){
			ShortUrlResult result = (ShortUrlResult) data;
			// The SMS text ends with the shortened link returned by getShortUrl.
			String title = "我参加了鲜果铺的"+mDetaill.getTitle()+",快点点击链接报名和我一起参加吧.链接:"+result.getTinyurl();
			AppUtil.smsUp("",title,this);
		}
	}
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Shows the error text as a toast. Nothing set before the request is undone, so popups,
		// currentPosition and the list stay as they were.
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		AppUtil.showToast(this, errText);
	}
	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}
	
	/**
	 * A start of 0 means a fresh load, so the held comments are dropped before the page is added.
	 * Any other offset appends the page after the held comments.
	 */
	private void mixList(List<EatFreshCommentItem> lstPro) {// 将数据按顺序组织
		if (start == 0) {
			comments.clear();
			comments.addAll(lstPro);
		} else
			comments.addAll(lstPro);

	}

	/**
	 * Writes mDetaill into the header and bottom menu each time a detail arrives. The texts it
	 * sets here are what onClick later compares against.
	 */
	@SuppressLint("NewApi") private void initUI(){
		if(mDetaill == null)
			return;
		fb.display(coverImg, mDetaill.getImage());
		praisCountText.setText(mDetaill.getLike_count());
		productNameText.setText(mDetaill.getTitle());
		productCountText.setText(mDetaill.getQuantity());
		endDateText.setText("结束时间："+ mDetaill.getEnd_datetime());

		// A join status of "true" shows the already-applied panel; any other value shows the
		// not-applied panel.
		if(mDetaill.getJoin_status().equals("true")){
			unApplyLin.setVisibility(View.GONE);
			hasApplyLin.setVisibility(View.VISIBLE);
		}else{
			unApplyLin.setVisibility(View.VISIBLE);
			hasApplyLin.setVisibility(View.GONE);
		}
		//申请报名
		if(mDetaill.getStatus().equals("2")){//尚未开始
			applyClickLin.setEnabled(false);
			applyText.setText("尚未开始");
			applyText.setTextColor(getResources().getColor(R.color.black));
			applyClickLin.setBackgroundResource(R.drawable.conners_bg_gray);
		}else if(mDetaill.getStatus().equals("1")){//开始报名
			applyClickLin.setEnabled(true);
			applyText.setText("申请报名");
			applyText.setTextColor(getResources().getColor(R.color.white));
			applyClickLin.setBackgroundResource(R.drawable.conners_bg_green);
		}else if(mDetaill.getStatus().equals("0")){//结束
			applyClickLin.setEnabled(true);
			applyText.setText("开奖名单");
			applyText.setTextColor(getResources().getColor(R.color.white));
			applyClickLin.setBackgroundResource(R.drawable.conners_bg_green);
		}
		
		// After the event ends, the invite button turns into a green results-list button.
		// Otherwise it shows the user's invite count, for example "已邀请2人".
		if(mDetaill.getStatus().equals("0")){
			inviteCount.setText("开奖名单");
			inviteCount.setTextColor(getResources().getColor(R.color.white));
			inviteClickLin.setBackgroundResource(R.drawable.conners_bg_green);
		}else{
			inviteCount.setText("已邀请"+mDetaill.getUser_invite_count()+"人");
			inviteCount.setTextColor(getResources().getColor(R.color.black));
			inviteClickLin.setBackgroundResource(R.drawable.conners_bg_gray);
		}
		// The icon bounds must be set by hand because setCompoundDrawables, unlike the
		// intrinsic-bounds variant, draws nothing for a drawable without bounds.
		if(mDetaill.getLike_status().equals("false")){//是否点赞
			Drawable drawable = getResources().getDrawable(R.drawable.detail_like);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			praisCountText.setCompoundDrawables(drawable, null, null, null);
		}else{
			Drawable drawable = getResources().getDrawable(R.drawable.detail_likeclick);
			drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			praisCountText.setCompoundDrawables(drawable, null, null, null);
		}
		// The tag row shows only when there is at least one tag, and addTags rebuilds it on each
		// reload.
		if(mDetaill.getTag() != null && mDetaill.getTag().size() > 0){//标签
			userCommentTotalLin.setVisibility(View.VISIBLE);
			addTags();
		}else{
			userCommentTotalLin.setVisibility(View.GONE);
		}
		//领取状态
		if(mDetaill.getReceive_status() != null){
			isReciveText.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(CommonUtils.getSharePrefs(mDetaill.getId(), "", this))){
				initReciveEatDialog();
			}
		}
		
		// The description WebView is built on the first reload that finds none; later reloads from
		// onResume keep the existing one.
		if(detailWeb.getChildCount() <=0){
			if(!TextUtils.isEmpty(mDetaill.getDescription())){
				detailWeb.setVisibility(View.VISIBLE);
				if(detailWeb.getChildCount() > 0){
					detailWeb.removeAllViews();
				}
				WebView wb = new WebView(this);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				WebSettings webSettings = wb.getSettings();
				// Wide viewport together with overview mode fits the HTML to the screen width.
				// WebClient switches wide viewport off again once the page has loaded.
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				wb.setWebViewClient(new WebClient());
				// TEXT_AUTOSIZING exists from API 19, so older devices use NORMAL.
				if(Build.VERSION.SDK_INT>=19)
					wb.getSettings().setLayoutAlgorithm(LayoutAlgorithm.TEXT_AUTOSIZING);
				else
					wb.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
				// The description string is loaded as HTML with no base URL.
				wb.loadDataWithBaseURL(null, mDetaill.getDescription(), "text/html", "utf-8", null);
				detailWeb.addView(wb, lp);
			}else{
				detailWeb.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Once the description page finishes loading, turns wide-viewport mode off for that WebView.
	 */
	class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			view.getSettings().setUseWideViewPort(false);
		}
	}
	
	/**
	 * Rebuilds the avatar row. Every member's view is inflated and bound, but only indices 0 to 5
	 * are added; for example, 9 members show 6 avatars while the count says "9人".
	 */
	private void addJoinMembers(){
		if(memberContentLin.getChildCount()>0)
			memberContentLin.removeAllViews();
		for (int i = 0; i < members.size(); i++) {
			View v =LayoutInflater.from(this).inflate(R.layout.item_join_member_small_head, null);
			CircularImage image = (CircularImage) v.findViewById(R.id.item_join_member_head_img);
			ImageView image2 = (ImageView) v.findViewById(R.id.item_join_member_circle_img);
			EatJoinMemberItem item = members.get(i);
			fb.display(image, item.getPhoto(),bmp,bmp);
			// A member status of "1" shows the ring image over the avatar; any other status hides
			// it.
			if(item.getStatus().equals("1")){
				image2.setVisibility(View.VISIBLE);
				image2.setImageResource(R.drawable.detail_head);
			}else{
				image2.setVisibility(View.GONE);
				image2.setImageResource(R.drawable.detail_head_gray);
			}
			if(i<6){
				memberContentLin.addView(v);
			}
		}
	}
	
	/**
	 * Rebuilds the tag row from mDetaill. Each tag shows its name followed directly by its total
	 * count, so a tag "Sweet" with count 5 reads "Sweet5".
	 */
	private void addTags(){
		if(userCommentTotalLin.getChildCount() >0)
			userCommentTotalLin.removeAllViews();
		for (int i = 0; i < mDetaill.getTag().size(); i++) {
			EatFreshTag tag = mDetaill.getTag().get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.item_tags, null);
			TextView tv = (TextView) v.findViewById(R.id.item_tag_text);
			String str =new StringBuilder().append(tag.getName()).append(tag.getTotal_count()).toString();
			tv.setText(str);
			userCommentTotalLin.addView(v);
		}
	}
	
	/**
	 * 评论列表点赞
	 * @param position
	 * */
	public void submitLike(int position) {
		// Stores which comment is being liked so that its answer can update the right item. Does
		// nothing until the detail has loaded.
		if(mDetaill == null)
			return;
		currentPosition = position;
		mService.submitLike("comment", comments.get(currentPosition).getId());
	}
	
	/**
	 * Likes the event with the same service call as the praise click, but without that click's
	 * null, login and already-liked checks.
	 */
	public void submitDetailLike(){
		mService.submitLike("try", mDetaill.getId());
	}
	/**
	 * Updates the comment at currentPosition in place instead of reloading. A like adds the stored
	 * nickname to the comment's like users; a reply appends replyContent under that nickname.
	 */
	private void updateCurrentCommentItem(boolean isLike) {
		if (isLike) {
			EatFreshCommentItem item = comments.get(currentPosition);
			item.setLike_status("true");
			EatJoinMemberItem join = new EatJoinMemberItem();
			join.setNickname(CommonUtils.getSharePrefs("nickname", "", this));
			List<EatJoinMemberItem> list = new ArrayList<EatJoinMemberItem>();
			list.add(join);
			// A comment with no like users yet receives a new one-item list; otherwise the user is
			// added to the existing list.
			if(item.getLike_user() == null){
				item.setLike_user(list);
			}else{
				item.getLike_user().addAll(list);
			}
			commentAdapter.notifyDataSetChanged();
		} else {
			EatFreshCommentItem item = comments.get(currentPosition);
			EatFrashReplyItem replyItem = new EatFrashReplyItem();
			replyItem.setNickname(CommonUtils.getSharePrefs("nickname", "", this));
			replyItem.setContent(replyContent);
			item.getReply().add(replyItem);
			commentAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts at the number of comments held. For example, after one full page of
		// 20, items from index 20 onward are requested.
		start = comments.size();
		mService.getCommentList("try", tryId, start+"", limit+"",true);
	}
	public void initPop(final String replyPeople, final String comment_id,int position) {
		currentPosition = position;
		View editCommentView = LayoutInflater.from(this).inflate(R.layout.include_comment_input, null);
		final EditText contentEdit = (EditText) editCommentView.findViewById(R.id.comment_input_edit);
		AppUtil.showKeyBoard(this, contentEdit);
		if (replyPeople != null) {
			contentEdit.setHint("@" + replyPeople);
		}
		Button submitBtn = (Button) editCommentView.findViewById(R.id.comment_input_send);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast; nothing is sent and the popup stays open.
				if (TextUtils.isEmpty(contentEdit.getText().toString()))
					AppUtil.showToast(EatFreshDetailActivity.this, "回复内容不能为空");
				else {
					if (replyPeople != null){
						replyContent = contentEdit.getHint().toString()
								+ contentEdit.getText().toString();
						mService.submitComment("comment", comment_id, contentEdit.getHint().toString()
								+ contentEdit.getText().toString(), "","","");
					}
					else{
						replyContent = contentEdit.getText().toString();
						mService.submitComment("comment",comment_id, contentEdit.getText().toString(),"","","");
					}
				}
			}
		});

		mPopupWindow = new PopupWindow(editCommentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Measuring with 0, 0 (unspecified) gives the popup's natural size, which is used to place
		// it.
		editCommentView.measure(0, 0);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Whatever closes the popup, the keyboard is hidden.
				AppUtil.hideKeyBoard(EatFreshDetailActivity.this, contentEdit);
			}
		});
		commentWidth = editCommentView.getMeasuredWidth();
		commentHeight = editCommentView.getMeasuredHeight();
		int[] location = new int[2];
		bottomMenuLin.getLocationOnScreen(location);
		// The y position puts the popup's bottom edge at the top of the bottom menu. For example,
		// a menu top at 1700 and a measured height of 120 place the popup at 1620.
		mPopupWindow.showAtLocation(bottomMenuLin, Gravity.NO_GRAVITY, location[0] + editCommentView.getWidth() / 2 - commentWidth / 2,location[1]-commentHeight);
	}
	
	/**
	 * Each platform button closes the popup, records the platform name and requests an invite
	 * code; the share itself happens in the getInviteCode branch of onSuccess. Only SMS checks
	 * login here.
	 */
	public void initSharePop(){
		View shareView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
		shareView.findViewById(R.id.share_sina_lin).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sharePop.dismiss();
				if(mDetaill == null)
					return;
				currentPlateName = "SinaWeibo";
				mService.getInviteCode("try", mDetaill.getId());
			}
		});
		shareView.findViewById(R.id.share_wechat_lin).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sharePop.dismiss();
				if(mDetaill == null)
					return;
				currentPlateName = "Wechat";
				mService.getInviteCode("try", mDetaill.getId());
			}
		});
		shareView.findViewById(R.id.share_wechatmoments_lin).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sharePop.dismiss();
				if(mDetaill == null)
					return;
				currentPlateName = "WechatMoments";
				mService.getInviteCode("try", mDetaill.getId());
			}
		});
		shareView.findViewById(R.id.share_qq_lin).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sharePop.dismiss();
				if(mDetaill == null)
					return;
				currentPlateName = QQ.NAME;
				mService.getInviteCode("try", mDetaill.getId());
			}
		});
		shareView.findViewById(R.id.share_shortmessage_lin).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sharePop.dismiss();
				if(mDetaill == null)
					return;
				if(AppUtil.needLogin(EatFreshDetailActivity.this)){
					AppUtil.toLoginByFinishSelf(EatFreshDetailActivity.this);
					return;
				}
				currentPlateName = "ShortMessage";
				mService.getInviteCode("try", mDetaill.getId());
			}
		});
		shareView.findViewById(R.id.share_cancel_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				sharePop.dismiss();
			}
		});
		sharePop = new PopupWindow(shareView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sharePop.setBackgroundDrawable(new BitmapDrawable());
		sharePop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		sharePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharePop.setOutsideTouchable(true);
		sharePop.setFocusable(true);
		sharePop.showAtLocation(findViewById(R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 分享
	 * @param plat
	 * @param shareType  分享类型
	 * @param title
	 * @param titleUrl
	 * @param content
	 * @param url
	 * @param imageUrl
	 */
	private void share(Platform plat,int shareType,String title,String titleUrl,String content,String url,String imageUrl){
		Platform.ShareParams sp = new Platform.ShareParams();  
        sp.setTitle(title);   
        if(plat.getName().equals(QQ.NAME)){  
            sp.setTitleUrl(titleUrl); // 标题的超链接  
            sp.setText(content+titleUrl);  
        }else if(plat.getName().equals(SinaWeibo.NAME)){
        	  sp.setText(content+titleUrl);  
        } else if(plat.getName().equals(Wechat.NAME)
        		|| plat.getName().equals(WechatMoments.NAME)){
        	sp.setShareType(shareType);
        	sp.setUrl(url);
        	sp.setText(content);  
        }
        sp.setImageUrl(imageUrl);   
        // Outcomes come back to onComplete, onError or onCancel on this activity.
        plat.setPlatformActionListener(this); // 设置分享事件回调  
        // 执行图文分享  
        plat.share(sp);  
	}
	
	@Override
	public void showProgress(ProgressBar p) {
		if(p != null)
			p.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void hideProgress(ProgressBar p) {
		if(p != null)
			p.setVisibility(View.GONE);
	}
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		// All three outcomes go through UIHandler to handleMessage, with arg1 set to 1 for
		// success, 2 for failure and 3 for cancel.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// The toast is chosen by arg1; other values show nothing. Returning false reports the
		// message as not handled.
		switch(msg.arg1){
			case 1:
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				System.out.println("分享回调成功------------");
				break;
			case 2:
				Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
				break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful application, the detail and the member list reload so the join state
		// and avatars update.
		if(requestCode == 3002 && resultCode == RESULT_OK){//报名成功
			mService.getEatFreshDetail(tryId);
			mService.getEatFreshJoinedMembers(tryId);
		}else if (requestCode == 3003 && resultCode == RESULT_OK){//评论成功
			start = 0;
			// For example, with 20 comments held, limit becomes 21.
			limit =comments.size()+1;
			// This reloads from offset 0 with the current list size plus the new comment as the
			// count, so the list picks up the new comment and keeps the older ones. limit is also
			// set to that size, so later pull-up pages request that many items.
			mService.getCommentList("try", mDetaill.getId(),"0",limit+"",true);
		}
	}
	
	/**
	 * Shows the congratulation popup in the center. Both the confirm button and any dismissal
	 * store "1" under the event id, which initUI checks so the popup does not return for that
	 * event.
	 */
	private void initReciveEatDialog(){
		View shareView = LayoutInflater.from(this).inflate(R.layout.pop_eat_fresh_success, null);
		TextView tv = (TextView) shareView.findViewById(R.id.eat_fresh_success_tip2_text);
		Button btn = (Button) shareView.findViewById(R.id.eat_fresh_success_confirm_btn);
		tv.setText("恭喜您获得试吃机会！");
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				reciveEatPop.dismiss();
				CommonUtils.setSharePrefs(mDetaill.getId(), "1", EatFreshDetailActivity.this);
			}
		});
		reciveEatPop = new PopupWindow(shareView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		reciveEatPop.setBackgroundDrawable(new BitmapDrawable());
		reciveEatPop.setOutsideTouchable(true);
		reciveEatPop.setFocusable(true);
		reciveEatPop.showAtLocation(findViewById(R.id.content), Gravity.CENTER, 0, 0);
		reciveEatPop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				CommonUtils.setSharePrefs(mDetaill.getId(), "1", EatFreshDetailActivity.this);
			}
		});
	}
}
