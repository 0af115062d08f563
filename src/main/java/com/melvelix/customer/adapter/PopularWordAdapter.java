/*
 * Binds a list of PopularWord entries to rows of the popular_word_item layout, one TextView per
 * row showing the entry's name on an app_gray1 background. The list is supplied through
 * setPopularWordList after construction, and until then getCount reports zero, so the owning view
 * sees an empty list rather than failing.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.search.PopularWord;

import java.util.List;

public class PopularWordAdapter extends CustomAdapter {
    private List<PopularWord> popularWordList;
    private Context context;

    public void setPopularWordList(List<PopularWord> popularWordList) {
        this.popularWordList = popularWordList;
    }

    public PopularWordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, while getItem and getView read the list without such a
        // check.
        return popularWordList != null ? popularWordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return popularWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflating with a null parent means the root layout params of popular_word_item are
            // not applied; the holder is stored as the tag so recycled rows skip the findViewById
            // lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.popular_word_item, null);
            vh.tv = (TextView) convertView.findViewById(R.id.popular_word_item_TextView_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (popularWordList.get(position) != null) {
            // The background is set on every bind, not only when the row is inflated, so each
            // reused row gets the same color.
            vh.tv.setBackgroundColor(context.getResources().getColor(R.color.app_gray1));
            String str = popularWordList.get(position).getName();
            vh.tv.setText(str);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView tv;
    }

}
