/*
 * Renders booking codes one row each, showing a scan image, a used or unused status with its own
 * colour, the code text, the product name and optional expiry and use dates. The list is supplied
 * through setmList and must be non-null before getCount runs. Rows are recycled through a
 * ViewHolder kept as the view tag, so each field that can be hidden is set to visible or gone on
 * every bind rather than only when shown.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.pay.BookCode;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BookCodeListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<BookCode> mList;
	private FinalBitmap fb;

	public BookCodeListAdapter(Context context) {
		super();
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.fb = FinalBitmap.create(mContext);
	}

	public List<BookCode> getmList() {
		return mList;
	}

	public void setmList(List<BookCode> mList) {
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

	public class ViewHolder {
		public TextView name, status, code, date, use_date;
		public ImageView img;
	}

	@Override
	public View getView(int pisition, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		BookCode code = null;
		// A new row is inflated and its child views are looked up once; later binds of a recycled
		// row read them back from the tag.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.cook_code_item, arg2, false);
			viewHolder = new ViewHolder();

			viewHolder.name = (TextView) view.findViewById(R.id.product_name);
			viewHolder.code = (TextView) view.findViewById(R.id.product_code);
			viewHolder.date = (TextView) view.findViewById(R.id.product_limit_date);
			viewHolder.status = (TextView) view.findViewById(R.id.product_state);
			viewHolder.use_date = (TextView) view.findViewById(R.id.product_use_date);
			viewHolder.img = (ImageView) view.findViewById(R.id.cook_code_img);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// With no list set, code stays null and the binding block below is skipped.
		if (mList != null) {
			code = mList.get(pisition);
		}
		if (code != null) {
			fb.display(viewHolder.img, code.getScan_image());
			// Status "0" shows the unused label in orange, and any other value, for example "1",
			// shows the used label in green. getStatus must not return null here.
			if (code.getStatus().equals("0")) {
				viewHolder.status.setText(mContext.getResources().getString(R.string.unuse));
				viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.app_orange1));
			} else {
				viewHolder.status.setText(mContext.getResources().getString(R.string.useed));
				viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.app_green1));
			}
			viewHolder.code.setText(mContext.getResources()
					.getString(R.string.order_code_input_label, code.getScan_data()));

			// Visibility is set in both branches because a recycled row may still carry the
			// visibility left by an earlier item; an empty or null date hides the line.
			if (!TextUtils.isEmpty(code.getExpired_date())) {
				viewHolder.date.setText(mContext.getResources().getString(R.string.book_pay_limit_time,
						code.getExpired_date()));
				viewHolder.date.setVisibility(View.VISIBLE);
			} else {
				viewHolder.date.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(code.getUsed_date())) {
				viewHolder.use_date.setText(mContext.getResources().getString(R.string.book_pay_use_time,
						code.getUsed_date()));
				viewHolder.use_date.setVisibility(View.VISIBLE);
			} else {
				viewHolder.use_date.setVisibility(View.GONE);
			}
			viewHolder.name.setText(mContext.getResources().getString(R.string.order_code_name_label,
					code.getProduct_name()));
		}
		return view;
	}
}
