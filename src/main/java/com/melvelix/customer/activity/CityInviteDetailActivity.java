/*
 * Shows one city event: a header with cover, times, address, fee and sign-up count sits above a
 * comment list that loads further pages on pull-up. onCreate builds the views and asks for the
 * first comment page, and every onResume asks for the event detail again. The detail, comment
 * pages, like results and reply results all arrive in onSuccess and are told apart by request
 * name. The like and reply actions store the row in currentPosition, so the confirmed like or
 * reply can be patched into that row locally.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.EatFreshCommentListAdapter;
import com.melvelix.customer.dto.event.EatFrashReplyItem;
import com.melvelix.customer.dto.event.EatFreshCommentAll;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 全城互动活动详情（extra "activity_id"）：活动信息、报名人员、评论（点赞、回复），
 * 底部可发表评论、报名或查看报名凭证。
 */
public class CityInviteDetailActivity extends BaseActivity implements OnClickListener, IAppCallBack,
		OnRefreshListener2<ListView> {
	/**
	 * Built with this activity, so every answer comes back through onSuccess, onFailure and
	 * onRequestStart here.
	 */
	private IEatFreshService mService;
	/**
	 * Null until the first getEventDetail answer; onClick drops every tap while it is still null.
	 */
	private EventItem mDetail;
	private FinalBitmap fb;
	private ProgressBar mProgressBar;
	private String activityId;

	private ImageView coverImg;
	private TextView titleText, timeText, signupEndText, addressText, feeText, countText;
	private LinearLayout bottomMenuLin;
	private TextView applyText;

	private PullToRefreshListView mPullToRefreshListView;
	private EatFreshCommentListAdapter commentAdapter;
	/**
	 * The list handed to the adapter; a page asked for with start 0 replaces it, and later pages
	 * are appended.
	 */
	private List<EatFreshCommentItem> comments = new ArrayList<EatFreshCommentItem>();
	/** 下一页评论的偏移，0 时替换列表 */
	private int start = 0;
	/**
	 * Page size for pull-up paging; it is also the lowest size of the reload after posting a
	 * comment.
	 */
	private int limit = 20;
	/** 正在点赞或回复的评论位置 */
	private int currentPosition = -1;
	/**
	 * Text of the last reply sent, kept so the submitComment success can add it to the row without
	 * a reload.
	 */
	private String replyContent;
	/**
	 * The reply input popup; it is dismissed when submitComment succeeds.
	 */
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_invite_detail);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "活动详情", "");
		activityId = getIntent().getStringExtra("activity_id");
		fb = FinalBitmap.create(this);
		mService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);

		// Inflated without a parent because it is attached to the list as a header view below.
		View headView = LayoutInflater.from(this).inflate(R.layout.include_city_invite_detail_head, null);
		coverImg = (ImageView) headView.findViewById(R.id.city_invite_detail_cover_img);
		titleText = (TextView) headView.findViewById(R.id.city_invite_detail_title_text);
		timeText = (TextView) headView.findViewById(R.id.city_invite_detail_time_text);
		signupEndText = (TextView) headView.findViewById(R.id.city_invite_detail_signup_end_text);
		addressText = (TextView) headView.findViewById(R.id.city_invite_detail_address_text);
		feeText = (TextView) headView.findViewById(R.id.city_invite_detail_fee_text);
		countText = (TextView) headView.findViewById(R.id.city_invite_detail_count_text);
		addressText.setOnClickListener(this);
		countText.setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pull-up is enabled, for more comment pages; the detail is refreshed from onResume
		// instead.
		mPullToRefreshListView.setMode(Mode.PULL_UP_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		// The header is added before setAdapter, which platform versions before KitKat require.
		mPullToRefreshListView.getRefreshableView().addHeaderView(headView);
		commentAdapter = new EatFreshCommentListAdapter(this);
		mPullToRefreshListView.setAdapter(commentAdapter);

		bottomMenuLin = (LinearLayout) findViewById(R.id.city_invite_detail_bottom_lin);
		applyText = (TextView) findViewById(R.id.city_invite_detail_apply_text);
		applyText.setOnClickListener(this);
		findViewById(R.id.city_invite_detail_comment_text).setOnClickListener(this);
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Asks for the first page with start 0; the detail is not requested here.
		mService.getCommentList("activity", activityId, start + "", limit + "", true);
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this call is the first detail load as well.
		super.onResume();
		// 登录、报名、评论回来后报名状态和人数都可能变了
		mService.getEventDetail(activityId);
	}

	@Override
	public void onClick(View v) {
		if (mDetail == null)
			return;
		Intent intent = new Intent();
		// Address and member list are open to guests; every branch after the needLogin check needs
		// a logged-in user.
		if (v.getId() == R.id.city_invite_detail_address_text) {
			intent.setClass(this, EventAddressPlanActivity.class);
			intent.putExtra("address", mDetail.getAddress());
			startActivity(intent);
		} else if (v.getId() == R.id.city_invite_detail_count_text) {
			intent.setClass(this, EventMemberListActivity.class);
			intent.putExtra("activity_id", mDetail.getId());
			startActivity(intent);
		} else if (AppUtil.needLogin(this)) {
			AppUtil.toLoginByFinishSelf(this);
		} else if (v.getId() == R.id.city_invite_detail_comment_text) {
			intent.setClass(this, EventCommentEditActivity.class);
			intent.putExtra("type", "activity");
			intent.putExtra("type_id", mDetail.getId());
			intent.putExtra("event_detail", mDetail);
			// Request code 3003 is matched in onActivityResult to reload the comments after a
			// successful post.
			startActivityForResult(intent, 3003);
		} else if (v.getId() == R.id.city_invite_detail_apply_text) {
			// Same priority as the button label in initUI: joined opens the ticket, status "1"
			// opens sign-up, and other statuses do nothing, just as the disabled button does.
			if ("true".equals(mDetail.getJoin_status())) {
				intent.setClass(this, EventAlreadyApplyActivity.class);
				intent.putExtra("activity_id", mDetail.getId());
				startActivity(intent);
			} else if ("1".equals(mDetail.getStatus())) {
				intent.setClass(this, EventApplyActivity.class);
				intent.putExtra("activity_id", mDetail.getId());
				intent.putExtra("title", mDetail.getTitle());
				// onActivityResult has no branch for 3002; the changed join state comes from the
				// detail reload in onResume.
				startActivityForResult(intent, 3002);
			}
		}
	}

	/**
	 * Fills the header and the bottom button from mDetail. It runs on every detail answer and only
	 * overwrites view state, so repeated calls do no harm.
	 */
	private void initUI() {
		fb.display(coverImg, mDetail.getImage());
		titleText.setText(mDetail.getTitle());
		// The range part is left out when there is no end time: begin "A" with end "B" shows "A ~
		// B", while begin "A" with no end shows only "A".
		timeText.setText("活动时间：" + mDetail.getBegin_datetime()
				+ (TextUtils.isEmpty(mDetail.getEnd_datetime()) ? "" : " ~ " + mDetail.getEnd_datetime()));
		signupEndText.setText("报名截止：" + mDetail.getSignup_end());
		addressText.setText(mDetail.getAddress());
		// A blank fee, or one that parses to zero or less, shows as free: "0.00" gives 免费 and "25"
		// gives ￥25.
		feeText.setText(!TextUtils.isEmpty(mDetail.getFee()) && Double.parseDouble(mDetail.getFee()) > 0
				? "￥" + mDetail.getFee() : "免费");
		// A limit of "0" adds no cap text: 12 users with limit "0" give 已报名12人, and with limit
		// "30" the text ends in （限30人）.
		countText.setText("已报名" + mDetail.getUser_number() + "人"
				+ ("0".equals(mDetail.getLimit()) ? "" : "（限" + mDetail.getLimit() + "人）"));
		// 已报名的看凭证；否则按活动状态：1 报名中，0 已结束，2 尚未开始
		if ("true".equals(mDetail.getJoin_status())) {
			applyText.setText("报名凭证");
			applyText.setEnabled(true);
		} else if ("1".equals(mDetail.getStatus())) {
			applyText.setText("我要报名");
			applyText.setEnabled(true);
		} else {
			applyText.setText("0".equals(mDetail.getStatus()) ? "已结束" : "尚未开始");
			applyText.setEnabled(false);
		}
	}

	/**
	 * 评论列表点赞
	 */
	public void submitLike(int position) {
		// The row is stored so the like success can mark it; a second tap before the answer
		// arrives overwrites it.
		currentPosition = position;
		mService.submitLike("comment", comments.get(currentPosition).getId());
	}

	/**
	 * 回复评论；replyPeople 不为空时回复的是某人的回复，内容前加 "@昵称"
	 */
	public void initPop(final String replyPeople, final String comment_id, int position) {
		// Stored for updateCurrentCommentItem once the reply is confirmed.
		currentPosition = position;
		View editCommentView = LayoutInflater.from(this).inflate(R.layout.include_comment_input, null);
		final EditText contentEdit = (EditText) editCommentView.findViewById(R.id.comment_input_edit);
		AppUtil.showKeyBoard(this, contentEdit);
		if (replyPeople != null) {
			// The @name is only a hint and not real text, so the send handler adds the hint itself
			// when the reply is to a person.
			contentEdit.setHint("@" + replyPeople);
		}
		Button submitBtn = (Button) editCommentView.findViewById(R.id.comment_input_send);
		submitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input is refused with a toast, and the popup stays open.
				if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					AppUtil.showToast(CityInviteDetailActivity.this, "回复内容不能为空");
				} else {
					// No separator is added: replyPeople "name" with typed "hi" sends "@namehi";
					// without replyPeople only the typed text is sent.
					replyContent = (replyPeople != null ? contentEdit.getHint().toString() : "")
							+ contentEdit.getText().toString();
					mService.submitComment("comment", comment_id, replyContent, "", "", "");
				}
			}
		});
		mPopupWindow = new PopupWindow(editCommentView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and back can dismiss the popup;
		// older platforms ignore these without a background.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Whatever dismisses the popup, this hides the keyboard opened above.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				AppUtil.hideKeyBoard(CityInviteDetailActivity.this, contentEdit);
			}
		});
		// Anchored at the bottom of the window over the bottom bar, so the input sits where the
		// comment button was.
		mPopupWindow.showAtLocation(bottomMenuLin, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Patches the row at currentPosition after the server confirms, without reloading the list. A
	 * like sets like_status and appends the user's nickname to like_user; a reply appends an item
	 * holding replyContent.
	 */
	private void updateCurrentCommentItem(boolean isLike) {
		EatFreshCommentItem item = comments.get(currentPosition);
		if (isLike) {
			item.setLike_status("true");
			EatJoinMemberItem join = new EatJoinMemberItem();
			// The nickname comes from shared preferences under "nickname", or is empty if it is
			// not set.
			join.setNickname(CommonUtils.getSharePrefs("nickname", "", this));
			// like_user can be missing from the server data, so it is created before the add.
			if (item.getLike_user() == null) {
				item.setLike_user(new ArrayList<EatJoinMemberItem>());
			}
			item.getLike_user().add(join);
		} else {
			EatFrashReplyItem replyItem = new EatFrashReplyItem();
			replyItem.setNickname(CommonUtils.getSharePrefs("nickname", "", this));
			replyItem.setContent(replyContent);
			item.getReply().add(replyItem);
		}
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Left empty because the list only allows pull-up.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next offset is the number of comments held: with 40 loaded the request is start 40,
		// limit 20.
		start = comments.size();
		mService.getCommentList("activity", activityId, start + "", limit + "", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3003 && resultCode == RESULT_OK) {// 评论成功，从头重新取
			// start 0 makes onSuccess replace the list instead of appending to it.
			start = 0;
			// The reload asks for one more row than is held, but never fewer than limit, so the
			// new comment and every page already seen come back in one request: 45 loaded gives a
			// limit of 46, and 5 loaded keeps 20.
			mService.getCommentList("activity", activityId, "0", Math.max(limit, comments.size() + 1) + "", true);
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Every answer ends the pull spinner and the progress bar, whatever the request was.
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		if (fucName.equals("getEventDetail")) {
			mDetail = (EventItem) data;
			// A null detail leaves the header and button as they were.
			if (mDetail != null)
				initUI();
		} else if (fucName.equals("getCommentList")) {
			List<EatFreshCommentItem> lst = data == null ? null : ((EatFreshCommentAll) data).getList();
			// An empty page with start 0 leaves the current list untouched; on later pages it only
			// shows a no-more toast.
			if (lst != null && !lst.isEmpty()) {
				if (start == 0)
					comments.clear();
				comments.addAll(lst);
				commentAdapter.setDataList(comments);
				commentAdapter.notifyDataSetChanged();
			} else if (start != 0) {
				AppUtil.showToast(this, "没有更多了哦！");
			}
		} else if (fucName.equals("submitComment")) {
			// The popup goes away before the row gains the reply.
			mPopupWindow.dismiss();
			updateCurrentCommentItem(false);
		} else if (fucName.equals("comment")) {
			updateCurrentCommentItem(true);
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		// Every failure shows the server text, whichever request failed.
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}
}
