/*
 * A Gallery subclass that shows ads as an endlessly scrolling strip. start() stores the images,
 * builds the dots and an adapter reporting Integer.MAX_VALUE items, and jumps to the middle, so
 * each virtual position maps to position % count. One Runnable on a Handler advances the
 * selection; it is removed before each restart, on detach and on touch, so only one chain of posts
 * runs.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 广告图片轮播控件。
 * start() 传入图片网址（网址为空时显示本地图片 adsId），每 switchTime 毫秒自动换下一张，
 * 可无限循环滑动；ovalLayout 里放与图片数相同的圆点，当前一张用 focusedId，其他用 normalId。
 * 点击图片时回调 MyOnItemClickListener，参数为图片在列表中的位置。
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/** 图片点击监听 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private Context mContext;
	private FinalBitmap fb;
	private MyOnItemClickListener mMyOnItemClickListener;
	/** 网络图片地址 */
	private List<String> mUris = new ArrayList<String>();
	/** 本地图片 */
	private int[] mAdsId;
	/** 图片张数 */
	private int mCount;
	private int mSwitchTime;
	private LinearLayout mOvalLayout;
	private int mFocusedId;
	private int mNormalId;
	/** 当前圆点 */
	private int mCurIndex = -1;
	/** 图片高度随图片内容（true），或充满整个控件（false） */
	private boolean mImgWrapContent = true;
	/** 是否自动切换 */
	private boolean mAutoChange = true;
	private boolean mStarted;

	private Handler mHandler = new Handler();
	private Runnable mChangeTask = new Runnable() {
		@Override
		public void run() {
			// 切到下一张，再等 mSwitchTime 毫秒
			setSelection(getSelectedItemPosition() + 1, true);
			// The task reposts itself, so one posted instance keeps the slide show going until
			// removeCallbacks clears it.
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	public AdGallery(Context context) {
		super(context);
		init(context);
	}

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setSpacing(0);
		setUnselectedAlpha(1.0f);
		setFadingEdgeLength(0);
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		mMyOnItemClickListener = listener;
	}

	public void setImgWrapContent(boolean imgWrapContent) {
		mImgWrapContent = imgWrapContent;
	}

	public void setAutoChange(boolean autoChange) {
		mAutoChange = autoChange;
	}

	/**
	 * @param context    上下文
	 * @param uris       网络图片地址，为空时用 adsId
	 * @param adsId      本地图片资源，也作为网络图片加载前的默认图
	 * @param switchTime 自动切换的间隔（毫秒），0 为不切换
	 * @param ovalLayout 圆点所在的布局，可为 null
	 * @param focusedId  当前圆点图片
	 * @param normalId   其他圆点图片
	 */
	public void start(Context context, List<String> uris, int[] adsId,
			int switchTime, LinearLayout ovalLayout, int focusedId,
			int normalId) {
		mContext = context;
		if (fb == null) {
			fb = FinalBitmap.create(context);
		}
		// Clearing any pending task first keeps a second call to start from running two timers at
		// once.
		stopTimer();
		mUris = new ArrayList<String>();
		if (uris != null) {
			mUris.addAll(uris);
		}
		mAdsId = adsId;
		mSwitchTime = switchTime;
		mOvalLayout = ovalLayout;
		mFocusedId = focusedId;
		mNormalId = normalId;
		if (mUris.size() > 0) {
			mCount = mUris.size();
		} else {
			mCount = mAdsId == null ? 0 : mAdsId.length;
		}
		// Reset to -1 so the setOval(0) in initOvalLayout is not skipped as already selected.
		mCurIndex = -1;
		initOvalLayout();
		setAdapter(new AdAdapter());
		if (mCount > 1) {
			// 从中间开始，左右都能一直滑下去
			int middle = Integer.MAX_VALUE / 2;
			// Lands on a multiple of mCount so the first image shows first: with 4 images,
			// 1073741823 minus 3 gives 1073741820, index 0.
			setSelection(middle - middle % mCount);
		}
		// mStarted is set only here, so timers asked for by attach or touch before start do
		// nothing.
		mStarted = true;
		startTimer();
	}

	private void initOvalLayout() {
		if (mOvalLayout == null) {
			return;
		}
		mOvalLayout.removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		int margin = size / 2;
		for (int i = 0; i < mCount; i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,
					size);
			lp.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(lp);
			dot.setBackgroundResource(mNormalId);
			mOvalLayout.addView(dot);
		}
		setOval(0);
	}

	private void setOval(int index) {
		// Skips when there are no dots, the index is already current, or it has no matching dot.
		if (mOvalLayout == null || index == mCurIndex
				|| index >= mOvalLayout.getChildCount()) {
			return;
		}
		if (mCurIndex >= 0 && mCurIndex < mOvalLayout.getChildCount()) {
			mOvalLayout.getChildAt(mCurIndex).setBackgroundResource(mNormalId);
		}
		mOvalLayout.getChildAt(index).setBackgroundResource(mFocusedId);
		mCurIndex = index;
	}

	private void startTimer() {
		// Auto play needs start() called, auto change on, more than one image and a positive
		// interval; a switch time of 0 or less never posts.
		if (mStarted && mAutoChange && mCount > 1 && mSwitchTime > 0) {
			mHandler.postDelayed(mChangeTask, mSwitchTime);
		}
	}

	private void stopTimer() {
		mHandler.removeCallbacks(mChangeTask);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 一次只滑一张
		int keyCode;
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			// A finger moving right is turned into a left key, moving back one image; anything
			// else moves forward one, so a fling never skips several images.
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 手指按住时不自动切换
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			stopTimer();
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			stopTimer();
			// Restarting on release makes the next automatic change wait a full interval after the
			// finger lifts.
			startTimer();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		stopTimer();
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the task on detach stops the Handler from moving a view that is off screen.
		stopTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mMyOnItemClickListener != null && mCount > 0) {
			// position % mCount turns the virtual position into the image index; with 3 images
			// position 1073741824 reports 1.
			mMyOnItemClickListener.onItemClick(position % mCount);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (mCount > 0) {
			setOval(position % mCount);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private class AdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 多于一张时循环显示
			return mCount > 1 ? Integer.MAX_VALUE : mCount;
		}

		@Override
		public Object getItem(int position) {
			return position % mCount;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img;
			if (convertView instanceof ImageView) {
				img = (ImageView) convertView;
			} else {
				img = new ImageView(mContext);
				// Scale type and layout params are set only on new views, so changing
				// setImgWrapContent later affects only views created afterwards.
				if (mImgWrapContent) {
					img.setAdjustViewBounds(true);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setLayoutParams(new Gallery.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					img.setLayoutParams(new Gallery.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			int index = position % mCount;
			if (mUris.size() > 0) {
				// 加载前先显示默认图
				if (mAdsId != null && mAdsId.length > 0) {
					// The placeholder index wraps over mAdsId, so fewer local images than URLs
					// still works: 5 URLs and 2 images give image 4 the placeholder at 0.
					img.setImageResource(mAdsId[index % mAdsId.length]);
				} else {
					img.setImageDrawable(null);
				}
				fb.display(img, mUris.get(index));
			} else {
				img.setImageResource(mAdsId[index]);
			}
			return img;
		}
	}
}
