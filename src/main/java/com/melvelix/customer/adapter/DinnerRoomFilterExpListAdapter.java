/*
 * Drives an expandable filter list in which group 0 is a fixed district group and each later group
 * is an entry of the filter's attribute_list, shifted by one. A child shows its name and a check
 * image when its id equals the value stored in selectedMap under its group's key. A group row
 * shows the selected child's name, or the not-selected label. setChildPosition must supply
 * selectedMap before rows are drawn, since group and child views read it without a null check.
 * Each row view is inflated fresh and any convertView is ignored.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.Filter;
import com.melvelix.customer.dto.dinner.FilterAttributeDetail;

import java.util.Map;

public class DinnerRoomFilterExpListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Filter mFilter;
    private Map<String, String[]> childMaps;
    private int childPosition;
    private Map<String, String> selectedMap;

    public DinnerRoomFilterExpListAdapter(Context mContext, Filter mFilter) {
        this.mContext = mContext;
        this.mFilter = mFilter;
    }

    /**
     * Keys of selectedMap are group names, using the fixed district label for group 0, and values
     * are the chosen child's id as a string; the map is kept by reference, so the caller's later
     * changes show on the next redraw.
     */
    public void setChildPosition(int childPosition, Map<String, String> selectedMap) {
        this.childPosition = childPosition;
        this.selectedMap = selectedMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Groups after 0 read attribute_list at groupPosition - 1. Example: group 2 reads
        // attribute entry 1.
        if (groupPosition == 0) {
            return mFilter.getDistrict().get(childPosition).getName();
        } else {
            return mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_detail().get(childPosition).getName();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view per call, ignoring convertView, so no state carries over from a recycled row.
        View childView = LayoutInflater.from(mContext).inflate(R.layout.dinnerroom_filter_child_item, null);
        TextView childTextLeft = (TextView) childView.findViewById(R.id.dinnerroom_filter_child_left);
        ImageView childImgRight = (ImageView) childView.findViewById(R.id.dinnerroom_filter_child_right);
        if (groupPosition == 0) {
            childTextLeft.setText(mFilter.getDistrict().get(childPosition).getName());
        } else {
            childTextLeft.setText(mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_detail().get(childPosition).getName());
        }

        if (groupPosition == 0) {
            // Selection is matched against the value stored under this group's key. District ids
            // are turned into strings first so they compare with the stored string values.
            if (isSelected(selectedMap, "区域", mFilter.getDistrict().get(childPosition).getId() + "")) {
                childImgRight.setVisibility(View.VISIBLE);
            } else {
                childImgRight.setVisibility(View.GONE);
            }
        } else {
            // The attribute detail id is compared as-is with String.equals, so it matches only if
            // getId yields an equal String.
            if (isSelected(selectedMap, mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_name(), mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_detail().get(childPosition).getId())) {
                childImgRight.setVisibility(View.VISIBLE);
            } else {
                childImgRight.setVisibility(View.GONE);
            }
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            // A null district list gives an empty district group; attribute detail lists below
            // have no such guard.
            return mFilter.getDistrict() == null ? 0 : mFilter.getDistrict().size();
        } else {
            return mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_detail().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return "区域";
        } else {
            return mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_name();
        }
    }

    @Override
    public int getGroupCount() {
        // One extra group for districts; attribute_list must be non-null or this throws.
        return mFilter.getAttribute_list().size() + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RelativeLayout groupView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dinnerroom_filter_group_item, null);
        TextView groupTextLeft = (TextView) groupView.findViewById(R.id.dinnerroom_filter_group_left);
        TextView groupTextRight = (TextView) groupView.findViewById(R.id.dinnerroom_filter_group_right);
        if (groupPosition == 0) {
            groupTextLeft.setText("区域");
        } else {
            groupTextLeft.setText(mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_name());
        }
        if (groupPosition == 0) {
            // The district group is keyed by the same fixed label used as its title, so the
            // selection for group 0 is found under that key.
            if (selectedMap.containsKey("区域")) {
                groupTextRight.setText(getSelectValue(selectedMap, groupPosition));
            } else {
                groupTextRight.setText(mContext.getString(R.string.dinnerroom_filter_noselected));
            }
        } else {
            if (selectedMap.containsKey(mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_name())) {
                groupTextRight.setText(getSelectValue(selectedMap, groupPosition));
            } else {
                groupTextRight.setText(mContext.getString(R.string.dinnerroom_filter_noselected));
            }
        }
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list cannot track rows across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the name of the last child whose id is the group's value in the map, or the not-selected label when
     * none matches. For group 0 the district list must be non-null here, since it is iterated
     * without the null check that getChildrenCount uses.
     */
    private String getSelectValue(Map<String, String> selectedMap, int groupPosition) {
        String name = mContext.getString(R.string.dinnerroom_filter_noselected);
        if (groupPosition == 0) {
            for (int i = 0; i < mFilter.getDistrict().size(); i++) {
                if (isSelected(selectedMap, "区域", mFilter.getDistrict().get(i).getId() + "")) {
                    name = mFilter.getDistrict().get(i).getName();
                }
            }
        } else {
            for (int i = 0; i < mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_detail().size(); i++) {
                FilterAttributeDetail filterAttributeDetail = mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_detail().get(i);
                if (isSelected(selectedMap, mFilter.getAttribute_list().get(groupPosition - 1).getAttribute_name(), filterAttributeDetail.getId())) {
                    name = filterAttributeDetail.getName();
                }
            }
        }
        return name;
    }

    /**
     * A missing key gives false. Because String.equals is used, an id that is not a String never
     * counts as selected.
     */
    private boolean isSelected(Map<String, String> selectedMap, String key, Object id) {
        String value = selectedMap.get(key);
        return value != null && value.equals(id);
    }
}
