/*
 * Shows popular search words as tappable tags and starts a keyword search for the tapped word. The
 * "tagName" argument from newInstance picks the target: "bookdinner" opens the dining-room list,
 * "takeaway" opens the takeaway list, and any other value opens the product list. The view first
 * shows a one-item placeholder while the search service is asked for words. The reply must be
 * passed to showPopularWords, which feeds both the adapter and the click lookups. Each tap also
 * records the word in history under the matching category, and page-view statistics are paired in
 * onResume and onPause.
 */
package com.melvelix.customer.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.DinnerRoomListActivity;
import com.melvelix.customer.activity.ProductListActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.adapter.PopularWordAdapter;
import com.melvelix.customer.dto.search.PopularWord;
import com.melvelix.customer.service.ISearchService;
import com.melvelix.customer.service.impl.SearchServiceImpl;
import com.melvelix.customer.util.HistoryManager;

import java.util.ArrayList;
import java.util.List;

public class PopularWordsFragment extends Fragment{
	private CustomListView customListView;
	private PopularWordAdapter adapter;
	private List<PopularWord> popularWordList;
	private ISearchService searchService;
	
	/**
	 * tagName goes into the fragment arguments, which are kept when the fragment is recreated, and
	 * every click reads it back from there.
	 */
	public static PopularWordsFragment newInstance(String tagName) {
		PopularWordsFragment popularWordsFragment = new PopularWordsFragment();
		Bundle args = new Bundle();
		args.putString("tagName", tagName);
		popularWordsFragment.setArguments(args);
		return popularWordsFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_popular_words, null);
		customListView = (CustomListView)v.findViewById(R.id.fragment_popular_words_CustomListView_listView);
		adapter = new PopularWordAdapter(getActivity());
		// The adapter starts with a one-element list holding null. popularWordList stays null
		// until showPopularWords runs, so taps on this placeholder return at the guard below.
		List<PopularWord> list=new ArrayList<PopularWord>();
		list.add(null);
		adapter.setPopularWordList(list);
		customListView.setDividerHeight(10);
		customListView.setDividerWidth(10);
		customListView.setAdapter(adapter);
		customListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				if (popularWordList == null) {
					return;
				}
				Intent intent = new Intent();
				// Any tagName other than the two literals, null included, takes the products
				// branch, which also adds type "1".
				if ("bookdinner".equals(getArguments().get("tagName"))) {
//					bookdinner
					intent.putExtra("keyword", popularWordList.get(position).getName());
					intent.setClass(getActivity(), DinnerRoomListActivity.class);
				}
				else if ("takeaway".equals(getArguments().get("tagName"))) {
//					takeaway
					intent.putExtra("keyword", popularWordList.get(position).getName());
					intent.setClass(getActivity(), TakeAwayListActivity.class);
				}
				else {
//					products
					intent.putExtra("keyword", popularWordList.get(position).getName());
					intent.putExtra("type", "1");
					intent.setClass(getActivity(), ProductListActivity.class);
				}
				startActivity(intent);
				
				// 保留历史纪录
				if ("bookdinner".equals(getArguments().get("tagName"))) {
					HistoryManager.addItem(getActivity(), popularWordList.get(position).getName(), "bookdinner");
				} else if ("takeaway".equals(getArguments().get("tagName"))) {
					HistoryManager.addItem(getActivity(), popularWordList.get(position).getName(), "takeaway");
				} else {
					HistoryManager.addItem(getActivity(), popularWordList.get(position).getName(), "products");
				}
			}
			
		});
		
		init();
		return v;
	}
	
	/**
	 * The request is only started here. The reply is not handled in this method, and
	 * showPopularWords is the public entry for delivering it.
	 */
	private void init() {
		searchService = new SearchServiceImpl(getActivity());
		searchService.getPopularWords(getActivity());
	}
	
	public void showPopularWords(List<PopularWord> popularWordList) {
		// The field and the adapter get the same list, so a tapped position indexes the word that
		// is shown at that position.
		this.popularWordList = popularWordList;
		adapter.setPopularWordList(popularWordList);
		adapter.notifyDataSetChanged();   
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // onPause passes the same page name, so the statistics service can pair each start with
	    // its end.
	    StatService.onPageStart(getActivity(), "\u5173\u952e\u5b57\u641c\u7d22");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPageEnd(getActivity(), "\u5173\u952e\u5b57\u641c\u7d22");
	}

}
