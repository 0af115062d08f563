/*
 * Shows dishes in a list with add and reduce buttons, the member price, a struck-through sale
 * price and a promotion badge. Each button first checks login; when logged in it computes a new
 * count into the dish's tem_count from its cart_count and passes the dish and position to the
 * IOnHandleBookedDish callback. The callback must be set through setOnHandleBooKedDish before any
 * button is tapped. Tapping the dish image casts the host activity to TakeAwayCategoryActivity and
 * opens its popup for that dish, so that tap works only inside that activity.
 */
package com.melvelix.customer.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 菜单适配器
 */
public class CookCategoryListAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<Dish> dishes;
    private FinalBitmap fb;

    /**
     * Receives every count change from the add and reduce buttons; it stays null until set, and a
     * tap then throws NullPointerException.
     */
    private IOnHandleBookedDish onHandleBooKedDish;

    public CookCategoryListAdapter(Activity activity, List<Dish> dishes) {
        this.mActivity = activity;
        this.dishes = dishes;
        fb = FinalBitmap.create(mActivity);
    }

    @Override
    public int getCount() {
        // Unlike a null-checked count, this requires dishes to be non-null from construction on.
        return dishes.size();
    }

    /**
     * Only replaces the reference; the list redraws after the caller calls notifyDataSetChanged.
     */
    public void setDishesList(List<Dish> dishes) {
        this.dishes = dishes;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final int curP = position;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.cook_category_list_item, null);

            viewHolder.sealectAddImg = (ImageView) convertView.findViewById(R.id.cook_category_list_item_add_img);
            viewHolder.sealectReduceImg = (ImageView) convertView.findViewById(R.id.cook_category_list_item_reduce_img);

            viewHolder.dishPic = (ImageView) convertView.findViewById(R.id.cook_category_list_item_cover_img);
            viewHolder.dishName = (TextView) convertView.findViewById(R.id.cook_category_list_item_name_text);
            viewHolder.dishSelectdCount = (EditText) convertView.findViewById(R.id.cook_category_list_item_selected_count_text);
            viewHolder.dishMoney = (TextView) convertView.findViewById(R.id.cook_category_list_item_money_text);
            viewHolder.pro_img = (ImageView) convertView.findViewById(R.id.cook_category_list_item_pre_img);
            viewHolder.old_price = (TextView) convertView.findViewById(R.id.cook_category_old_money_text);
            // The strike-through flag is added once at inflation; the holder keeps it, so recycled
            // rows keep the crossed-out old price.
            viewHolder.old_price.setPaintFlags(viewHolder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Dish dish = dishes.get(position);
        // Listeners are rebound on every getView so each captures the dish now shown in this
        // recycled row.
        viewHolder.sealectAddImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A user who must log in is sent to login and no count is changed.
                if (AppUtil.needLogin(mActivity)) {
                    AppUtil.toLoginByFinishSelf(mActivity);
                    return;
                } else {
                    // The new count goes into tem_count while cart_count is left as is. Example:
                    // cart_count "3" gives tem_count "4", and a null cart_count gives "1".
                    // cart_count must be an integer string or parseInt throws.
                    if (dish.getCart_count() == null) {
                        dish.setTem_count("1");
                    } else {
                        dish.setTem_count("" + (Integer.parseInt(dish.getCart_count()) + 1));
                    }
                    onHandleBooKedDish.onBookedCountUpdate(mActivity, dish, curP, 0);
                }

            }
        });

        viewHolder.sealectReduceImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtil.needLogin(mActivity)) {
                    AppUtil.toLoginByFinishSelf(mActivity);
                } else {
                    // Nothing happens at zero or with no count, so this button never asks for a
                    // negative count. Example: "2" gives tem_count "1".
                    if (dish.getCart_count() == null || dish.getCart_count().equals("0")) {
                        return;
                    } else {
                        dish.setTem_count("" + (Integer.parseInt(dish.getCart_count()) - 1));
                        onHandleBooKedDish.onBookedCountUpdate(mActivity, dish, curP, 0);
                    }
                }

            }
        });
        String count;
        // A dish with no cart count shows 0 in the count field.
        if (dish.getCart_count() == null) {
            count = "0";
        } else {
            count = dish.getCart_count();
        }

        viewHolder.dishSelectdCount.setText(count);
        fb.display(viewHolder.dishPic, dish.getImage());
        viewHolder.dishName.setText(dish.getName());
        // The same price label formats both prices: the member price here and the sale price on
        // the struck-through label below, each passed to getDecimal with 2.
        viewHolder.dishMoney.setText(String.format(mActivity.getString(R.string.cook_category_price_label), CommonUtils.getDecimal(dish.getVip_price(),2)));
        viewHolder.old_price.setText(String.format(mActivity.getString(R.string.cook_category_price_label), CommonUtils.getDecimal(dish.getSale_price(),2)));
        //提示当前菜品是否参与优惠
        if (dish.getIs_promotion().equals("1")) {
            viewHolder.pro_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pro_img.setVisibility(View.GONE);
        }

        // The cast throws ClassCastException if the adapter is hosted by any other activity.
        viewHolder.dishPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TakeAwayCategoryActivity) mActivity).initPopWindow(dish);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView sealectAddImg;
        ImageView sealectReduceImg;
        ImageView dishPic;
        TextView dishName;
        EditText dishSelectdCount;
        TextView dishMoney;
        ImageView pro_img;
        TextView old_price;
    }

    /**
     * Exposes the callback that the add and reduce buttons report to.
     */
    public IOnHandleBookedDish getOnHandleBooKedDish() {
        return onHandleBooKedDish;
    }

    public void setOnHandleBooKedDish(IOnHandleBookedDish onHandleBooKedDish) {
        this.onHandleBooKedDish = onHandleBooKedDish;
    }

}
