/*
 * Lists the dishes of one store inside a take-away order, each row showing the name, the VIP price
 * and the quantity with minus and plus icons. The icons do not change the quantity itself. Instead
 * they write the proposed count into the dish's tem_count and hand the dish, its position and the
 * store's position to the hosting Context, which must implement IOnHandleBookedDish.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

public class TakeAwayBookedItemAdapter extends BaseAdapter {

	private List<Dish> dishMap;
	private Context mContext;
	/**
	 * Position of the store row that owns these dishes, passed back in every count update.
	 */
	private int mParentP;

	private IOnHandleBookedDish iOnHandleBookedDish;

	public TakeAwayBookedItemAdapter(Context context, int parentPosition) {
		mContext = context;
		mParentP = parentPosition;

		// The cast throws if the Context does not implement IOnHandleBookedDish.
		iOnHandleBookedDish = (IOnHandleBookedDish) context;
	}

	public List<Dish> getDishMap() {
		return dishMap;
	}

	public void setDishMap(List<Dish> dishMap) {
		this.dishMap = dishMap;
	}

	@Override
	public int getCount() {
		// A dish list that was never set counts as empty.
		return dishMap != null ? dishMap.size() : 0;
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
		final int curP = position;
		// Every call inflates a fresh row and ignores convertView, so no views are reused and the
		// listeners below never belong to another dish.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.booked_cook_list_item, null);
		TextView cookName = (TextView) v
				.findViewById(R.id.booked_cook_list_name_text);
		TextView cookMoney = (TextView) v
				.findViewById(R.id.booked_cook_list_price_text);
		ImageView reduceImg = (ImageView) v
				.findViewById(R.id.booked_cook_list_reduce_img);
		ImageView addImg = (ImageView) v
				.findViewById(R.id.booked_cook_list_add_img);
		final EditText cookCount = (EditText) v
				.findViewById(R.id.booked_cook_list_count_text);

		final Dish dish = dishMap.get(position);
		cookName.setText(dish.getName());
		cookMoney.setText(mContext.getResources().getString(
                R.string.product_old_price, CommonUtils.getDecimal(dish.getVip_price(), 2)));
		cookCount.setText(dish.getQuantity());

		reduceImg.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // The minus icon acts only while the quantity is above zero: from "1" it proposes
                // "0", and at "0" it does nothing.
                if (Integer.parseInt(dish.getQuantity()) > 0) {
                    dish.setTem_count((Integer.parseInt(dish.getQuantity())) - 1 + "");
                    iOnHandleBookedDish.onBookedCountUpdate(null, dish, curP, mParentP);
                }
            }
		});

		addImg.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // The plus icon has no upper bound here, so quantity "3" proposes "4".
                dish.setTem_count((Integer.parseInt(dish.getQuantity())) + 1 + "");
                iOnHandleBookedDish.onBookedCountUpdate(null, dish, curP, mParentP);
            }
		});

		return v;
	}
}
