/*
 * A compound view for one user review. It inflates item_dinner_room_evalute into itself and
 * exposes its name text, rating bar and content text through getters, so callers fill in each
 * review.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvelix.customer.R;

/**
 * 餐厅详情页的一条用户评价，由item_dinner_room_evalute生成：评价人、评分、评价内容。
 */
public class DinnerRoomEvaluteItem extends LinearLayout {

	private TextView name;
	private RatingBar score;
	private TextView content;

	public DinnerRoomEvaluteItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DinnerRoomEvaluteItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// attachToRoot true adds the inflated views as children of this LinearLayout, which the
		// findViewById calls below depend on.
		LayoutInflater.from(context).inflate(R.layout.item_dinner_room_evalute, this, true);
		name = (TextView) findViewById(R.id.item_dinner_room_evalute_name_text);
		score = (RatingBar) findViewById(R.id.item_dinner_room_evalute_score_rating);
		content = (TextView) findViewById(R.id.item_dinner_room_evalute_content_text);
	}

	public TextView getName() {
		return name;
	}

	public RatingBar getScore() {
		return score;
	}

	public TextView getContent() {
		return content;
	}
}
