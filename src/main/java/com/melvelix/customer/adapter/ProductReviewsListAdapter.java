/*
 * Binds product reviews to rows showing the author, date, overall rating, service and delivery
 * scores, and the review text. The list is set with setmList and must exist before the list view
 * asks for a count, and rows are recycled through the tagged holder. Scores pass through
 * CommonUtils.getDecimal with 1, and a missing delivery score is shown as 5.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.Reviews;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductReviewsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Reviews> mList;
    private LayoutInflater mLayoutInflater;
    private FinalBitmap fb;

    public ProductReviewsListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    public List<Reviews> getmList() {
        return mList;
    }

    public void setmList(List<Reviews> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int pisition) {
        return mList.get(pisition);
    }

    @Override
    public long getItemId(int pisition) {
        return pisition;
    }

    @Override
    public View getView(int pisition, View v, ViewGroup vg) {
        ViewHolder holder = null;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.product_reviews_item, vg, false);
            holder = new ViewHolder();
            holder.user = (TextView) v.findViewById(R.id.review_user);
            holder.date = (TextView) v.findViewById(R.id.review_date);
            holder.score = (TextView) v.findViewById(R.id.review_score);
            holder.score_delivery = (TextView) v.findViewById(R.id.review_delivery);
            holder.score_service = (TextView) v.findViewById(R.id.review_service);
            holder.text = (TextView) v.findViewById(R.id.review_text);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The entry is read by position with no bounds or null check on the list, relying on
        // getCount to keep positions in range.
        Reviews r = mList.get(pisition);
        if (r != null) {
            holder.user.setText(r.getAuthor());
            // Only the part before the first space is kept, so a value of the form "D T" shows as
            // "D"; a value without a space is shown whole.
            holder.date.setText(r.getDate_added().split(" ")[0]);
            holder.score.setText(CommonUtils.getDecimal(r.getRating(), 1));
            holder.score_service.setText(CommonUtils.getDecimal(r.getService(), 1));
            // Only delivery gets a default: a null delivery score is replaced by "5" before
            // formatting, while rating and service values go to getDecimal as they are.
            holder.score_delivery.setText(CommonUtils.getDecimal(r.getDelivery() == null ? "5" : r.getDelivery(), 1));
            holder.text.setText(r.getText());
        }

        return v;
    }

    public class ViewHolder {
        public TextView user;
        public TextView date;
        public TextView score;
        public TextView score_service;
        public TextView score_delivery;
        public TextView text;
    }
}
