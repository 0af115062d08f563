/*
 * Binds a list of Cash records to list rows. Each row shows a voucher id, the date part of the
 * added time, the formatted amount, a colored status and the description. The list comes in
 * through setmList and must be set before the hosting list calls getCount or getView. getView
 * inflates a row only when no recycled view is passed in. It stores the row's text views in a
 * ViewHolder tag so that reused rows skip the lookups.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Cash;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserDiscountCashAdapter extends BaseAdapter {
    private final String TAG="aaa";
    private List<Cash> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it keeps nothing
     * from one row to the next.
     */
    private ViewHolder holder=null;
    private FinalBitmap fb;

    public UserDiscountCashAdapter(Context context) {
        mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
    }

    public List<Cash> getmList() {
        return mList;
    }

    public void setmList(List<Cash> mList) {
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int pisition) {
        return mList.get(pisition);
    }

    public long getItemId(int pisition) {
        // The position itself is the id, so ids follow list order rather than the records.
        return pisition;
    }

    public View getView(int pisition, View v, ViewGroup vg) {
        if(v==null){
            v=mLayoutInflater.inflate(R.layout.user_discount_cash_item,vg,false);
            holder=new ViewHolder();
            holder.no=(TextView) v.findViewById(R.id.cash_list_cashNum);
            holder.get_date=(TextView) v.findViewById(R.id.cash_list_cashTime);
            holder.text=(TextView) v.findViewById(R.id.cash_list_cashRemart);
            holder.state=(TextView) v.findViewById(R.id.cash_list_cashStatus);
            holder.price=(TextView) v.findViewById(R.id.cash_list_cashPrice);
            v.setTag(holder);
        }else{
            holder=(ViewHolder) v.getTag();
        }
        Cash c=mList.get(pisition);
        if(c!=null){
            holder.no.setText(c.getCustomer_voucher_id());
            // Only the text before the first space is shown, so a value of the form "day time"
            // shows just "day", and a value with no space is shown whole.
            String[] date=c.getDate_added().split(" ");
            if(date.length>0){
                holder.get_date.setText(c.getDate_added().split(" ")[0]);
            }
            // The amount goes through CommonUtils.getDecimal with 2 and is filled into the
            // product_old_price string resource.
            holder.price.setText(mContext.getResources().getString(R.string.product_old_price, 
					CommonUtils.getDecimal(c.getAmount(), 2)));

            // Both status fields are parsed as ints, so a non-numeric value throws
            // NumberFormatException. Active values other than 0 and 1, and give values other than
            // 0 and 1, set neither color nor text.
            switch(Integer.parseInt(c.getActive_status())){
                case 0:
                    // Active status 0 is orange and reads not activated, with give status 0 marked
                    // as bought and 1 as given.
                    holder.state.setTextColor(mContext.getResources().getColor(R.color.app_orange1));
                    switch (Integer.parseInt(c.getGive_status())){
                        case 0:
                            holder.state.setText("未激活（购买）");
                            break;
                        case 1:
                            holder.state.setText("未激活（赠送）");
                            break;
                    }
                    break;
                case 1:
                    // Active status 1 is green and reads activated, with the same bought or given
                    // split.
                    holder.state.setTextColor(mContext.getResources().getColor(R.color.app_green));
                    switch (Integer.parseInt(c.getGive_status())){
                        case 0:
                            holder.state.setText("已激活（购买）");
                            break;
                        case 1:
                            holder.state.setText("已激活（赠送）");
                            break;
                    }
                    break;
            }
            holder.text.setText(c.getDescription());
        }
        return v;
    }

    public class ViewHolder{
        public TextView no;
        public TextView get_date;
        public TextView price;
        public TextView state;
        public TextView text;
    }
}
