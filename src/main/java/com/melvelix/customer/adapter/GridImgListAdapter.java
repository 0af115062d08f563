/*
 * Feeds a grid of images from a list of path strings and picks how to load each picture from the
 * runtime class of the Context it was built with. For an evaluation screen, each entry is a file
 * name appended to a local data directory and decoded directly. For a dinner order screen, each
 * entry is handed to the FinalBitmap loader. The list can be swapped through the setter, and the
 * grid reads the new list on its next getCount and getView.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.BookDinnerOrderHomeActivity;
import com.melvelix.customer.activity.MyEvaluteActivity;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GridImgListAdapter extends BaseAdapter {

	private FinalBitmap fb;

	private List<String> picPathList;

	public GridImgListAdapter(Context context, List<String> picPathList) {
		this.picPathList = picPathList;
		this.mContext = context;
		fb = FinalBitmap.create(mContext);
	}

	public List<String> getPicPathList() {
		return picPathList;
	}

	public void setPicPathList(List<String> picPathList) {
		this.picPathList = picPathList;
	}

	private Context mContext;

	@Override
	public int getCount() {
		return picPathList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the path string stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no image state
		// carries over from a previously shown row.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.imgeview_44_item, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.imageView1);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		// Local files for the evaluation screen, remote URLs for the dinner order screen
		if (mContext.getClass().getSimpleName()
				.equals(MyEvaluteActivity.class.getSimpleName())) {
			Bitmap bit = CommonUtils.getPicFromSDCardByPath(StaticInfo.DATA_PATH
					+ picPathList.get(position));
			// When decoding yields null, the image view keeps whatever its layout gives it by
			// default.
			if (bit != null)
				imageview.setImageBitmap(bit);
		} else if (mContext.getClass().getSimpleName()
				.equals(BookDinnerOrderHomeActivity.class.getSimpleName())) {
			fb.display(imageview, picPathList.get(position));
		}

		// Matching is by simple class name only; a Context of any other class gets the row back
		// with no image set.
		return view;
	}

}
