/*
 * Binds a list of SelectResult entries to rows inflated from select_list_item, reusing row views
 * through a ViewHolder kept in each row's tag. The caller sets the list with setData before the
 * adapter is attached, because getCount and getView read it directly.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.SelectResult;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private FinalBitmap fb;

    private List<SelectResult> data;

    public SelectListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    public List<SelectResult> getData() {
        return data;
    }

    public void setData(List<SelectResult> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must already be set when the view asks for the count, since it is read here
        // without a null check.
        return data.size();
    }

    @Override
    public Object getItem(int pisition) {
        return null;
    }

    @Override
    public long getItemId(int pisition) {
        return pisition;
    }


    @Override
    public View getView(int pisition, View v, ViewGroup vg) {
        ViewHolder holder;

        // A null convert view means there is no row to recycle, so one is inflated and its child
        // views are cached in the tag; a recycled row reuses the cached holder and skips the
        // lookups.
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.select_list_item, vg, false);
            holder = new ViewHolder();

            holder.name = (TextView) v.findViewById(R.id.name);
            holder.value = (TextView) v.findViewById(R.id.value);
            holder.pic = (ImageView) v.findViewById(R.id.image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        SelectResult map = data.get(pisition);

        // When the entry has no name, the no-limit string resource is shown in its place;
        // otherwise the entry's own name is used.
        String name = map.getName() == null ? mContext.getResources().getString(R.string.user_discount_nolimit) : data.get(pisition).getName();
        // The view named name gets the entry's type, and the view named value gets the name or its
        // fallback.
        holder.name.setText(map.getType());
        holder.value.setText(name);
        holder.pic.setVisibility(View.VISIBLE);
        return v;
    }

    public class ViewHolder {
        public TextView value;
        public TextView name;
        public ImageView pic;
    }
}
