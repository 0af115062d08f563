/*
 * Builds one tab page of sub-categories from a category list passed in as arguments. newInstance
 * stores the tab position and the list, and onCreateView reads them back. The position selects a
 * parent id, and createSubCategoryView collects every child whose parent_id matches it. Those
 * children become text items split across two columns, under a coloured total count. Tapping an
 * item opens ProductListActivity for that category.
 */
package com.melvelix.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductListActivity;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.category.CategoryIntent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategoryContentFragment extends Fragment {

	private TextView totalProductNum;
	private LinearLayout leftContainer, rightContainer;
	private int titlePosition;
	private List<Category> categoryList;

	/**
	 * The list is wrapped in CategoryIntent so it can travel through Bundle.putSerializable. The
	 * key "titlePostion" must be spelled exactly as onCreateView reads it.
	 */
	public static CategoryContentFragment newInstance(int position,
			List<Category> mCategories) {
		CategoryContentFragment fragment = new CategoryContentFragment();
		Bundle bundle = new Bundle();
		CategoryIntent intent = new CategoryIntent();
		intent.setCategoryList(mCategories);
		bundle.putInt("titlePostion", position);
		bundle.putSerializable("categoryList", intent);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_category_content,
				container, false);
		totalProductNum = (TextView) v
				.findViewById(R.id.category_layout_totalProductNum);
		leftContainer = (LinearLayout) v
				.findViewById(R.id.category_layout_LinearLayout_leftContainer);
		rightContainer = (LinearLayout) v
				.findViewById(R.id.category_layout_LinearLayout_rightContainer);
		// getArguments() is only non-null when the fragment was built through newInstance, so the
		// no-argument constructor alone leads to a NullPointerException here.
		titlePosition = getArguments().getInt("titlePostion");
		categoryList = ((CategoryIntent) getArguments().getSerializable(
				"categoryList")).getCategoryList();
		initFragment();
		return v;
	}

	private void initFragment() {
		// Maps tab positions 0 to 4 onto parent ids 1, 3, 5, 7 and 9, so position 2 shows the
		// children of parent 5. Any other position builds nothing and leaves the total text unset.
		if (titlePosition == 0) {
			createSubCategoryView(1);
		} else if (1 == titlePosition) {
			createSubCategoryView(3);
		} else if (2 == titlePosition) {
			createSubCategoryView(5);
		} else if (3 == titlePosition) {
			createSubCategoryView(7);
		} else if (4 == titlePosition) {
			createSubCategoryView(9);
		}
	}

	private void createSubCategoryView(int categoryId) {

		// Clearing both columns first keeps a rebuild from stacking items on top of earlier ones.
		leftContainer.removeAllViews();
		rightContainer.removeAllViews();
		List<SubCategory> subCategories = new ArrayList<SubCategory>();
		if (categoryList != null)
			for (int i = 0; i < categoryList.size(); i++) {
				for (int j = 0; j < categoryList.get(i).getChildren().size(); j++) {
					// parent_id is a String parsed as an int, so a non-numeric value throws
					// NumberFormatException and stops the whole page from building.
					if (Integer.parseInt(categoryList.get(i).getChildren()
							.get(j).getParent_id()) == categoryId) {
						SubCategory sc = new SubCategory();
						sc.setCategory_id(categoryList.get(i).getChildren()
								.get(j).getCategory_id());
						sc.setName(categoryList.get(i).getChildren().get(j)
								.getName());
						sc.setCount(categoryList.get(i).getChildren().get(j)
								.getCount());
						subCategories.add(sc);
					}
				}
			}

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER_HORIZONTAL;
		int totalNum = 0;
		for (int i = 0; i < subCategories.size(); i++) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.category_item, null);
			TextView tv = (TextView) v.findViewById(R.id.category_item_text);
			// The category id is stored as the view id so that SubCategoryOnClickListener can read
			// it back without a separate lookup.
			tv.setId(Integer.parseInt(subCategories.get(i).getCategory_id()));
			tv.setText(subCategories.get(i).getName());
			tv.setLayoutParams(ll);
			// count is parsed the same way. The sum covers only the matching children, and with no
			// matches it stays 0.
			totalNum += Integer.parseInt(subCategories.get(i).getCount());

			// Alternates the columns by index. With five items, indexes 0, 2 and 4 go left and 1
			// and 3 go right.
			if (i % 2 == 1) {
				rightContainer.addView(v);
			} else {
				leftContainer.addView(v);
			}
			tv.setOnClickListener(new SubCategoryOnClickListener());
		}
		String totalProductNumFormat = getResources().getString(
				R.string.category_totalProducts);
		// The number is wrapped in a font tag so that Html.fromHtml shows it green inside the
		// localised sentence.
		totalProductNumFormat = String.format(totalProductNumFormat,
				"<font color=#6eba2c>" + totalNum + "</font>");
		totalProductNum.setText(Html.fromHtml(String
				.valueOf(totalProductNumFormat)));
	}

	private class SubCategoryOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			Intent intent = new Intent();
			intent.putExtra("type", "1");
			// The id set by setId is sent back as a String, together with type "1", to
			// ProductListActivity.
			intent.putExtra("category_id", String.valueOf(tv.getId()));
			intent.setClass(getActivity(), ProductListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * A row holder copied from each matching child, keeping only the name, id and count that are
	 * displayed.
	 */
	private class SubCategory {
		private String name;
		private String category_id, count;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCategory_id() {
			return category_id;
		}

		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
