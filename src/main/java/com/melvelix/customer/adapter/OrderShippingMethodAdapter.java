/*
 * Feeds an expandable list in which each group is a shipping method and each child is one of that
 * method's day strings. The method list is set through setmList and must be set before the list
 * view asks for a group count. A method whose getDays returns null has no children, and getChild
 * returns null for it. Group rows are recycled through a ViewHolder, while each child is a new
 * TextView built in code.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.shoppinglist.ShippingMethod;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * 数据展现
 */
public class OrderShippingMethodAdapter extends BaseExpandableListAdapter {

	private List<ShippingMethod> mList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	private FinalBitmap fb;

	public OrderShippingMethodAdapter(Context context) {
		super();
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public List<ShippingMethod> getmList() {
		return mList;
	}

	public void setmList(List<ShippingMethod> mList) {
		this.mList = mList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The guard matches getChildrenCount: a null days list reports zero children, so this
		// lookup is not reached for such a group.
		return mList.get(groupPosition).getDays() != null?mList.get(groupPosition).getDays().get(childPosition):null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView  layout = null;
		// getChildrenCount reports zero for a null days list, so normally this runs only for
		// groups that have days.
		if(mList.get(groupPosition).getDays() !=null){
			layout = new TextView(mContext);
			// setPadding takes pixels, so the 12 here is not scaled for screen density.
			layout.setPadding(12, 12, 12, 12);
			layout.setTextColor(mContext.getResources().getColor(R.color.app_gray));
			layout.setText(mList.get(groupPosition).getDays().get(childPosition));
		}
		return layout;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getDays() != null?mList.get(groupPosition).getDays().size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup vg) {
		ViewHolder holder;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.order_shipping_item, vg, false);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.text);
			holder.right = (TextView) v.findViewById(R.id.right1);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		ShippingMethod shop = mList.get(groupPosition);
        if (shop != null) {
            // The method's code must be non-null. For example, a code of "limit" shows the
            // right-hand marker, and any other code hides it.
            if(shop.getCode().equals("limit")){
            	holder.right.setVisibility(View.VISIBLE);
            }else{
            	// INVISIBLE keeps the marker's space, so names line up across all rows.
            	holder.right.setVisibility(View.INVISIBLE);
            }
			holder.name.setText(shop.getName());
        }
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are only positions, so they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver click events for day rows.
		return true;
	}

	public class ViewHolder {
		public TextView name;
		public TextView right;
	}

}
