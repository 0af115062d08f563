// Stand-in for the Baidu Map SDK map view (com.baidu.mapapi.map): a plain view that draws the kept
// markers, lines and location dot around the camera target (no tiles); a drag moves the camera,
// a tap on a marker reports it, and the popup view is laid out above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;
	private LatLng downTarget;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing here, where the SDK's view shows or hides its zoom buttons.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty here, where the SDK's view resumes its map rendering.
	 */
	public void onResume() {
	}

	/**
	 * Empty here, where the SDK's view pauses its map rendering.
	 */
	public void onPause() {
	}

	/**
	 * Only clears the overlays and the popup here, where the SDK's view also releases its map.
	 */
	public void onDestroy() {
		map.clear();
	}

	void showPopup(View popup) {
		addView(popup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 每经度的像素数 */
	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	private float[] project(LatLng p) {
		double s = scale();
		return new float[] { (float) (getWidth() / 2 + (p.longitude - map.target.longitude) * s),
				(float) (getHeight() / 2 - (p.latitude - map.target.latitude) * s) };
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		InfoWindow w = map.infoWindow;
		if (w != null && w.view.getParent() == this) {
			float[] p = project(w.position);
			int left = (int) p[0] - w.view.getMeasuredWidth() / 2;
			int top = (int) p[1] - w.view.getMeasuredHeight() + w.yOffset;
			w.view.layout(left, top, left + w.view.getMeasuredWidth(), top + w.view.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEAE6DF);
		paint.setStrokeWidth(8);
		for (Overlay o : map.overlays) {
			if (o instanceof Polyline) {
				paint.setColor(0xFF3385FF);
				float[] last = null;
				for (LatLng p : ((Polyline) o).options.points) {
					float[] xy = project(p);
					if (last != null) {
						canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
					}
					last = xy;
				}
			}
		}
		paint.setColor(0xFFE53935);
		for (Overlay o : map.overlays) {
			// Markers are drawn as plain circles that ignore their icon and z-index, where the SDK
			// draws each marker's bitmap.
			if (o instanceof Marker && ((Marker) o).getPosition() != null) {
				float[] xy = project(((Marker) o).getPosition());
				canvas.drawCircle(xy[0], xy[1], 16, paint);
			}
		}
		if (map.myLocationEnabled && map.myLocation != null) {
			paint.setColor(0xFF1E88E5);
			float[] xy = project(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
			canvas.drawCircle(xy[0], xy[1], 12, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			downTarget = map.target;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getX() - downX, dy = e.getY() - downY;
			if (!dragging && Math.hypot(dx, dy) > 16) {
				dragging = true;
			}
			if (dragging) {
				double s = scale();
				map.target = new LatLng(downTarget.latitude + dy / s, downTarget.longitude - dx / s);
				requestLayout();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.statusChanged(true, true);
				return true;
			}
			Marker hit = null;
			double best = 48;
			for (Overlay o : map.overlays) {
				if (o instanceof Marker && ((Marker) o).getPosition() != null) {
					float[] xy = project(((Marker) o).getPosition());
					double d = Math.hypot(xy[0] - e.getX(), xy[1] - e.getY());
					if (d < best) {
						best = d;
						hit = (Marker) o;
					}
				}
			}
			if (hit != null) {
				map.clickMarker(hit);
			}
			return performClick();
		default:
			return true;
		}
	}
}
