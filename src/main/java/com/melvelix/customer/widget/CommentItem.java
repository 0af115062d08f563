/*
 * Presents a single comment in an event thread by inflating item_event_comment and caching its
 * avatar, author, text, image grid, date, praise and reply controls, praisers line and reply
 * container. All three constructors reach init, which inflates before looking the views up. The
 * class exposes getters and no setters, so the cached references cannot be swapped. Callers
 * populate the views that the getters return.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.view.GridViewNoScroll;

public class CommentItem extends LinearLayout {

	private ImageView headImg;
	private TextView username;
	private TextView commentContentText;
	private GridViewNoScroll gridViewNoScroll;
	private TextView date;
	private ImageView priaseBtn;
	private ImageView replyBtn;
	private ImageView clickPraisePersonsImg;
	private TextView clickPraisePersons;
	private LinearLayout replyContentLin;

	public CommentItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CommentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommentItem(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflating with attachToRoot true must precede the lookups, because findViewById scans only
	 * this view's subtree. Any id missing from the layout leaves its field null.
	 */
	private void init(Context context) {

		LayoutInflater.from(context).inflate(R.layout.item_event_comment, this, true);
		headImg = (ImageView) findViewById(R.id.item_event_head_img);
		username = (TextView) findViewById(R.id.item_event_username_text);
		commentContentText = (TextView) findViewById(R.id.item_event_commnet_content_text);
		// GridViewNoScroll comes from the app's view package. The cast throws ClassCastException
		// if the layout declares a different view type under this id.
		gridViewNoScroll = (GridViewNoScroll) findViewById(R.id.item_event_image_grid);
		date = (TextView) findViewById(R.id.item_event_time_rl_date);
		priaseBtn = (ImageView) findViewById(R.id.item_event_time_rl_praise);
		replyBtn = (ImageView) findViewById(R.id.item_event_time_rl_reply);
		clickPraisePersonsImg = (ImageView) findViewById(R.id.item_event_click_praise_img);
		clickPraisePersons = (TextView) findViewById(R.id.item_event_click_praise_content);
		replyContentLin = (LinearLayout) findViewById(R.id.item_event_reply_content_lin);
		
	}

	public ImageView getHeadImg() {
		return headImg;
	}

	public TextView getUsername() {
		return username;
	}

	public TextView getCommentContentText() {
		return commentContentText;
	}

	public GridViewNoScroll getGridViewNoScroll() {
		return gridViewNoScroll;
	}

	public TextView getDate() {
		return date;
	}

	public ImageView getPriaseBtn() {
		return priaseBtn;
	}

	public ImageView getReplyBtn() {
		return replyBtn;
	}

	public TextView getClickPraisePersons() {
		return clickPraisePersons;
	}

	public LinearLayout getReplyContentLin() {
		return replyContentLin;
	}

	public ImageView getClickPraisePersonsImg() {
		return clickPraisePersonsImg;
	}
	
}
