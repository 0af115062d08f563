/*
 * Runs one search screen for dinner booking when the "bookType" extra is "bookdinner", and for
 * takeaway otherwise. The action bar holds an edit field. Pressing Enter opens the matching list
 * activity with the keyword, records non-empty keywords in HistoryManager and puts a fresh
 * CookSearchedFragment in the container. Two radio buttons swap the container between
 * CookSearchedFragment and PopularWordsFragment through addFragmentToStack. The onSuccess callback
 * fills the popular-words fragment with built-in sample words, and onRestart refills the field
 * with the first history entry.
 */
package com.melvelix.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.CookSearchedFragment;
import com.melvelix.customer.activity.fragment.PopularWordsFragment;
import com.melvelix.customer.dto.search.PopularWord;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.HistoryManager;

import java.util.ArrayList;
import java.util.List;

public class CookSearchActivity extends BaseActivity implements ISearchCallBack {

	/**
	 * Assigned only in PopularWordsOnClickListener, and onSuccess calls it directly, so it must be
	 * set before that callback arrives.
	 */
	private PopularWordsFragment popularWordsFragment;
	private CookSearchedFragment searchedFragment;
	/**
	 * Compared with "bookdinner" to pick the hint and the result activity; any other value, null
	 * included, takes the takeaway branch.
	 */
	private String type;
	
	private RadioButton searched;
	private RadioButton popularWords;
	private EditText searchEditText;
	private PopularWord popularWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		String keyWord = getIntent().getStringExtra("keyword");
		type = getIntent().getStringExtra("bookType");
		LinearLayout centerLayout = getActionBarCenterLayout();
		
		// Inflated with centerLayout only for layout parameters (attachToRoot false); setActionBar
		// then places it.
		RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.actionbar_cook_search_layout, centerLayout, false);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), searchLayout, null, null);
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏键盘
				AppUtil.hideKeyBoard(CookSearchActivity.this, searchEditText);
				finish();
			}
		});
		
		ImageView voiceInput = (ImageView) searchLayout.findViewById(R.id.actionbar_search_layout_ImageView_voiceInput);
		voiceInput.setOnClickListener(new VoiceInputOnClickListenter());
		
		searchedFragment = CookSearchedFragment.newInstance(type);
		// Looked up through the activity rather than searchLayout, so it is found only once
		// setActionBar has put searchLayout in the window.
		searchEditText = (EditText) findViewById(R.id.actionbar_search_layout_EditText_input);
		if("bookdinner".equals(type)){
			searchEditText.setHint(getString(R.string.cook_search_hint_label));
		}else{
			searchEditText.setHint(getString(R.string.takeaway_search_hint_label));
		}
		searchEditText.setText(keyWord == null ? "" : keyWord);
		// Puts the cursor after the prefilled text: for keyword "米线" the length is 2, so selection
		// is 2; a null keyword gives an empty field and position 0.
		searchEditText.setSelection(keyWord == null ? 0 : keyWord.length());
		addFragmentToStack(searchedFragment);
		searched = (RadioButton) findViewById(R.id.activity_search_Button_searched);
		popularWords = (RadioButton) findViewById(R.id.activity_search_Button_popular);
		popularWords.setOnClickListener(new PopularWordsOnClickListener());
		searched.setOnClickListener(new SearchedOnClickListener());
		searchEditText.setOnKeyListener(new SearchEditTextOnKeyListener());
		
		initListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the field is refreshed; setIntent is not called, so getIntent() still returns the
		// first intent.
		String keyWord = intent.getStringExtra("keyword");
		searchEditText.setText(keyWord == null ? "" : keyWord);
		searchEditText.setSelection(keyWord == null ? 0 : keyWord.length());

		super.onNewIntent(intent);
	}

	private void initListener() {

		searched.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							searched.setBackgroundColor(getResources().getColor(R.color.app_green1));;
						}else{
							// -1 is 0xFFFFFFFF, opaque white, used as the unchecked background.
							searched.setBackgroundColor(-1);
						}
					}
				});
		popularWords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							popularWords.setBackgroundColor(getResources().getColor(R.color.app_green1));;
						}else{
							popularWords.setBackgroundColor(-1);
						}
					}
				});

	}

	@Override
	public void onSuccess(Object value, String fucName) {
		// Both arguments are ignored; the fragment always receives the same five sample words, in
		// the order they are added below.
		List<PopularWord> popularWordList = getTestPop();
		popularWordsFragment.showPopularWords(popularWordList);
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(CookSearchActivity.this, errText);
	}

	@Override
	public void onRequestStart() {
	}

	//构造假数据
	private List<PopularWord> getTestPop(){
		List<PopularWord> list = new ArrayList<PopularWord>();
		PopularWord pop = new PopularWord();
		pop.setName("利群");
		PopularWord pop1 = new PopularWord();
		pop1.setName("麻辣干锅");
		PopularWord pop2 = new PopularWord();
		pop2.setName("米线");
		PopularWord pop3 = new PopularWord();
		pop3.setName("水煮鱼");
		PopularWord pop4 = new PopularWord();
		pop4.setName("海鲜");
		list.add(pop);
		list.add(pop1);
		list.add(pop2);
		list.add(pop3);
		list.add(pop4);
		return list;
	}
	
	
	private class PopularWordsOnClickListener implements View.OnClickListener { 
		
		@Override
		public void onClick(View v) {
			// With no type the literal "popularWordsFragment" is passed to newInstance instead.
			if(type != null){
				popularWordsFragment = PopularWordsFragment.newInstance(type);
			}else{
				popularWordsFragment = PopularWordsFragment.newInstance("popularWordsFragment");
			}
			addFragmentToStack(popularWordsFragment);
		}

	}

	private class SearchedOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A new fragment is built on each click, so the container always gets a fresh
			// instance.
			searchedFragment = CookSearchedFragment.newInstance(type);
			addFragmentToStack(searchedFragment);
		}
	}

	private class SearchEditTextOnKeyListener implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acting only on ACTION_UP makes one Enter press trigger one search, not one for key
			// down and one for key up.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				Intent intent = new Intent();
				// The choice follows the same type rule as the hint set in onCreate.
				if("bookdinner".equals(type)){
					intent.setClass(CookSearchActivity.this, DinnerRoomListActivity.class);
				}else{
					intent.setClass(CookSearchActivity.this, TakeAwayListActivity.class);
				}
				intent.putExtra("keyword", searchEditText.getText().toString());
				startActivity(intent);
				//加入搜索记录
				if(!"".equals(searchEditText.getText().toString())){
					// The history entry is stored under the current type, which getRecentlySearch
					// reads back with the same key.
					HistoryManager.addItem(CookSearchActivity.this, searchEditText.getText().toString(), type);
				}
				addFragmentToStack(CookSearchedFragment.newInstance(type));
			} 
			// Returning false lets the EditText still handle the key itself.
			return false;
		}
	}

	private class VoiceInputOnClickListenter implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(CookSearchActivity.this, VoiceInputActivity.class);
			// Forwards type unchanged so the voice screen gets the same booking type.
			intent.putExtra("bookType", type);
			startActivity(intent);
		}

	}
	
	public void addFragmentToStack(Fragment fragment) {
		// Each fragment passed here needs an arguments Bundle, and its "tagName" value becomes the
		// fragment tag. replace removes whatever the container held, and no addToBackStack is
		// called, so Back leaves the activity rather than stepping through fragments.
		String tagName = fragment.getArguments().getString("tagName");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.activity_search_FrameLayout_container, fragment, tagName);
		ft.commit();
	}
	
	/**
	 * Returns the first entry of the history list for type, or "" when the list is null; a
	 * non-null list must hold at least one entry for get(0).
	 */
	private String getRecentlySearch(String type){
		if(HistoryManager.getItemList(CookSearchActivity.this, type) != null){
			return HistoryManager.getItemList(CookSearchActivity.this, type).get(0);
		}
		else{
			return "";
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The null check covers a restart before onCreate has assigned the field.
		if(searchEditText != null) {
			searchEditText.setText(getRecentlySearch(type));		
		}
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
