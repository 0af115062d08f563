/*
 * Feeds event rows to an Android list view, filling each recycled row with the item's cover image,
 * sign-up deadline, fee label, head-count limit, places left, status icon and colour, start time,
 * title and address. The caller hands in the data with setDataList; until then the list shows no
 * rows. getView inflates a row only when no recycled view is given and caches its child views in a
 * ViewHolder kept as the view's tag. Tapping the address opens EventAddressPlanActivity, passing
 * the address as the "address" extra.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.EventAddressPlanActivity;
import com.melvelix.customer.dto.event.EventItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CityInviteListAdapter extends BaseAdapter {
    private Context mContext;
    private List<EventItem> list;
    /**
     * Image loader created once per adapter; display() loads the URL into the given ImageView.
     */
    private FinalBitmap fb;

    public CityInviteListAdapter(Context context) {
        mContext = context;
        fb = FinalBitmap.create(mContext);
    }

    /**
     * Only swaps the list reference; the list view redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setDataList(List<EventItem> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so the view can be attached before data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the EventItem; callers must index the list themselves
        // to reach the event.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout's own root layout params are not
            // applied to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_interact, null);
            viewHolder = new ViewHolder();
            viewHolder.interactRl = (RelativeLayout) convertView.findViewById(R.id.item_city_interact_inter_rl);
            viewHolder.interactAddress = (TextView) convertView.findViewById(R.id.item_interact_address_text);
            viewHolder.interactCoverImg = (ImageView) convertView.findViewById(R.id.item_interact_detail_img);
            viewHolder.interactEndTime = (TextView) convertView.findViewById(R.id.item_interact_date_text);
            viewHolder.interactLogo = (ImageView) convertView.findViewById(R.id.item_interact_logo_img);
            viewHolder.interactMoney = (TextView) convertView.findViewById(R.id.item_interact_price_text);
            viewHolder.interactPersonCount = (TextView) convertView.findViewById(R.id.item_interact_person_count_text);
            viewHolder.interactRemainCount = (TextView) convertView.findViewById(R.id.item_interact_member_remainder_text);
            viewHolder.interactStartTime = (TextView) convertView.findViewById(R.id.item_interact_start_time_text);
            viewHolder.interactTitle = (TextView) convertView.findViewById(R.id.item_interact_title_text);

            viewHolder.voteRl = (RelativeLayout) convertView.findViewById(R.id.item_city_interact_vote_rl);
            viewHolder.voteLogo = (ImageView) convertView.findViewById(R.id.item_vote_logo_img);
            viewHolder.voteCoverImg = (ImageView) convertView.findViewById(R.id.item_vote_detail_img);
            viewHolder.voteEndTime = (TextView) convertView.findViewById(R.id.item_vote_date_text);
            viewHolder.votePersonCount = (TextView) convertView.findViewById(R.id.item_vote_detail_personcount_text);
            viewHolder.voteTitle = (TextView) convertView.findViewById(R.id.item_vote_title_text);

            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is within the list because getCount bounds it; every field below is rebound
        // so no value leaks from a recycled row.
        final EventItem eventItem = list.get(position);
        fb.display(viewHolder.interactCoverImg, eventItem.getImage());
        viewHolder.interactEndTime.setText("报名截止：" + eventItem.getSignup_end());

        // Exactly 0 shows free, above 0 shows charged, and any other fee clears the text.
        // A fee that is not a number throws NumberFormatException.
        if (!TextUtils.isEmpty(eventItem.getFee()) && Double.parseDouble(eventItem.getFee()) == 0) {
            viewHolder.interactMoney.setText("免费");
        } else if (!TextUtils.isEmpty(eventItem.getFee()) && Double.parseDouble(eventItem.getFee()) > 0) {
            viewHolder.interactMoney.setText("收费");
        } else {
            viewHolder.interactMoney.setText("");
        }
        // A limit of "0" shows the unlimited label, any other value shows it inside the limit
        // text; a null limit throws here.
        viewHolder.interactPersonCount.setText(eventItem.getLimit().equals("0") ? "不限" : "限" + eventItem.getLimit() + "人");
        // Both counts must be integer strings or parseInt throws NumberFormatException. Example:
        // limit "20" and user_number "18" give i = 2 and a two-places-left message, while
        // user_number "20" or more gives the sold-out text.
        if (Integer.parseInt(eventItem.getLimit()) == 0) {
            viewHolder.interactRemainCount.setVisibility(View.GONE);
        } else {
            // 复用的视图可能之前被隐藏
            viewHolder.interactRemainCount.setVisibility(View.VISIBLE);
            int i = Integer.parseInt(eventItem.getLimit()) - Integer.parseInt(eventItem.getUser_number());
            if (i > 0) {
                viewHolder.interactRemainCount.setText("仅剩" + i + "个名额");
            } else {
                viewHolder.interactRemainCount.setText("抢光了");
            }
        }
        // Must run after the limit block because status "0" hides the remaining-count text even
        // when a limit is set. A status other than "0", "1" or "2" changes neither logo nor
        // deadline colour, so the row keeps whatever the recycled view held.
        if (eventItem.getStatus().equals("0")) {
            viewHolder.interactRemainCount.setVisibility(View.GONE);
            viewHolder.interactLogo.setImageResource(R.drawable.interactive_depart);
            viewHolder.interactEndTime.setTextColor(Color.parseColor("#666666"));
        } else if (eventItem.getStatus().equals("1")) {
            viewHolder.interactLogo.setImageResource(R.drawable.interactive_in);
            viewHolder.interactEndTime.setTextColor(Color.parseColor("#666666"));
        } else if (eventItem.getStatus().equals("2")) {
            viewHolder.interactLogo.setImageResource(R.drawable.interactive_call);
            viewHolder.interactEndTime.setTextColor(Color.parseColor("#ea4b23"));
        }
        viewHolder.interactStartTime.setText(eventItem.getBegin_datetime());
        viewHolder.interactTitle.setText(eventItem.getTitle());
        viewHolder.interactAddress.setText(eventItem.getAddress());

        // The listener is set again on each bind so it captures this row's eventItem and replaces
        // the one left by the view's previous event.
        viewHolder.interactAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EventAddressPlanActivity.class);
                intent.putExtra("address", eventItem.getAddress());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once at inflation and reused each time the row is
     * recycled.
     */
    class ViewHolder {
        RelativeLayout interactRl;
        ImageView interactCoverImg;
        ImageView interactLogo;
        TextView interactStartTime;
        TextView interactEndTime;
        TextView interactTitle;
        TextView interactMoney;
        TextView interactPersonCount;
        TextView interactRemainCount;
        TextView interactAddress;

        RelativeLayout voteRl;
        ImageView voteLogo;
        ImageView voteCoverImg;
        TextView voteEndTime;
        TextView voteTitle;
        TextView votePersonCount;
    }
}
