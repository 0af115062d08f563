/*
 * Pages through a comma-separated list of image URLs in a ViewPager, starting at the given
 * position and showing the index out of the total as the title. Each page is a new ImageView with
 * a placeholder bitmap, and a tap on any image or on back closes the screen.
 */
package com.melvelix.customer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvelix.customer.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 大图浏览：extra "images" 为逗号分隔的图片地址（评论图片或头像），"position" 为先显示的那一张。
 * 左右滑动切换，点击图片关闭。
 */
public class ImageLargeActivity extends BaseActivity {

	private ViewPager mPager;
	private String[] images;
	private FinalBitmap fb;
	private Bitmap defBmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_large);
		fb = FinalBitmap.create(this);
		defBmp = BitmapFactory.decodeResource(getResources(), R.drawable.product_def);
		String str = getIntent().getStringExtra("images");
		// A missing or empty extra gives zero pages; "a,b" gives two, and each entry is trimmed
		// when it is loaded.
		images = TextUtils.isEmpty(str) ? new String[0] : str.split(",");
		int position = getIntent().getIntExtra("position", 0);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPager = (ViewPager) findViewById(R.id.image_large_pager);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				showTitle(index);
			}
		});
		// ViewPager clamps a position outside the range, so the title is taken from getCurrentItem
		// rather than from position.
		mPager.setCurrentItem(position);
		showTitle(mPager.getCurrentItem());
	}

	/** 标题显示"第几张/共几张"，例如 2/3 */
	private void showTitle(int index) {
		// index is zero-based, and with no images the title stays empty.
		getActionBarTitle().setText(images.length == 0 ? "" : (index + 1) + "/" + images.length);
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so an identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ImageLargeActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The placeholder is shown while loading and also if loading fails.
			fb.display(iv, images[position].trim(), defBmp, defBmp);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view of a page the ViewPager no longer keeps.
			container.removeView((View) object);
		}
	}
}
