/*
 * Lists keyword suggestions from KeyWord items, one name per row of the product_list_hot_word_item
 * layout. The list is held in mList through setmList, and each getView reuses the row tagged with
 * its holder and writes the keyword's name into it.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.KeyWord;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductListHotWordAdapter extends BaseAdapter {
    private Context mContext;
    private List<KeyWord> mList;
    private LayoutInflater mLayoutInflater;
    private FinalBitmap fb;

    public ProductListHotWordAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    public List<KeyWord> getmList() {
        return mList;
    }

    public void setmList(List<KeyWord> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {

        // The list must be set before the adapter is attached, because neither this method nor
        // getView has a null guard.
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
            // The row is inflated against the parent without being attached, and the holder is
            // then tagged onto it for reuse.
            v = mLayoutInflater.inflate(R.layout.product_list_hot_word_item, vg, false);
            holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Entries may be null, and only non-null entries write their name.
        KeyWord key = mList.get(pisition);
        if (key != null) {
            holder.name.setText(key.getName());
        }
        return v;
    }

    public class ViewHolder {
        public ImageView pic;
        public TextView name;
        public RatingBar score;
    }
}
