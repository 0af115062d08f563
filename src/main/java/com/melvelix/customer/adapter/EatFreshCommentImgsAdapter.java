/*
 * Shows an array of image URLs as grid cells, each loaded asynchronously through FinalBitmap. The
 * same product_def bitmap is used for both the loading and the failure placeholder. A null array
 * produces no cells. EatFreshCommentListAdapter creates one of these for each comment that has
 * images.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvelix.customer.R;

import net.tsz.afinal.FinalBitmap;

public class EatFreshCommentImgsAdapter extends BaseAdapter{

	private Context mContext;
	private FinalBitmap fb;
	private Bitmap errorBmp;
	
	private String[] images;
	
	public EatFreshCommentImgsAdapter(Context c,String[] imgs){
		mContext = c;
		fb = FinalBitmap.create(mContext);
		images = imgs;
		errorBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.product_def);
	}
	
	@Override
	public int getCount() {
		// A null array counts as zero cells instead of throwing.
		return images == null ? 0:images.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Every call inflates a new cell. FIT_XY stretches each image to the cell's bounds without
	    // keeping its aspect ratio.
	    View v = LayoutInflater.from(mContext).inflate(R.layout.imageview_88,null);
	    ImageView imageview = (ImageView) v.findViewById(R.id.imageView1);
	    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
	    fb.display(imageview, images[position],errorBmp,errorBmp);
		return v;
	}

}
