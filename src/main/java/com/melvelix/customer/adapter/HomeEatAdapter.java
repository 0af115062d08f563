/*
 * Shows one image per Link, loading each Link's image through FinalBitmap. setmList must supply a
 * list before the list view asks for a count, since getCount reads its size directly. Rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.home.Link;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeEatAdapter extends BaseAdapter{
	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private List<Link> mList;	
	private FinalBitmap fb;
	
	

	public HomeEatAdapter(Context context) {
		super();
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb=FinalBitmap.create(context);
	}
	public List<Link> getmList() {
		return mList;
	}
	public void setmList(List<Link> mList) {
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
    public View getView(int pisition, View v, ViewGroup vg) {
    	ViewHolder holder;
    	// Only fresh rows are inflated, against the parent but without attaching; recycled rows
    	// already carry their holder in the tag.
    	if (v == null) {
    		v = mLayoutInflater.inflate(R.layout.home_eat_item, vg, false);
    		
    		holder = new ViewHolder();
    		
    		holder.pic = (ImageView) v.findViewById(R.id.pic);
    		
    		
    		v.setTag(holder);
    	}else{
    		holder = (ViewHolder)v.getTag();
    	}
    	if(mList!=null){
    		Link p = mList.get(pisition);
    		// Binding again on every call replaces the image that a recycled row showed for its
    		// previous position.
    		fb.display(holder.pic, p.getImage());
    	}
    	return v;
    }
    public class ViewHolder{
    	public ImageView pic;
    	
    }
	
}
