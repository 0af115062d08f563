/*
 * Renders one post with comment-style content by inflating item_find_item. It caches the same
 * avatar, author, text, image-grid, date, praise, reply and reply-container views as CommentItem,
 * under the same item_event ids, plus a status label and a detail label. All three constructors
 * end in init, so each instance is fully wired once construction returns. Access is getter-only,
 * so the cached references cannot be replaced and callers fill in the views they get back.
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

public class FindItem extends LinearLayout {

	private ImageView headImg;
    private TextView username;
    private TextView statusText;
    private TextView commentContentText;
    private GridViewNoScroll gridViewNoScroll;
    private TextView date;
    private ImageView priaseBtn;
    private ImageView replyBtn;
    private ImageView clickPraisePersonsImg;
    private TextView clickPraisePersons;
    private TextView detailText;
    private LinearLayout replyContentLin;

    public FindItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FindItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FindItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Lookups run only after the layout is attached as this view's child. They reuse CommentItem's
     * ids, so item_find_item must declare each one for the matching field to be non-null.
     */
    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.item_find_item, this, true);
        headImg = (ImageView) findViewById(R.id.item_event_head_img);
        username = (TextView) findViewById(R.id.item_event_username_text);
        commentContentText = (TextView) findViewById(R.id.item_event_commnet_content_text);
        gridViewNoScroll = (GridViewNoScroll) findViewById(R.id.item_event_image_grid);
        date = (TextView) findViewById(R.id.item_event_time_rl_date);
        priaseBtn = (ImageView) findViewById(R.id.item_event_time_rl_praise);
        replyBtn = (ImageView) findViewById(R.id.item_event_time_rl_reply);
        clickPraisePersonsImg = (ImageView) findViewById(R.id.item_event_click_praise_img);
        clickPraisePersons = (TextView) findViewById(R.id.item_event_click_praise_content);
        // The status and detail labels are the only views this row adds beyond CommentItem. A
        // layout lacking their ids leaves statusText or detailText null.
        statusText = (TextView) findViewById(R.id.item_event_status_text);
        detailText = (TextView) findViewById(R.id.item_event_detail_text);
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

    public TextView getStatusText() {
        return statusText;
    }

    public TextView getDetailText() {
        return detailText;
    }
}
