/*
 * Shows a take-away order grouped by store. Each row has the store name, an out-of-range notice, a
 * del icon, and a nested ListView of that store's dishes driven by a TakeAwayBookedItemAdapter.
 * The hosting Context must implement AdapterViewOnclickListener, which receives del taps with the
 * store position. The nested adapters pass that same position on as their parent position.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.cart.TakeAwayBooked;
import com.melvelix.customer.dto.takeaway.TakeAwayStore;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.AdapterViewOnclickListener;

public class TakeAwayBookedAdapter extends BaseAdapter {

    /**
     * Starts as an empty order, so getCount can answer before setmBooked is called.
     */
    private TakeAwayBooked mBooked = new TakeAwayBooked();

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private AdapterViewOnclickListener mListener;

    public TakeAwayBookedAdapter(Context context) {
        mContext = context;
        mListener = (AdapterViewOnclickListener) context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public TakeAwayBooked getmBooked() {
        return mBooked;
    }

    public void setmBooked(TakeAwayBooked mBooked) {
        this.mBooked = mBooked;
    }

    @Override
    public int getCount() {
        // A missing store list counts as zero rows.
        return mBooked.getStoreList() == null ? 0 : mBooked.getStoreList().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pisition, View v, ViewGroup vg) {
        final int curP = pisition;
        ViewHolder holder;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.take_away_booked_list_item, vg, false);
            holder = new ViewHolder();

            holder.name = (TextView) v.findViewById(R.id.shop_name);
            holder.list = (ListView) v.findViewById(R.id.listview);
            
            holder.range = (TextView) v.findViewById(R.id.out_of_range);
            holder.del = (ImageView) v.findViewById(R.id.del);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        // Reattached on every bind, so a recycled row reports its current position.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdapterViewOnclick(v, curP);
            }
        });
        
        if(mBooked != null && mBooked.getStoreList() != null){
            TakeAwayStore store = mBooked.getStoreList().get(pisition);
            holder.name.setText(store.getStore_name());
            
            // A value of "1" shows the out-of-range notice; any other value hides it, which also
            // clears a notice left on a recycled row.
            if(store.getIs_over_range().equals("1")){
                holder.range.setVisibility(View.VISIBLE);
            }else{
                holder.range.setVisibility(View.GONE);
            }
            
            if(store.getDish_products() != null){
                // A new dish adapter is created on each bind with this store's position, so dish
                // callbacks can be traced back to their store.
                TakeAwayBookedItemAdapter adapter = new TakeAwayBookedItemAdapter(mContext, curP);
                adapter.setDishMap(store.getDish_products());
                holder.list.setAdapter(adapter);
                // Runs after the adapter is set, so it works from this store's dish rows.
                AppUtil.setListViewHeightBasedOnChildren(holder.list);
            } else {
                // Clearing the adapter removes dish rows left from the store this recycled row
                // showed before.
                holder.list.setAdapter(null);
            }
        }
        
        return v;
    }

    public class ViewHolder {
        public TextView name;
        public ListView list;
        private TextView range;
        private ImageView del;
    }

}
