/*
 * Shows the dining rooms already booked, each row with its name, member price to two decimals,
 * quantity and plus and minus buttons, reusing the booked dish row layout. A click leaves the
 * shown quantity alone: it writes the proposed new count into the room's tem_count and passes the
 * room and its position to onBookedDinnerCountUpdate on the hosting Context, which must implement
 * IOnHandleBookedDish because the constructor casts it.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

public class BookedListDinnerAdapter extends BaseAdapter {
	private Context mContext;

	private List<DinnerRoom> dishMap;

	private IOnHandleBookedDish iOnHandleBookedDish;

	public BookedListDinnerAdapter(Context c, List<DinnerRoom> map) {
		mContext = c;
		dishMap = map;
		iOnHandleBookedDish = (IOnHandleBookedDish) c;
	}

	public List<DinnerRoom> getDishMap() {
		return dishMap;
	}

	public void setDishMap(List<DinnerRoom> dishMap) {
		this.dishMap = dishMap;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before data arrives.
		return dishMap != null ? dishMap.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int curP = position;
		// A new row is inflated on every call and convertView is never reused.
		View v = LayoutInflater.from(mContext).inflate(R.layout.booked_cook_list_item, null);
		TextView cookName = (TextView) v.findViewById(R.id.booked_cook_list_name_text);
		final TextView cookMoney = (TextView) v.findViewById(R.id.booked_cook_list_price_text);
		ImageView reduceImg = (ImageView) v.findViewById(R.id.booked_cook_list_reduce_img);
		ImageView addImg = (ImageView) v.findViewById(R.id.booked_cook_list_add_img);
		final EditText cookCount = (EditText) v.findViewById(R.id.booked_cook_list_count_text);

		final DinnerRoom room = dishMap.get(position);
		cookName.setText(room.getName());
		cookMoney.setText(mContext.getResources().getString(R.string.product_some_price,
				CommonUtils.getDecimal(room.getVip_price(), 2)));
		cookCount.setText(room.getQuantity());
		reduceImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null or "0" quantity ends the click, so the proposed count never goes below
				// zero. Example: quantity "2" sets tem_count to "1".
				if (room.getQuantity() == null || room.getQuantity().equals("0"))
					return;
				room.setTem_count((Integer.parseInt(room.getQuantity()) - 1) + "");
				// The first argument is always null in both handlers here.
				iOnHandleBookedDish.onBookedDinnerCountUpdate(null, room, curP);
			}
		});
		addImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null quantity counts as zero, so the first add proposes "1"; otherwise "2"
				// becomes "3". A quantity that is not numeric makes parseInt throw.
				if (room.getQuantity() == null) {
					room.setTem_count("1");
				} else {
					room.setTem_count((Integer.parseInt(room.getQuantity()) + 1) + "");
				}
				iOnHandleBookedDish.onBookedDinnerCountUpdate(null, room, curP);
			}
		});
		return v;
	}
}
