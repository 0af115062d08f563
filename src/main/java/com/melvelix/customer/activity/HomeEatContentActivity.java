/*
 * Second-level screen listing the links passed in by intent. The "title" extra becomes the action
 * bar title, and the serialized "content" extra, a list of Link, feeds a HomeEatAdapter. Tapping a
 * row hands that Link to AppUtil.homeClickLink. Tapping the text view records the category tab's
 * name in StaticInfo.mCurClickFragmentTag, then starts MainActivity and closes this screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.HomeEatAdapter;
import com.melvelix.customer.dto.home.Link;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.AppUtil;

import java.util.List;

/**
 * 吃喝玩乐  二级界面
 */
public class HomeEatContentActivity extends BaseActivity 
{
	private String mTitle; 
	private ListView mListView;
	private TextView mText;
	private HomeEatAdapter mAdapter;
	
	private List<Link> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_eat);
		mTitle = getIntent().getStringExtra("title");
		// Unchecked cast of the serializable extra; if the extra is missing, getSerializableExtra
		// returns null and mList stays null.
		mList = (List<Link>)getIntent().getSerializableExtra("content");
		
		
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), mTitle, null, null);
		
		mListView = (ListView)findViewById(R.id.listview);
		mText = (TextView)findViewById(R.id.text);
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View arg0) {
				finish();
			}
		 });
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int p, long arg3) {
				// Row position p indexes mList directly, which is the same list handed to the
				// adapter below.
				AppUtil.homeClickLink(mList.get(p), HomeEatContentActivity.this);
			}
		});
		
		mText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The shared static value is set before MainActivity is launched.
				StaticInfo.mCurClickFragmentTag = getResources().getString(R.string.tab_category);
				startActivity(new Intent(HomeEatContentActivity.this,MainActivity.class));
				finish();
			}
		});
		
		// The adapter is attached last, after the click listener that reads mList has been set.
		mAdapter = new HomeEatAdapter(this);
		mAdapter.setmList(mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		StatService.onPageStart(this,getActionBarTitle().getText().toString() );
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		StatService.onPageEnd(this,getActionBarTitle().getText().toString());
	}
	
}
