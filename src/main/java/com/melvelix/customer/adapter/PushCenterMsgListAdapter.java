/*
 * Lists push messages in one of two visual styles, chosen per row. A message that carries an image
 * gets an image card; any other message gets a text card with its title, description and date.
 * Each push_message_center_item row holds both styles in two RelativeLayouts, and getView shows
 * one while hiding the other. The data list is set through setDataList and counts as empty while
 * it is null.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.push.PushMessage;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PushCenterMsgListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PushMessage> dataList;
	private FinalBitmap fb;

	public PushCenterMsgListAdapter(Context c) {
		mContext = c;
		// A single FinalBitmap instance loads every image-card picture for this adapter.
		this.fb = FinalBitmap.create(c);
	}

	/**
	 * Stored by reference; the caller must refresh the list widget after setting it.
	 */
	public void setDataList(List<PushMessage> list) {
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the PushMessage at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created together with a newly inflated row, or else recovered from a
		// recycled row's tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.push_message_center_item, null);
			holder.imageRl = (RelativeLayout) convertView
					.findViewById(R.id.push_center_image_rl);
			holder.itemImageImg = (ImageView) convertView
					.findViewById(R.id.push_center_image_img);
			holder.itemImageText = (TextView) convertView
					.findViewById(R.id.push_center_image_text);

			holder.textRl = (RelativeLayout) convertView
					.findViewById(R.id.push_center_words_rl);
			holder.itemTextTitle = (TextView) convertView
					.findViewById(R.id.push_message_item_type_text);
			holder.itemTextContent = (TextView) convertView
					.findViewById(R.id.push_message_item_content_text);
			holder.itemTextDate = (TextView) convertView
					.findViewById(R.id.push_message_item_date_text);
			holder.itemTextTip = (TextView) convertView
					.findViewById(R.id.push_message_item_click_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PushMessage ps = dataList.get(position);
		// TextUtils.isEmpty is true for both null and an empty string, so either case selects the
		// text style.
		if (!TextUtils.isEmpty(ps.getImage())) {
			// Both containers are set explicitly because a recycled row may have shown the other
			// style; for example, a row reused from an image message for a text message would
			// otherwise keep its image card visible.
			holder.imageRl.setVisibility(View.VISIBLE);
			holder.textRl.setVisibility(View.GONE);
			fb.display(holder.itemImageImg, ps.getImage());
			holder.itemImageText.setText(ps.getTitle());
		} else {
			holder.imageRl.setVisibility(View.GONE);
			holder.textRl.setVisibility(View.VISIBLE);
			holder.itemTextTitle.setText(ps.getTitle());
			holder.itemTextContent.setText(ps.getDescription());
			holder.itemTextDate.setText(ps.getDate_added());
			holder.itemTextTitle.setText(ps.getTitle());
		}

		return convertView;
	}

	/**
	 * Holds the views of both styles so one recycled row can switch between them without looking
	 * its views up again.
	 */
	class ViewHolder {

		RelativeLayout imageRl;
		ImageView itemImageImg;
		TextView itemImageText;

		RelativeLayout textRl;
		TextView itemTextTitle;
		TextView itemTextContent;
		TextView itemTextDate;
		TextView itemTextTip;
	}
}
