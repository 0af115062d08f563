/*
 * Shows payment options as grid cells. Each cell pairs the name and image resource found at the
 * same index in two parallel arrays. The count comes from the names array alone, so the images
 * array must be at least as long.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;

public class PayWayGridAdapter extends BaseAdapter {
    private Context mContext;
    private int[] payWayImgs;
    private String[] payWayNames;

    public PayWayGridAdapter(Context c,String[] payWayNames,int[] payWayImgs){
        mContext=c;
        this.payWayImgs=payWayImgs;
        this.payWayNames=payWayNames;
    }

    @Override
    public int getCount() {
        // A null names array gives an empty grid.
        return payWayNames==null?0:payWayNames.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned, not a name or an image.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call; convertView is not reused.
        View v=LayoutInflater.from(mContext).inflate(R.layout.item_pay_way,null);
        ImageView img=(ImageView)v.findViewById(R.id.item_pay_way_img);
        TextView text=(TextView)v.findViewById(R.id.item_pay_way_text);
        // When the name is null or empty, both the text and the image are left at their layout
        // defaults.
        if (!TextUtils.isEmpty(payWayNames[position])){
            text.setText(payWayNames[position]);
            img.setImageResource(payWayImgs[position]);
        }
        return v;
    }
}
