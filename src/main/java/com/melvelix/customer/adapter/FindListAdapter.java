/*
 * Renders a feed of comments, each built as a new FindItem view with an avatar, name, date, text,
 * an image grid, a liker line and reply lines. Taps are routed back to the hosting activity. After
 * a login check, the reply and like actions call initPop or submitLike on MainActivity or
 * FindUserActivity, and other hosts ignore them. Reply names and liker names become
 * NoLineClickSpan links that also open the reply popup addressed to that person. Other taps start
 * the detail, user page or image viewer activities with extras taken from the comment.
 */
package com.melvelix.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.CityInviteDetailActivity;
import com.melvelix.customer.activity.EatFreshDetailActivity;
import com.melvelix.customer.activity.FindUserActivity;
import com.melvelix.customer.activity.ImageLargeActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.dto.event.EatFrashReplyItem;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.widget.FindItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FindListAdapter extends BaseAdapter {

	private Activity mContext;
	private FinalBitmap fb;
	/**
	 * The default avatar is decoded once in the constructor and reused as both placeholder bitmaps
	 * for every row.
	 */
	private Bitmap bmp;
	private List<EatFreshCommentItem> list;
	private IEatFreshService mservice;

	public FindListAdapter(Activity c) {
		this.mContext = c;
		fb = FinalBitmap.create(mContext);
		mservice = new EatFrashServiceImpl(mContext);
		bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.detail_default);
	}

	public void setDataList(List<EatFreshCommentItem> mList) {
		list = mList;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return (list == null || list.isEmpty() ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new FindItem is built on every call and convertView is never reused, so no view state
		// carries over from another row.
		FindItem item = new FindItem(mContext);
		final EatFreshCommentItem commentItem = list.get(position);
		fb.display(item.getHeadImg(), commentItem.getPhoto(), bmp, bmp);
		item.getUsername().setText(commentItem.getNickname());
		item.getDate().setText(commentItem.getCreat_at());
		item.getCommentContentText().setText(commentItem.getContent());

		if (!TextUtils.isEmpty(commentItem.getImages())) {
			item.getGridViewNoScroll().setVisibility(View.VISIBLE);
			// The images field is a comma-separated list; "a.jpg,b.jpg" yields two grid cells.
			String[] images = commentItem.getImages().split(",");
			item.getCommentContentText().setText(commentItem.getContent());
			EatFreshCommentImgsAdapter adapter = new EatFreshCommentImgsAdapter(mContext, images);
			item.getGridViewNoScroll().setAdapter(adapter);
		} else {
			item.getGridViewNoScroll().setVisibility(View.GONE);
		}
		// The viewer receives the whole comma-separated image string plus the tapped cell's index
		// as position; this inner position shadows the row position.
		item.getGridViewNoScroll().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImageLargeActivity.class);
				intent.putExtra("images", commentItem.getImages());
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});
		// The like button shows only when like_status is exactly "false"; any other value hides
		// it.
		if (commentItem.getLike_status().equals("false")) {
			item.getPriaseBtn().setVisibility(View.VISIBLE);
		} else {
			item.getPriaseBtn().setVisibility(View.GONE);
		}
		if (item.getReplyContentLin().getChildCount() > 0) {
			item.getReplyContentLin().removeAllViews();
		}
		// Type picks the action text for "activity" and "try"; any other type leaves the status
		// text unset.
		if (commentItem.getType().equals("activity")) {
			item.getStatusText().setText("发表了一条活动评论");
		} else if (commentItem.getType().equals("try")) {
			item.getStatusText().setText("发表了一条免费试评论");
		}
		// Fills the liker line before the replies are added; the row position is passed into the
		// spans and on to initPop.
		getClickPraiseMembers(item, commentItem.getLike_user(), commentItem, position);
		for (int i = 0; i < commentItem.getReply().size(); i++) {
			final EatFrashReplyItem replyItem = commentItem.getReply().get(i);
			View v = LayoutInflater.from(mContext).inflate(R.layout.item_event_reply_content, null);
			TextView tv = (TextView) v.findViewById(R.id.item_reply_content_text);
			// Each reply line reads "nickname:content" with only the "nickname:" prefix clickable;
			// for nickname "Ann" and content "hi" the text is "Ann:hi" and the span covers 0 to 4.
			// A null nickname becomes "null" through String.valueOf.
			NoLineClickSpan span1 = new NoLineClickSpan(new StringBuilder(String.valueOf(replyItem.getNickname())).append(":").toString(),
					commentItem, replyItem.getNickname(), position);
			SpannableString spStr = new SpannableString(new StringBuilder(
					String.valueOf(replyItem.getNickname())).append(":").append(
					replyItem.getContent()).toString());
			spStr.setSpan(span1, 0, new StringBuilder(String.valueOf(replyItem.getNickname()))
					.append(":").toString().length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv.append(spStr);
			// LinkMovementMethod is needed for the ClickableSpan to receive taps.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			item.getReplyContentLin().addView(v);
		}
		// Replying to the comment itself passes a null reply name to initPop.
		item.getReplyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (AppUtil.needLogin(mContext)) {
					AppUtil.toLoginByFinishSelf(mContext);
				} else {
					if (mContext instanceof MainActivity) {
						((MainActivity) mContext).initPop(null, commentItem.getId(), position);
					} else if (mContext instanceof FindUserActivity) {
						((FindUserActivity) mContext).initPop(null, commentItem.getId(), position);
					}

				}
			}
		});
		// MainActivity receives the comment and its position, while FindUserActivity receives only
		// the position.
		item.getPriaseBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (AppUtil.needLogin(mContext)) {
					AppUtil.toLoginByFinishSelf(mContext);
				} else {
					if (mContext instanceof MainActivity) {
						((MainActivity) mContext).submitLike(commentItem, position);
					} else if (mContext instanceof FindUserActivity) {
						((FindUserActivity) mContext).submitLike(position);
					}
				}
			}
		});
		// Starts CityInviteDetailActivity with activity_id for "activity" comments, or
		// EatFreshDetailActivity with try_id for "try"; both take type_id, and any other type
		// starts nothing.
		item.getDetailText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				if (commentItem.getType().equals("activity")) {
					intent.setClass(mContext, CityInviteDetailActivity.class);
					intent.putExtra("activity_id", commentItem.getType_id());
					mContext.startActivity(intent);
				} else if (commentItem.getType().equals("try")) {
					intent.setClass(mContext, EatFreshDetailActivity.class);
					intent.putExtra("try_id", commentItem.getType_id());
					mContext.startActivity(intent);
				}
			}
		});
		item.getHeadImg().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Inside FindUserActivity the avatar tap does nothing.
				if(!(mContext instanceof FindUserActivity)){
					Intent intent = new Intent();
					intent.setClass(mContext, FindUserActivity.class);
					intent.putExtra("customer_id", commentItem.getCustomer_id());
					intent.putExtra("likeCount", commentItem.getLike_count());
					mContext.startActivity(intent);
				}
			}
		});
		return item;
	}

	/**
	 * A clickable name span drawn in the link color without an underline; a tap opens the reply
	 * popup addressed to the stored name.
	 */
	private class NoLineClickSpan extends ClickableSpan {
		String text;
		String replyItem;
		int positon;
		EatFreshCommentItem commentItem;

		public NoLineClickSpan(String text, EatFreshCommentItem commentItem, String replyName, int position) {
			super();
			this.text = text;
			this.commentItem = commentItem;
			this.replyItem = replyName;
			this.positon = position;
		}

		@Override
		public void onClick(View widget) {
			// clicking the comment author's own name opens no reply box
			if (replyItem == null || !replyItem.equals(commentItem.getNickname())) {
				// The reply popup opens only when the host is the main or user page activity.
				// Elsewhere the tap has no effect.
				if (mContext instanceof MainActivity) {
					((MainActivity) mContext).initPop(replyItem, commentItem.getId(), positon);
				} else if (mContext instanceof FindUserActivity) {
					((FindUserActivity) mContext).initPop(replyItem, commentItem.getId(), positon);
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the link color set by super but turns off the underline.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Builds the liker line from at most the first five nicknames joined by "、", then adds a
	 * suffix: "觉得很赞" for fewer than five likers, otherwise "等N人觉得很赞". With likers A, B and C it
	 * reads "A、B、C觉得很赞". With seven likers it lists five names, then "等7人觉得很赞". Exactly five
	 * likers also take the count form.
	 */
	private void getClickPraiseMembers(FindItem findItem,
			final List<EatJoinMemberItem> likers, EatFreshCommentItem commentItem, int position) {
		String contentStr = "";
		if (likers == null || likers.size() == 0) {
			findItem.getClickPraisePersons().setVisibility(View.GONE);
			findItem.getClickPraisePersonsImg().setVisibility(View.GONE);
		} else {
			findItem.getClickPraisePersonsImg().setVisibility(View.VISIBLE);
			findItem.getClickPraisePersons().setVisibility(View.VISIBLE);
			for (int i = 0; i < likers.size(); i++) {
				if (i < 5) {
					contentStr += likers.get(i).getNickname();
					contentStr += "、";
				}
			}
			// Every listed name is followed by "、", so this strips the final separator.
			if (contentStr.endsWith("、")) {
				contentStr = contentStr.substring(0,
						contentStr.lastIndexOf("、"));
			}
			if (likers.size() < 5) {
				contentStr += "觉得很赞";
			} else {
				contentStr += "等" + likers.size() + "人觉得很赞";
			}
			SpannableString spStr = new SpannableString(contentStr);

			// curStr mirrors the names joined so far and gives each span its start; for names "Al"
			// and "Bo", Al spans 0 to 2 and Bo spans 3 to 5.
			String curStr = "";
			for (int i = 0; i < likers.size(); i++) {
				if (i < 5) {
					final EatJoinMemberItem item = likers.get(i);
					// Liker spans pass the liker's own nickname, so tapping a liker who is also
					// the comment author does nothing, per the span's check.
					NoLineClickSpan span1 = new NoLineClickSpan(item.getNickname(), commentItem, item.getNickname(), position);
					spStr.setSpan(span1, curStr.length(), curStr.length()
							+ item.getNickname().length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					curStr += likers.get(i).getNickname();
					curStr += "、";
				}
			}
			// append adds to the TextView's existing text rather than replacing it.
			findItem.getClickPraisePersons().append(spStr);
			findItem.getClickPraisePersons().setMovementMethod(
					LinkMovementMethod.getInstance());
		}
	}
}
