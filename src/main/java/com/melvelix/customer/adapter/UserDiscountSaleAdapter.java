/*
 * Binds a list of Discount coupons to ticket-style rows. Each row shows the coupon name, a status
 * label, the amount, the end date and the usage description. The list comes in through setmList
 * and must be set before the hosting list calls getCount or getView. A row is inflated only when
 * no recycled view is given. Its views are kept in a ViewHolder tag, and both the status label and
 * the row background change with the coupon's use code.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Discount;

import java.util.List;

public class UserDiscountSaleAdapter extends BaseAdapter {
    private final String TAG="aaa";
    private List<Discount> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder holder=null;

    public UserDiscountSaleAdapter(Context context) {
        mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
    }

    public List<Discount> getmList() {
        return mList;
    }

    public void setmList(List<Discount> mList) {
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int pisition) {
        return mList.get(pisition);
    }

    public long getItemId(int pisition) {
        return pisition;
    }

    public View getView(int pisition, View v, ViewGroup vg) {
        if(v==null){
            v=mLayoutInflater.inflate(R.layout.user_discount_new_sale_item,vg,false);
            holder=new ViewHolder();
            holder.no=(TextView) v.findViewById(R.id.sales_new_right_name_text);
            holder.is_use=(TextView) v.findViewById(R.id.sales_new_right_status_text);
            holder.price=(TextView) v.findViewById(R.id.sales_new_left_money_text);
            holder.limit_date=(TextView) v.findViewById(R.id.sales_new_right_validate_date_text);
            holder.condition=(TextView) v.findViewById(R.id.sales_new_right_limit_text);
            holder.rl=(LinearLayout) v.findViewById(R.id.sales_new_rl);
            v.setTag(holder);
        }else{
            holder=(ViewHolder) v.getTag();
        }
        Discount dis=mList.get(pisition);
        if(dis!=null){
            holder.no.setText(dis.getCoupon_name());
            String type="";
            // The use code is compared as a string. Only "0" (unused) gets the green icon and
            // background, while "1" (in use), "2" (used) and "-1" (expired) all get yellow. Any
            // other code leaves type empty, which clears the label and leaves the backgrounds
            // unchanged.
            if(dis.getIs_use().equals("0")){
                type = mContext.getResources().getString(R.string.unuse);
                holder.is_use.setBackgroundResource(R.drawable.ticket_icon_green);
                holder.rl.setBackgroundResource(R.drawable.ticket_bg_green);
            }else if(dis.getIs_use().equals("1")){
                type = mContext.getResources().getString(R.string.using);
                holder.is_use.setBackgroundResource(R.drawable.ticket_icon_yellow);
                holder.rl.setBackgroundResource(R.drawable.ticket_bg_yellow);
            }else if(dis.getIs_use().equals("2")){
                type = mContext.getResources().getString(R.string.useed);
                holder.is_use.setBackgroundResource(R.drawable.ticket_icon_yellow);
                holder.rl.setBackgroundResource(R.drawable.ticket_bg_yellow);
            }else if(dis.getIs_use().equals("-1")){
                type = mContext.getResources().getString(R.string.use_time_out);
                holder.is_use.setBackgroundResource(R.drawable.ticket_icon_yellow);
                holder.rl.setBackgroundResource(R.drawable.ticket_bg_yellow);
            }
            holder.is_use.setText(type);
            // The end date is shown after a label meaning valid date.
            holder.limit_date.setText("有效日期:"+dis.getDate_end());
            // 免邮券显示固定金额
            if(dis.getCoupon_name().contains("免邮")){
                holder.price.setText("6");
            }else{
                // Other coupons parse the discount as a double and cast it to int, which drops the
                // fraction: "12.50" shows as 12. A non-numeric discount throws
                // NumberFormatException.
                holder.price.setText((int) Double.parseDouble(dis.getDiscount())+"");
            }

            // The description is shown after a label meaning conditions of use.
            holder.condition.setText("使用条件:"+dis.getDescription());
        }
        return v;
    }

    public class ViewHolder {
        public TextView no;
        public TextView is_use;
        public TextView price;
        public TextView limit_date;
        public TextView condition;
        public LinearLayout rl;
    }

}
