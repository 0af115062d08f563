/*
 * Shows thumbnails of shopping list items in a grid or gallery, capped at four images. The item
 * list is set through setmList, and a null list gives zero cells. Each call to getView inflates a
 * new image view and does not reuse convertView.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * 数据展现
 */
public class OrderProductImgAdapter extends BaseAdapter {

	private List<ShoppingListItem> mList;
	private Context mContext;

	private FinalBitmap fb;
	public OrderProductImgAdapter(Context c) {
		this.mContext = c;
		fb = FinalBitmap.create(c);
	}

	public void setmList(List<ShoppingListItem> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// At most four images are shown
		if (mList != null){
            // For example, a list of 7 items shows 4 cells, and a list of 3 shows 3.
            return mList.size()<=4?mList.size():4;
        }else{
            return 0;
        }
	}

	@Override
	public Object getItem(int pisition) {
		// The position itself is returned, not the list element.
		return pisition;
	}

	@Override
	public long getItemId(int pisition) {
		return pisition;
	}


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=LayoutInflater.from(mContext).inflate(R.layout.imageview_item, null);
        ImageView img=(ImageView)v.findViewById(R.id.imageView1);
        // The position is always below the count, which is at most four and never more than the
        // list size, so this index is in range.
        fb.display(img,mList.get(position).getImage());
		return v;
	}

}
