/*
 * Renders the comments of a detail page hosted by EatFreshDetailActivity or
 * CityInviteDetailActivity. Each row is a new CommentItem filled with the avatar, nickname, date,
 * text, an image grid backed by EatFreshCommentImgsAdapter, the members who liked the comment, and
 * its replies. Taps on the reply button, the like button and clickable nicknames call back into
 * the host activity's initPop or submitLike with the comment's position. Any other host activity
 * gets no action from these taps. A null or empty list shows a single blank TextView row.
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
import com.melvelix.customer.activity.ImageLargeActivity;
import com.melvelix.customer.dto.event.EatFrashReplyItem;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.widget.CommentItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 舌尖品鉴详情评论适配器
 */
public class EatFreshCommentListAdapter extends BaseAdapter{

    private List<EatFreshCommentItem> list;

    private FinalBitmap fb;
    private Activity mContext;
    private IEatFreshService mservice;
    private Bitmap bmp;

    public EatFreshCommentListAdapter(Activity c) {
        mContext = c;
        fb = FinalBitmap.create(mContext);
        mservice = new EatFrashServiceImpl(mContext);
        bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.detail_default);
    }

    /**
     * Stores the list by reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setDataList(List<EatFreshCommentItem> mList) {
        list = mList;
    }

    @Override
    public int getCount() {
        // A null or empty list still reports one row, so that getView can return its blank
        // placeholder.
        return list == null || list.isEmpty() ? 1 : list.size();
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

        if (list == null || list.isEmpty()) {
            return new TextView(mContext);
        }

        // Every row is a new CommentItem; convertView is not reused.
        final CommentItem item = new CommentItem(mContext);

        final EatFreshCommentItem commentItem = list.get(position);
        fb.display(item.getHeadImg(), commentItem.getPhoto(), bmp, bmp);
        item.getUsername().setText(commentItem.getNickname());
        item.getDate().setText(commentItem.getCreat_at());
        item.getCommentContentText().setText(commentItem.getContent());

        if (!TextUtils.isEmpty(commentItem.getImages())) {
            item.getGridViewNoScroll().setVisibility(View.VISIBLE);
            // Images arrive as one comma-separated string; for example, "a.jpg,b.jpg" gives two
            // grid cells.
            String[] images = commentItem.getImages().split(",");
            item.getCommentContentText().setText(commentItem.getContent());
            EatFreshCommentImgsAdapter adapter = new EatFreshCommentImgsAdapter(mContext, images);
            item.getGridViewNoScroll().setAdapter(adapter);
        } else {
            item.getGridViewNoScroll().setVisibility(View.GONE);
        }

        // The activity receives the whole comma-separated string plus the tapped index, not the
        // split array.
        item.getGridViewNoScroll().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, ImageLargeActivity.class);
                intent.putExtra("images", commentItem.getImages());
                intent.putExtra("position", imagePosition);
                mContext.startActivity(intent);
            }
        });

        // The like button shows only when like_status is exactly "false"; a null status throws
        // NullPointerException here.
        if (commentItem.getLike_status().equals("false")) {
            item.getPriaseBtn().setVisibility(View.VISIBLE);
        } else {
            item.getPriaseBtn().setVisibility(View.GONE);
        }

        /* 回复相关操作 */
        if (item.getReplyContentLin().getChildCount() > 0) {
            item.getReplyContentLin().removeAllViews();
        }

        /* 点赞相关操作人员 */
        getClickPraiseMembers(item, commentItem.getLike_user(), commentItem, position);

        // getReply must be non-null. Each reply becomes "nickname:content" with only the
        // "nickname:" prefix clickable; for example, "ab:ok" gets a span over [0,3).
        for (int i = 0; i < commentItem.getReply().size(); i++) {

            // 获得回复者entity
            EatFrashReplyItem e = commentItem.getReply().get(i);

            View v = LayoutInflater.from(mContext).inflate(R.layout.item_event_reply_content, null);

            TextView tv = (TextView) v.findViewById(R.id.item_reply_content_text);

            // The span carries the reply author's nickname, so tapping it opens a reply addressed
            // to that author.
            NoLineClickSpan span1 = new NoLineClickSpan(e.getNickname() + ":", commentItem, e.getNickname(), position);

            SpannableString spStr = new SpannableString(e.getNickname() + ":" + e.getContent());
            spStr.setSpan(span1, 0, (e.getNickname() + ":").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tv.append(spStr);
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            item.getReplyContentLin().addView(v);
        }

        item.getReplyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppUtil.needLogin reports that a login is required, the login flow runs
                // instead of opening the reply popup.
                if (AppUtil.needLogin(mContext)) {
                    AppUtil.toLoginByFinishSelf(mContext);
                } else {
                    if (mContext instanceof EatFreshDetailActivity) {
                        ((EatFreshDetailActivity) mContext).initPop(null, commentItem.getId(),position);
                    } else if (mContext instanceof CityInviteDetailActivity) {
                        ((CityInviteDetailActivity) mContext).initPop(null, commentItem.getId(),position);
                    }
                }
            }
        });

        item.getPriaseBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.needLogin(mContext)) {
                    AppUtil.toLoginByFinishSelf(mContext);
                } else {
                    if (mContext instanceof EatFreshDetailActivity) {
                        ((EatFreshDetailActivity) mContext).submitLike(position);
                    } else if (mContext instanceof CityInviteDetailActivity) {
                        ((CityInviteDetailActivity) mContext).submitLike(position);
                    }
                }
            }
        });

        return item;
    }

    /**
     * 点赞相关
     * 
     * @param commentView
     * @param likeMembers
     * @param comment
     * @param position
     */
    private void getClickPraiseMembers(CommentItem commentView, List<EatJoinMemberItem> likeMembers,
            final EatFreshCommentItem comment, final int position) {

        // With no likers, both the name list and its icon are hidden. Otherwise the first five
        // nicknames are joined with "、" and a suffix follows. Fewer than five likers get a fixed
        // suffix; five or more get a suffix that includes the total count, so seven likers show
        // five names and the number 7.
        if (likeMembers == null || likeMembers.size() == 0) {
            commentView.getClickPraisePersons().setVisibility(View.GONE);
            commentView.getClickPraisePersonsImg().setVisibility(View.GONE);
            return;
        } else {
            commentView.getClickPraisePersonsImg().setVisibility(View.VISIBLE);
            commentView.getClickPraisePersons().setVisibility(View.VISIBLE);
        }
        // 显示点赞人员
        String contentStr = "";
        // 拼接数据
        for (int i = 0; i < likeMembers.size(); i++) {
            if (i < 5) {
                contentStr += likeMembers.get(i).getNickname();
                contentStr += "、";
            }
        }

        // Removes the separator left after the last name that was appended.
        if (contentStr.endsWith("、"))
            contentStr = contentStr.substring(0, contentStr.lastIndexOf("、"));

        if (likeMembers.size() < 5) {
            contentStr += "觉得很赞";
        } else {
            contentStr += "等" + likeMembers.size() + "人觉得很赞";
        }

        SpannableString spStr = new SpannableString(contentStr);

        String curStr = "";

        // A second pass puts a clickable span over each shown name. curStr holds the text that
        // precedes the current name, so for names "ab" and "cde" the spans cover [0,2) and [3,6).
        for (int i = 0; i < likeMembers.size(); i++) {
            if (i < 5) {

                EatJoinMemberItem item = likeMembers.get(i);

                NoLineClickSpan span1 = new NoLineClickSpan(item.getNickname(), comment, item.getNickname(), position);

                spStr.setSpan(span1, curStr.length(), curStr.length() + item.getNickname().length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                curStr += likeMembers.get(i).getNickname();
                curStr += "、";
            }
        }

        commentView.getClickPraisePersons().append(spStr);
        commentView.getClickPraisePersons().setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 无下划线的可点击昵称
     */
    private class NoLineClickSpan extends ClickableSpan {
        String text;
        EatFreshCommentItem commentItem;
        String replyItem;
        int positon;

        public NoLineClickSpan(String text, EatFreshCommentItem commentItem,String replyNickname,int position) {
            super();
            this.text = text;
            this.commentItem = commentItem;
            this.replyItem = replyNickname;
            this.positon = position;
        }

        @Override
        public void onClick(View widget) {
            // Taps on the comment author's own nickname do nothing; any other nickname, or a null
            // one, opens the reply popup for this comment aimed at that name.
            if (replyItem==null||!replyItem.equals(commentItem.getNickname())) {
	            if (mContext instanceof EatFreshDetailActivity) {
	                ((EatFreshDetailActivity) mContext).initPop(replyItem, commentItem.getId(), positon);
	            } else if (mContext instanceof CityInviteDetailActivity) {
	                ((CityInviteDetailActivity) mContext).initPop(replyItem, commentItem.getId(), positon);
	            }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the span in the link colour with the underline turned off.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

}
