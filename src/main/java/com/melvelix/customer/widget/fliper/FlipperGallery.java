/*
 * Shows a list of links as pages of two in a ViewFlipper, adding each page view from
 * GalleryAdapter the first time it is reached. A horizontal swipe of more than 20 px moves to the
 * next or previous page, a shorter touch is passed to the adapter as a tap, and with more than two
 * items a Timer advances a page every 3000 ms. Timer ticks are posted to a Handler so next runs on
 * the thread that created this object; the timer stops when the flipper leaves the window and
 * restarts when it returns.
 */
package com.melvelix.customer.widget.fliper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.home.Link;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlipperGallery {

    private List<Link> items;
    private GalleryAdapter adapter;
    private int count;
    private int totalCount;
    private float fromXPosition;
    private ViewFlipper vf;
    private Context context;
    private final int CHANGE_AD_TIME = 3000;

    public FlipperGallery(Context context, ViewFlipper vf) {
        this.vf = vf;
        this.context = context;
        // Attach and detach pair timer start and stop, so a detached flipper is not kept
        // advancing.
        vf.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (items != null && items.size() > 2) {
                    startTimer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopTimer();
            }
        });
    }

    public List<Link> getItems() {
        return items;
    }

    public void setItems(List<Link> items) {
        this.items = items;
        adapter = new GalleryAdapter(context, items);
        // Number of two-item pages, rounded up: 5 items give 2 + 1 = 3 pages, 4 items give 2.
        totalCount = items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
        count = 0;
        // Only page 0 is built now; next and previous add the others when first needed.
        vf.addView(adapter.getView(count, null, null), count);
        initOnTouch();
        // Two items or fewer fit on a single page, so there is nothing to rotate.
        if (items.size() > 2) {
            startTimer();
        }
    }

    private void initOnTouch() {
        vf.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fromXPosition = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float toPosition = event.getX();
                        // Returning true below consumes every event; moving left more than 20 px
                        // goes forward, right more than 20 px goes back, and anything shorter
                        // counts as a tap on the image the adapter recorded.
                        if (fromXPosition > toPosition + 20) {//左移
                            next();
                        } else if (fromXPosition < toPosition - 20) {//右移
                            previous();
                        } else {
                            adapter.imageClick();
                        }
                        break;
                }
                return true;
            }
        });
    }

    protected void previous() {
        if (count > 0) {
            count--;
        } else {
            // Wraps from the first page to the last.
            count = totalCount - 1;
        }
        vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_left));
        vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_to_right));
        // Builds the page at the flipper index matching its page number if it has not been added
        // yet.
        if (vf.getChildAt(count) == null) {
            vf.addView(adapter.getView(count, null, null),count);
        }
        vf.showPrevious();
    }

    protected void next() {
        if (count < (totalCount - 1)) {
            count++;
        } else {
            count = 0;
        }

        vf.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_right));
        vf.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_to_left));
        if (vf.getChildAt(count) == null) {
            vf.addView(adapter.getView(count, null, null),count);
        }
        vf.showNext();
    }

    private Timer mTimer;

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            // Delay 0 runs the first tick at once, so starting the timer advances a page
            // immediately.
            mTimer.schedule(mTask, 0, CHANGE_AD_TIME);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // A cancelled TimerTask cannot be scheduled again, so a fresh one is made for the next
            // startTimer.
            mTask.cancel();
            mTask = createTask();
        }
        // Drops ticks already posted but not yet handled, so none advance the page after stopping.
        mHanler.removeCallbacksAndMessages(null);
    }

    private TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                mHanler.sendEmptyMessage(0);
            }
        };
    }

    /**
     * Created without a Looper, so it binds to the constructing thread's looper; every message,
     * whatever its contents, just calls next.
     */
    Handler mHanler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            next();
        }
    };

    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            mHanler.sendEmptyMessage(0);
        }
    };

}
