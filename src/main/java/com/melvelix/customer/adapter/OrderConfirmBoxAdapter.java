/*
 * Shows order boxes as image tiles, one per Box, with an overlay image visible only when the box
 * is selected. The list is supplied through setmList rather than the constructor. setmList must be
 * called before the view asks for a count, because getCount calls size() on the list without a
 * null check.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Box;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * 数据展现
 */
public class OrderConfirmBoxAdapter extends BaseAdapter {

	private List<Box> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	private FinalBitmap fb;
	public OrderConfirmBoxAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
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
		// The row id is simply the position, so ids change whenever the list order changes.
		return pisition;
	}

    @Override
	public View getView(final int pisition, View v, ViewGroup vg) {
		ViewHolder holder;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.order_confirm_gallery_item,
					vg, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.image);
			holder.pic_top = (ImageView) v.findViewById(R.id.image_top);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		Box b = mList.get(pisition);
        if (b != null) {
            fb.display(holder.pic,b.getProduct_image());
            // GONE removes the overlay from layout entirely for unselected boxes, instead of only
            // hiding it.
            holder.pic_top.setVisibility(b.isSelected()?View.VISIBLE:View.GONE);
        }
		return v;
	}

	public class ViewHolder {
		public ImageView pic;
		public ImageView pic_top;
	}

}
