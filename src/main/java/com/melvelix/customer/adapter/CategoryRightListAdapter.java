/*
 * Lays out subcategories as a grid of three per list row. Each row is a newly built horizontal
 * LinearLayout holding up to three inflated cells, and tapping a cell opens ProductListActivity
 * with type "1" and that subcategory's id as a string. The data comes from setDataList. A short
 * last row is padded with invisible cells so it is laid out like a full one.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductListActivity;
import com.melvelix.customer.dto.category.SubCategoryNew;

import java.util.List;

public class CategoryRightListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubCategoryNew> dataList;

    public CategoryRightListAdapter(Context c) {
        mContext = c;
    }

    public void setDataList(List<SubCategoryNew> list) {
        dataList = list;
    }

    @Override
    public int getCount() {
        // The row count is the item count divided by three, rounded up. For example, 7 items give
        // 7 / 3 = 2 plus one for the remainder, so 3 rows, 6 items give exactly 2 rows, and a null
        // list gives 0.
        return dataList == null ? 0 : dataList.size() % 3 > 0 ? dataList.size() / 3 + 1 : dataList.size() / 3;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row container is built on every call, so convertView is never reused.
        // LinearLayout's default horizontal orientation places the cells side by side.
        LinearLayout content = new LinearLayout(mContext);
        // Row position covers items position*3 to position*3+2, and each cell is built only if its
        // index exists. Example: with 7 items, row 2 starts at index 6, so only the first cell is
        // built.
        if (dataList.size() > (position * 3)) {
            View v1 = LayoutInflater.from(mContext).inflate(R.layout.frgment_category_new_item_right, null);
            TextView tv1 = (TextView) v1.findViewById(R.id.category_new_right_item_text);
            ImageView view = (ImageView) v1.findViewById(R.id.category_new_right_item_img);
            tv1.setText(dataList.get(position * 3).getName());
            // Giving each cell a weight of 1.0 shares the row's width among the cells.
            v1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,
                    1.0f));
            // The explicit indices 0, 1 and 2 match the order in which cells are added. The second
            // and third blocks only run when the earlier ones did, because their index checks are
            // stricter.
            content.addView(v1, 0);
            // The listener reads dataList again at click time with the captured position, so it
            // uses whichever list is current when the cell is tapped.
            v1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.putExtra("category_id",
                            String.valueOf(dataList.get(position * 3).getCategory_id()));
                    intent.setClass(mContext, ProductListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        if (dataList.size() > (position * 3) + 1) {
            View v2 = LayoutInflater.from(mContext).inflate(R.layout.frgment_category_new_item_right, null);
            TextView tv2 = (TextView) v2.findViewById(R.id.category_new_right_item_text);
            ImageView view = (ImageView) v2.findViewById(R.id.category_new_right_item_img);
            tv2.setText(dataList.get(position * 3 + 1).getName());
            v2.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,
                    1.0f));
            content.addView(v2, 1);
            v2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.putExtra("category_id",
                            String.valueOf(dataList.get(position * 3 + 1).getCategory_id()));
                    intent.setClass(mContext, ProductListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
        if (dataList.size() > (position * 3) + 2) {
            View v3 = LayoutInflater.from(mContext).inflate(R.layout.frgment_category_new_item_right, null);
            TextView tv3 = (TextView) v3.findViewById(R.id.category_new_right_item_text);
            ImageView view = (ImageView) v3.findViewById(R.id.category_new_right_item_img);
            tv3.setText(dataList.get(position * 3 + 2).getName());
            v3.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT,
                    1.0f));
            content.addView(v3, 2);
            v3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "1");
                    intent.putExtra("category_id",
                            String.valueOf(dataList.get(position * 3 + 2).getCategory_id()));
                    intent.setClass(mContext, ProductListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // pad the row with invisible cells so that it always holds three
        if (content.getChildCount() < 3) {
            // Example: with 7 items, the last row holds one real cell, so two invisible cells are
            // appended. The loop runs at most three times, and the inner check stops adding once
            // the row has three children.
            for (int i = 0; i < 3; i++) {
                if (content.getChildCount() < 3) {
                    View v = LayoutInflater.from(mContext).inflate(R.layout.frgment_category_new_item_right, null);
                    // INVISIBLE rather than GONE, so the empty cell still takes its share of the
                    // row's width.
                    v.setVisibility(View.INVISIBLE);
                    v.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    content.addView(v);
                }

            }
            return content;
        }
        return content;
    }
}
