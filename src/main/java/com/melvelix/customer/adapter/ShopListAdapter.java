/*
 * Shows ShopInfo entries as rows with a logo loaded through FinalBitmap, the store name and a
 * rating. setmList must be called before the list is shown, because getCount and getItem read the
 * list without a null check. Each getView call reuses a recycled row's ViewHolder when one is
 * passed in.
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
import com.melvelix.customer.dto.Shop.ShopInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private List<ShopInfo> mList;

    private Context mContext;

    private FinalBitmap fb;

    public ShopListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    public List<ShopInfo> getmList() {
        return mList;
    }

    public void setmList(List<ShopInfo> mList) {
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
        ViewHolder holder;

        if (v == null) {
            // Inflating with the parent but with attachToRoot false gives the row layout params
            // from the list without adding it to the list here.
            v = mLayoutInflater.inflate(R.layout.shop_list_item, vg, false);
            holder = new ViewHolder();

            holder.pic = (ImageView) v.findViewById(R.id.shop_pic);
            holder.name = (TextView) v.findViewById(R.id.shop_name);
            holder.score = (RatingBar) v.findViewById(R.id.shop_score);
            
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        ShopInfo shop = mList.get(pisition);

        if (shop != null) {
            // The default logo is set first, so a recycled row does not keep the previous shop's
            // image while the new logo loads.
            holder.pic.setImageResource(R.drawable.shop_def);
            fb.display(holder.pic, shop.getStore_logo());
            holder.name.setText(shop.getStore_name());
            // The grade arrives as a string and is parsed to a float, so "4.5" gives a rating of
            // 4.5; a string that is not a number makes Float.valueOf throw.
            holder.score.setRating(Float.valueOf(shop.getFinal_grade()));
        }

        return v;
    }

    public class ViewHolder {
        public ImageView pic;
        public TextView name;
        public RatingBar score;
    }

}
