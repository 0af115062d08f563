/*
 * Shows a product's attributes as name and value rows from the product_attribute_item layout. The
 * owner assigns the Attribute list with setmList, and getCount, getItem and getView all read that
 * same list. The row ID is simply its position, and each row puts an attribute's getName in the
 * name view and its getText in the value view.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.Attribute;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductAttributeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Attribute> mList;
    private LayoutInflater mLayoutInflater;
    private FinalBitmap fb;

    public ProductAttributeListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    public List<Attribute> getmList() {
        return mList;
    }

    public void setmList(List<Attribute> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {

        // Unlike getView, this has no null check, so setmList must be called with a list before
        // the adapter is attached.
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
            // Inflating against the parent with attachToRoot false keeps the layout's params while
            // leaving attachment to the list; the holder tag lets recycled rows skip findViewById.
            v = mLayoutInflater.inflate(R.layout.product_attribute_item, vg, false);
            holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.value = (TextView) v.findViewById(R.id.value);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (mList != null) {
            Attribute p = mList.get(pisition);
            holder.name.setText(p.getName());
            holder.value.setText(p.getText());
        }
        return v;
    }

    public class ViewHolder {
        public TextView value;
        public TextView name;
    }
}
