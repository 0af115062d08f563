/*
 * Shows the saved search history kept by HistoryManager under the "products" key as a column of
 * SearchedItem rows, rebuilding them on each onResume. Tapping a row's text opens
 * ProductListActivity or ShopListActivity with that text as the keyword, chosen from the host
 * SearchActivity's spinner. Tapping a row's delete control hides that row and drops that entry.
 * The clear button empties the container and wipes every entry. Page time is reported to
 * StatService from onResume to onPause, and the host must be a SearchActivity because the row
 * listener casts getActivity() to it.
 */
package com.melvelix.customer.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductListActivity;
import com.melvelix.customer.activity.SearchActivity;
import com.melvelix.customer.activity.ShopListActivity;
import com.melvelix.customer.util.HistoryManager;
import com.melvelix.customer.widget.SearchedItem;

public class SearchedFragment extends Fragment {
	private Button clearHistoryButton;
	private LinearLayout searchItemContainer;
	
	/**
	 * Factory that puts tagName into the argument Bundle under the key "tagName" before the
	 * framework attaches the fragment.
	 */
	public static SearchedFragment newInstance(String tagName) {
		final SearchedFragment fragment = new SearchedFragment();

		Bundle args = new Bundle();
		args.putString("tagName", tagName);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_searched, null);
		
		// Both views are cached in fields because onResume and the listeners use them, so they
		// must exist before onResume runs.
		searchItemContainer = (LinearLayout) v.findViewById(R.id.fragment_searched_searchItemContainer);
		clearHistoryButton = (Button) v.findViewById(R.id.fragment_searched_clearHistory);
		
		return v;
	}
	
	/**
	 * Shows the clear button unless HistoryManager returns null for "products"; a non-null list,
	 * even an empty one, keeps it visible.
	 */
	private void isDisplayClearHistoryButton() {
		if (null == HistoryManager.getItemList(getActivity(), "products")) {
			clearHistoryButton.setVisibility(View.GONE);
		} else {
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		// Old rows are removed before rebuilding, so repeated resumes do not stack duplicates;
		// when the list is null, the rows already in the container are left in place.
		if (null != HistoryManager.getItemList(getActivity(), "products")) {
			searchItemContainer.removeAllViews();
			for (String product : HistoryManager.getItemList(getActivity(), "products")) {
				SearchedItem searchedItem = new SearchedItem(getActivity());
				searchedItem.getProductName().setText(product);
				// Each listener captures its own row, so a click reads the text of the row it
				// belongs to, not the row's position.
				searchedItem.setOnClickListener(new SearchItemProductNameOnClickListener(searchedItem));
				searchedItem.getDelete().setOnClickListener(new SearchItemDeleteOnClickListener(searchedItem));
				searchItemContainer.addView(searchedItem);
			}
		}
		
		// Rebinding on every resume keeps the listener pointed at the container this view created.
		clearHistoryButton.setOnClickListener(new ClearHistoryOnClickListener(searchItemContainer));
		
		isDisplayClearHistoryButton();
		
		// This page name must match the one passed to onPageEnd in onPause, or the page visit is
		// not paired up.
		StatService.onPageStart(getActivity(), "搜索");
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "搜索");
	}

	private class SearchItemProductNameOnClickListener implements View.OnClickListener {
		private SearchedItem searchedItem;
		SearchItemProductNameOnClickListener(SearchedItem searchedItem) {
			this.searchedItem = searchedItem;
		}
		
		@Override
		public void onClick(View v) {
			String type;
			// Type "1" is chosen only when the spinner's selected item equals the literal "商品";
			// any other item, including another string, gives "2".
			if (((SearchActivity)getActivity()).getSearchSpinner().getSelectedItem().equals("商品")) {
				type = "1";
			} else {
				type = "2";
			}
			
			Intent intent = new Intent();
			// "1" opens the product list and "2" the shop list; both receive the same keyword and
			// type extras.
			if (1 == Integer.parseInt(type)) {
				intent.setClass(getActivity(), ProductListActivity.class);
			} else {
				intent.setClass(getActivity(), ShopListActivity.class);
			}
			intent.putExtra("keyword",searchedItem.getProductName().getText().toString());
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
	
	private class SearchItemDeleteOnClickListener implements View.OnClickListener {
		private SearchedItem searchedItem;
		
		SearchItemDeleteOnClickListener(SearchedItem searchedItem) {
			this.searchedItem = searchedItem;
		}
		@Override
		public void onClick(View v) {
			// The row is only hidden here and stays in the container until the next onResume
			// rebuild.
			searchedItem.setVisibility(View.GONE);
			// The entry is removed by its displayed text, so duplicate texts are matched by value.
			HistoryManager.removeItem(getActivity(), searchedItem.getProductName().getText().toString(), "products");
			
			isDisplayClearHistoryButton();
		}
		
	}
	
	private class ClearHistoryOnClickListener implements View.OnClickListener {
		private LinearLayout searchItemContainer;
		private ClearHistoryOnClickListener(LinearLayout searchItemContainer) {
			this.searchItemContainer = searchItemContainer;
		}
		
		@Override
		public void onClick(View v) {
			// Views and stored entries are cleared together, and the button is hidden at once
			// because the list is now gone.
			searchItemContainer.removeAllViews();
			HistoryManager.removeAll(getActivity(), "products");
			clearHistoryButton.setVisibility(View.GONE);
		}
	}
}
