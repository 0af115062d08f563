/*
 * Shows product option values as unit chips, with the first option highlighted. The list is set
 * through setPopularWordList, and getCount treats a null list as empty. getView inflates a fresh
 * product_unit_item on every call instead of reusing convertView, then styles it by position.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.OptionValue;

import java.util.List;

public class ProductUnitSelectAdapter extends BaseAdapter {
    private List<OptionValue> popularWordList;
    private Context context;

    public void setPopularWordList(List<OptionValue> popularWordList) {
        this.popularWordList = popularWordList;
    }

    public ProductUnitSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return popularWordList != null ? popularWordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return popularWordList.get(position);
    }

    @Override
    public long getItemId(int p) {
    return p;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        TextView tv;
            // Because convertView is ignored, each call builds a new row, so no style from another
            // position can carry over.
            v = LayoutInflater.from(context).inflate(R.layout.product_unit_item, null);
            tv = (TextView) v.findViewById(R.id.text);
        if (popularWordList.get(position) != null) {
            // Position 0 always gets the green shape with white text, and every other position
            // gets the grey shape with black text; nothing in this code tracks which option a user
            // picked.
            if (position == 0) {
                v.setBackgroundResource(R.drawable.product_uint_green_shape);
                tv.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                v.setBackgroundResource(R.drawable.product_uint_grey_shape);
                tv.setTextColor(Color.BLACK);
            }
            String str = popularWordList.get(position).getOption_value_name();
            tv.setText(str);
        }
        return v;
    }

    public class ViewHolder {
        public TextView tv;
    }

}
