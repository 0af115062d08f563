/*
 * Pages the guide. The count stays zero until setCount, and each page is a GuidePageFragment built
 * from its position and the count. Only the last page shows a start button, which saves the guide
 * version through GuideUtil and opens MainActivity. Position and count travel in fragment
 * arguments, so a recreated fragment keeps them.
 */
package com.melvelix.customer.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.util.GuideUtil;

/**
 * 引导页适配器：页数由setCount设置（配置项guide.count），
 * 最后一页有“立即体验”按钮，记下引导页版本号后进入首页。
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {
	private int mCount;

	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setCount(int count) {
		mCount = count;
		// Tells the pager to rebuild for the new page count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Fragment getItem(int position) {
		return GuidePageFragment.newInstance(position, mCount);
	}

	/** 一页引导 */
	public static class GuidePageFragment extends Fragment {

		/**
		 * Arguments are used instead of constructor fields, so the values survive when the system
		 * recreates the fragment.
		 */
		static GuidePageFragment newInstance(int position, int count) {
			GuidePageFragment fragment = new GuidePageFragment();
			Bundle b = new Bundle();
			b.putInt("position", position);
			b.putInt("count", count);
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.item_guide_page, container, false);
			int position = getArguments().getInt("position");
			int count = getArguments().getInt("count");
			TextView text = (TextView) v.findViewById(R.id.item_guide_page_text);
			// Shows a 1-based page number; position 2 of count 4 shows 3 and 4.
			text.setText(getString(R.string.guide_page_label, position + 1, count));
			Button startBtn = (Button) v.findViewById(R.id.item_guide_page_start);
			// With count 4, only position 3 gets the button.
			if (position == count - 1) {
				startBtn.setVisibility(View.VISIBLE);
				startBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 看完引导页，记下版本号，下次不再显示
						GuideUtil.saveGuideVersion(getActivity());
						Intent intent = new Intent();
						intent.setClass(getActivity(), MainActivity.class);
						startActivity(intent);
						// Closing the host activity keeps the back key from returning to the
						// guide.
						getActivity().finish();
					}
				});
			} else {
				startBtn.setVisibility(View.GONE);
			}
			return v;
		}
	}
}
