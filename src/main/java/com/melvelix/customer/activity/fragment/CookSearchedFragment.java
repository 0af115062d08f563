/*
 * Shows the saved search history for the tab named by the "tagName" argument as a column of rows.
 * newInstance stores that tag, and every later step reads it to choose both the HistoryManager
 * entry and the activity a tap opens. onResume rebuilds the rows from HistoryManager each time and
 * attaches the listeners. Tapping a row opens a result list with its text as "keyword", its delete
 * control hides the row and removes the entry, and the clear button empties both the view and the
 * stored history.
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
import com.melvelix.customer.activity.DinnerRoomListActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.util.HistoryManager;
import com.melvelix.customer.widget.SearchedItem;

public class CookSearchedFragment extends Fragment {
	private LinearLayout searchItemContainer;
	private Button clearHistoryButton;

	/**
	 * Creating the fragment through this factory is what sets "tagName"; a fragment created any
	 * other way has no arguments, and later reads of the tag then throw.
	 */
	public static CookSearchedFragment newInstance(String tagName){
		CookSearchedFragment searchedFragment = new CookSearchedFragment();
		Bundle args = new Bundle();
		args.putString("tagName", tagName);
		searchedFragment.setArguments(args);
		return searchedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_searched,null);
		searchItemContainer = (LinearLayout)v.findViewById(R.id.fragment_searched_searchItemContainer);
		clearHistoryButton = (Button)v.findViewById(R.id.fragment_searched_clearHistory);
		return v;
	}

	/**
	 * Only a null history list hides the button; a non-null list shows it even when that list is
	 * empty.
	 */
	private void isDisplayClearHistoryButton() {
		if(HistoryManager.getItemList(CookSearchedFragment.this.getActivity(), this.getArguments().getString("tagName")) == null){
			clearHistoryButton.setVisibility(View.GONE);
		}else{
			clearHistoryButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		// The rows are rebuilt only when history exists; when the list is null the container is
		// left as it was.
		if(HistoryManager.getItemList(CookSearchedFragment.this.getActivity(), this.getArguments().getString("tagName")) != null){
			searchItemContainer.removeAllViews();
			// History is read from storage again on every resume, so entries changed elsewhere are
			// shown.
			for(String str : HistoryManager.getItemList(CookSearchedFragment.this.getActivity(), this.getArguments().getString("tagName"))){
				SearchedItem searchedItem = new SearchedItem(getActivity());
				searchedItem.getProductName().setText(str);
				searchedItem.setOnClickListener(new SearchItemProductNameOnClickListener(searchedItem));
				searchedItem.getDelete().setOnClickListener(new SearchItemDeleteOnClickListener(searchedItem));
				searchItemContainer.addView(searchedItem);
			}
		}
		clearHistoryButton.setOnClickListener(new ClearHistoryOnClickListener(searchItemContainer));
		isDisplayClearHistoryButton();
		StatService.onPageStart(getActivity(), "菜品检索");
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "菜品检索");
	}
	
	private class SearchItemProductNameOnClickListener implements View.OnClickListener{
		private SearchedItem searchedItem;

		SearchItemProductNameOnClickListener(SearchedItem searchedItem){
			this.searchedItem = searchedItem;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// "bookdinner" opens the dinner-room list and "takeaway" opens the take-away list; the
			// row text is passed as the search keyword.
			if("bookdinner".equals(CookSearchedFragment.this.getArguments().get("tagName"))){
				intent.setClass(CookSearchedFragment.this.getActivity(), DinnerRoomListActivity.class);
			} else if ("takeaway".equals(CookSearchedFragment.this.getArguments().get("tagName"))){
				intent.setClass(CookSearchedFragment.this.getActivity(), TakeAwayListActivity.class);
			}
			intent.putExtra("keyword", searchedItem.getProductName().getText().toString());
			CookSearchedFragment.this.startActivity(intent);
		}
	}

	private class SearchItemDeleteOnClickListener implements View.OnClickListener{
		private SearchedItem searchedItem;
		SearchItemDeleteOnClickListener(SearchedItem searchedItem){
			this.searchedItem = searchedItem;
		}

		@Override
		public void onClick(View v) {
			// The row is hidden rather than removed, so it stays in the container until the next
			// resume rebuilds it.
			searchedItem.setVisibility(View.GONE);
			HistoryManager.removeItem(CookSearchedFragment.this.getActivity(), searchedItem.getProductName().getText().toString(), CookSearchedFragment.this.getArguments().getString("tagName"));
			isDisplayClearHistoryButton();
		}
	}
	private class ClearHistoryOnClickListener implements View.OnClickListener{
		private LinearLayout searchItemContainer;

		private ClearHistoryOnClickListener(LinearLayout searchItemContainer){
			this.searchItemContainer = searchItemContainer;
		}

		@Override
		public void onClick(View v) {
			// Clears the views and the stored history for this tag together, then hides the button
			// directly without querying storage again.
			searchItemContainer.removeAllViews();
			HistoryManager.removeAll(CookSearchedFragment.this.getActivity(), CookSearchedFragment.this.getArguments().getString("tagName"));
			clearHistoryButton.setVisibility(View.GONE);
		}
	}

}
