// Stand-in for android-spinnerwheel's wheel (antistatic.spinnerwheel): a column showing the visible
// items around the current one (from the adapter's item views). It holds the current item and
// reports changes; a tap in the top or bottom third steps one item up or down, as a short scroll.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 4;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围时循环模式取模，否则忽略；值改变时通知 OnWheelChangedListener */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			int index = cyclic && count > 0 ? (i % count + count) % count : i;
			View v = index >= 0 && index < count ? adapter.getItem(index, null, this) : new View(getContext());
			v.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only the point where the finger lifts decides the step, and anything before the release
		// is ignored. A long drag therefore moves at most one item, while the real wheel follows
		// the finger and flings.
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			int step = e.getY() < getHeight() / 3f ? -1 : e.getY() > getHeight() * 2 / 3f ? 1 : 0;
			if (step != 0) {
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingStarted(this);
				}
				setCurrentItem(currentItem + step);
				for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(this);
				}
			}
		}
		return true;
	}
}
