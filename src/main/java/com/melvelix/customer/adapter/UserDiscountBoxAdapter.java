/*
 * Lists Box items with an image, product name, expiry text, a colored status label and a claim
 * button. Tapping the button opens a CustomerAlertDialog. Confirming dismisses it and passes the
 * row's customer chest id to IUserService.chestSubmit, while cancelling only dismisses it. The
 * click listener is replaced on every bind so it always refers to the position being shown. The
 * button appears only for boxes whose status and is_online are both "0". setmList must be called
 * before the list is displayed.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Box;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.view.CustomerAlertDialog;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserDiscountBoxAdapter extends BaseAdapter {
	private Context mContext;
	private List<Box> mList;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;
	/**
	 * Shared by every getView call; it refers to the holder of the row bound most recently.
	 */
	private ViewHolder holder = null;
	private IUserService mService;

	public UserDiscountBoxAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		// The service is created once per adapter and is called only from the dialog's confirm
		// button.
		mService = new UserServiceImpl(mContext);
	}

	public List<Box> getmList() {
		return mList;
	}

	public void setmList(List<Box> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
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
	public View getView(final int pisition, View v, ViewGroup vg) {
		final int curP = pisition;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.user_discount_box_item, vg,
					false);

			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.product_pic);
			holder.name = (TextView) v.findViewById(R.id.product_name);
			holder.limit_date = (TextView) v.findViewById(R.id.product_limit_date);
			holder.state = (TextView) v.findViewById(R.id.product_state);
			// The original color is captured once at inflation, so status "0" can restore it on a
			// recycled row that another status had tinted.
			holder.state_default_color = holder.state.getTextColors();
			holder.state_btn = (TextView) v.findViewById(R.id.product_state_btn);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// A new listener is set on every bind and replaces the one from the row's earlier
		// position, so a click acts on curP.
		holder.state_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(mContext);
				builder.setTitle("   确定已经领取宝物      ");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The list is read when confirm is pressed, so the chest id comes from
						// mList as it is then, at the captured position; the first argument passed
						// is null.
						mService.chestSubmit(null, mList.get(curP).getCustomer_chest_id());
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				builder.create().show();
			}
		});
		Box box = mList.get(pisition);
		if (box != null) {
			fb.display(holder.pic, box.getImage());
			holder.name.setText(box.getProduct_name());
			String date = box.getDate_expired();
			// A date containing "0000" is shown with the no-limit text. Any other value shows only
			// the text before its first space, which drops a trailing time part. A null date
			// throws NullPointerException.
			if (date.contains("0000")) {
				holder.limit_date.setText(mContext.getResources().getString(R.string.user_limit_time,mContext.getResources().getString(R.string.user_discount_nolimit)));
			} else {
				if (date.split(" ").length > 0) {
					holder.limit_date.setText(mContext.getResources().getString(R.string.user_limit_time, box.getDate_expired().split(" ")[0]));
				}
			}
			String status = "";
			// Status "-1" uses user_discount_timeout in app_gray, "1" uses user_discount_cannotuse
			// in app_blue, and "2" uses user_discount_used in app_green1. Status "0" uses the
			// layout's default color. Any other code shows empty text.
			if (box.getStatus().equals("-1")) {
				status = mContext.getResources().getString(R.string.user_discount_timeout);
				holder.state.setTextColor(mContext.getResources().getColor(R.color.app_gray));
			} else if (box.getStatus().equals("0")) {
				status = mContext.getResources().getString(R.string.user_discount_unget);
				holder.state.setTextColor(holder.state_default_color);
			} else if (box.getStatus().equals("1")) {
				status = mContext.getResources().getString(R.string.user_discount_cannotuse);
				holder.state.setTextColor(mContext.getResources().getColor(R.color.app_blue));
			} else if (box.getStatus().equals("2")) {
				status = mContext.getResources().getString(R.string.user_discount_used);
				holder.state.setTextColor(mContext.getResources().getColor(R.color.app_green1));
			} 
			// Both checks must hold for the button to show. Every other combination hides it, so a
			// recycled row never keeps a button from an earlier box.
			if (box.getStatus().equals("0") && box.getIs_online().equals("0")) {
				holder.state_btn.setVisibility(View.VISIBLE);
			} else {
				holder.state_btn.setVisibility(View.GONE);
			}
			holder.state.setText(status);
		}

		return v;
	}

	public class ViewHolder {
		public ImageView pic;
		public TextView name;
		public TextView limit_date;
		public TextView state;
		public TextView state_btn;
		public ColorStateList state_default_color;
	}

}
