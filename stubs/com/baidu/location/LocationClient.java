// Stand-in for the Baidu Location SDK client (com.baidu.location): a device stand-in that reports
// the position from the settings (BDLocation.fromSettings) on the main thread, once on start and
// then every scanSpan ms until stop, plus once per requestLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			report();
			if (option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(tick);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(tick);
	}

	/** 0: 已发起请求; 1: 未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					report();
				}
			}
		});
		return 0;
	}

	private void report() {
		BDLocation location = BDLocation.fromSettings();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
			if (!started) {
				break;
			}
		}
	}
}
