/*
 * Shows the find tab: a paged feed of comments under a header with the user's photo and nickname.
 * onAttach takes the MainActivity host and creates the service and the image loader. onResume
 * reloads the feed from offset 0 and fills the header from shared preferences. Pull-down and
 * pull-up request pages with offset and limit, and onSuccess merges each reply into mList through
 * mixList. updateCurrentCommentItem changes a loaded item in place after a like or reply, without
 * sending a request.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.FindUserActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.adapter.FindListAdapter;
import com.melvelix.customer.dto.event.EatFrashReplyItem;
import com.melvelix.customer.dto.event.EatFreshCommentAll;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.circleimage.CircularImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FindFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private MainActivity mActivity;
	private IEatFreshService mService;
	private FindListAdapter mAdapter;
	
	private PullToRefreshListView mPullToRefreshListView;
	private List<EatFreshCommentItem> mList = new ArrayList<EatFreshCommentItem>();
	private int offset = 0;
	private int limit = 10;
	
	private CircularImage myHeadImg;
	private TextView userNameText;
	private FinalBitmap fb;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity or this cast throws; the service and loader are created
		// here so they exist before onCreateView and onResume use them.
		mActivity = (MainActivity)activity;
		mService = new EatFrashServiceImpl(mActivity);
		fb = FinalBitmap.create(mActivity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View finView = inflater.inflate(R.layout.fragment_find, container, false);
		myHeadImg = (CircularImage) finView.findViewById(R.id.find_head_img);
		userNameText = (TextView) finView.findViewById(R.id.find_head_user_name);
		mPullToRefreshListView = (PullToRefreshListView) finView.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mAdapter = new FindListAdapter(mActivity);
		mPullToRefreshListView.setAdapter(mAdapter);
		
		myHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 判断是否登录
				if (AppUtil.needLogin(mActivity)) {
					AppUtil.toLoginByFinishSelf(mActivity);
				} else {
					// The customer id is the text before the first "||" in the stored token, so
					// "12||x" gives "12"; a token without "||" sends an empty id.
					String token = CommonUtils.getSharePrefs("token", "",
						mActivity);
					String customer_id = "";
					if (token.contains("||")) {
						customer_id = token.substring(0, token.indexOf("||"));
					}
					Intent intent = new Intent();
					intent.setClass(mActivity, FindUserActivity.class);
					intent.putExtra("customer_id", customer_id);
					mActivity.startActivity(intent);
				}
			}
		});
		
		return finView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The tab is recorded as current before the action bar is set, and the switch flag is set
		// only after that.
		StaticInfo.mCurFragmentTag = getString(R.string.tab_find);
		setActionBar();
		StaticInfo.isFragmentSwitchSuccess = true;
		// Each resume requests from offset 0, so the reply replaces the list rather than being
		// appended.
		offset = 0;
		mService.getFindList(String.valueOf(offset), String.valueOf(limit));
		
		
		// The header is read from preferences on every resume so a changed nickname or photo is
		// shown; the photo is loaded only when it is not empty.
		String photo = CommonUtils.getSharePrefs("userheadimg", "",
				mActivity);
		String nickName = CommonUtils.getSharePrefs("nickname", "", mActivity);
		userNameText.setText(nickName);
		if (!TextUtils.isEmpty(photo)) {
			fb.display(myHeadImg, photo);
		}
	}
	
	private void setActionBar(){
		mActivity.setActionBar(null,
				mActivity.getResources().getString(R.string.tab_find), null, null);
				mActivity.getActionBarCenterLayout().setVisibility(View.GONE);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		offset = 0;
		// Pull-down lowers the limit to 5, and because nothing else resets it, later resumes and
		// pull-ups also ask for 5.
		limit = 5;
		mService.getFindList(String.valueOf(offset), String.valueOf(limit));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//上拉刷新
		offset = mList.size();
		mService.getFindList(String.valueOf(offset), String.valueOf(limit));
	}
	
	public void onSuccess(String fucName, Object data) {
		mPullToRefreshListView.onRefreshComplete();
		// The reply must be non-null, since getList is called on it straight away.
		EatFreshCommentAll all = (EatFreshCommentAll) data;
		List<EatFreshCommentItem> lst = new ArrayList<EatFreshCommentItem>();
		lst = all.getList();
		// A null or empty page shows a "no more" toast when paging on, but when the request
		// started at offset 0 it empties the list.
		if(lst != null && lst.size() > 0){
			mixList(lst);
			mAdapter.setDataList(mList);
			mAdapter.notifyDataSetChanged();
		}else{
			if(offset != 0)
				AppUtil.showToast(mActivity, "没有更多了哦！");
			else{
				mList.clear();
				mAdapter.setDataList(mList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void onFailure(String errCode, String errText, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
	}
	
	private void mixList(List<EatFreshCommentItem> lstPro) {
		// At offset 0 the same list object is cleared and refilled, so the adapter's reference
		// stays valid.
		if (offset == 0){
			mList.clear();
			mList.addAll(lstPro);
		} else
			mList.addAll(lstPro);
	}

	
	/**
	 * position must index a loaded item; a like marks the item liked and appends the current
	 * nickname to its likers, otherwise a reply with that nickname and replyContent is appended,
	 * which needs the item's reply list to be non-null.
	 */
	public void updateCurrentCommentItem(boolean isLike, int position, String replyContent){
		if(isLike){
			EatFreshCommentItem item = mList.get(position);
			item.setLike_status("true");
			EatJoinMemberItem join = new EatJoinMemberItem();
			join.setNickname(CommonUtils.getSharePrefs("nickname", "", mActivity));
			List<EatJoinMemberItem> list = new ArrayList<EatJoinMemberItem>();
			list.add(join);
			if(item.getLike_user() == null){
				item.setLike_user(list);
			}else{
				item.getLike_user().addAll(list);
			}
			mAdapter.notifyDataSetChanged();
		}else{
			EatFreshCommentItem item = mList.get(position);
			EatFrashReplyItem replyItem = new EatFrashReplyItem();
			replyItem.setNickname(CommonUtils.getSharePrefs("nickname", "", mActivity));
			replyItem.setContent(replyContent);
			item.getReply().add(replyItem);
			mAdapter.notifyDataSetChanged();
		}
	}
}
