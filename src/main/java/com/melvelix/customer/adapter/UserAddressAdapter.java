/*
 * Lists Address entries as cards showing name, phone, postcode, address and district. The default
 * address gets a visible badge and its own background. Rows recycle through a ViewHolder kept in
 * the view tag. getCount reads mList directly, so setmList must run before the list is shown.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Address;

import java.util.List;

/**
 * 用户地址列表adapter
 * 
 */
public class UserAddressAdapter extends BaseAdapter {
	/**
	 * Value of an address's default_address field that marks it as the default.
	 */
	private final String DEFAULT_ADDRESS = "1"; // 表示默认地址
	private Context mContext;
	private List<Address> mList;
	private LayoutInflater mLayoutInflater;

	public interface onAddressBtnClickListener {
		void onAddressBtnClick(View v, int position, String flag);
	}

	private String mFlag;

	public String getmFlag() {
		return mFlag;
	}

	public void setmFlag(String mFlag) {
		this.mFlag = mFlag;
	}

	public List<Address> getmList() {
		return mList;
	}

	public void setmList(List<Address> mList) {
		this.mList = mList;
	}

	public UserAddressAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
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

	/**
	 * Shared by every getView call, so it refers only to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder holder = null;
	private final String TAG = "aaa";

	@Override
	public View getView(int pisition, View v, ViewGroup vg) {
		int p = pisition;
		Address add = null;

		// When the list is null, add stays null, and the row is returned without any data bound.
		if (mList != null) {
			add = mList.get(p);
		}
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.user_addr_item, vg, false);
			holder = new ViewHolder();
			holder.def = (TextView) v.findViewById(R.id.user_addr_def);
			holder.edit = (TextView) v.findViewById(R.id.user_addr_edit);
			holder.delete = (TextView) v.findViewById(R.id.user_addr_delete);
			holder.save = (TextView) v.findViewById(R.id.user_addr_save);
			holder.cancel = (TextView) v.findViewById(R.id.user_addr_cancel);
			holder.name = (TextView) v.findViewById(R.id.user_name);
			holder.tel = (TextView) v.findViewById(R.id.user_phone);
			holder.zip_code = (TextView) v.findViewById(R.id.user_zip_code);
			holder.addr = (TextView) v.findViewById(R.id.user_addr);
			holder.district = (TextView) v.findViewById(R.id.user_district);
			holder.ll = (LinearLayout) v.findViewById(R.id.ll);
			holder.bg = (FrameLayout) v.findViewById(R.id.address_bg);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// All text fields are set on every bind, so a recycled card never keeps the previous
		// address's values.
		if (add != null) {
			holder.name.setText(add.getUsername());
			holder.tel.setText(add.getTelephone());
			holder.zip_code.setText(add.getPostcode());
			holder.addr.setText(add.getAddress());
			holder.district.setText(add.getDistrict());
			// equals is called on getDefault_address, so a null value throws NullPointerException.
			// "1" shows the badge with the default background, and anything else hides the badge
			// and uses the normal background. Both branches set both properties so a recycled card
			// drops earlier default styling.
			if (add.getDefault_address().equals(DEFAULT_ADDRESS)) {
				holder.def.setVisibility(View.VISIBLE);
				holder.bg
						.setBackgroundResource(R.drawable.addr_mang_default_bg);
			} else {
				holder.def.setVisibility(View.GONE);
				holder.bg.setBackgroundResource(R.drawable.addr_mang_bg);
			}

		}
		return v;
	}

	public class ViewHolder {
		public TextView def;
		public TextView edit;
		public TextView delete;
		public TextView save;
		public TextView cancel;
		public TextView name;
		public TextView tel;
		public TextView zip_code;
		public TextView addr;
		public TextView district;
		public LinearLayout ll;
		public FrameLayout bg;
	}
}
