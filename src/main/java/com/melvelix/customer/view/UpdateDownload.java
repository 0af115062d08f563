/*
 * Downloads the app update package on whatever thread runs it and reports progress through a
 * status-bar notification, which is updated on the handler's thread. run makes sure the target
 * directory and file exist, posts a start message, and calls CommonUtils.downloadFile with the
 * handler. It then posts success or failure. On success, the handler points the notification at an
 * install intent for the downloaded file and also starts that intent at once.
 */
package com.melvelix.customer.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.StartActivity;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.CommonUtils;

import java.io.File;

public class UpdateDownload implements Runnable {
	/**
	 * Message codes for mHandler. run itself sends only DOWNLOAD_START, DOWNLOAD_SUCCESS and
	 * DOWNLOAD_FAIL, while the handler treats DOWNLOAD_COMPLETE as a progress update with msg.arg1
	 * as a percentage.
	 */
	private final int DOWNLOAD_START = 0;
	private final int DOWNLOAD_COMPLETE = 1;
	private final int DOWNLOAD_FAIL = 2;
	private final int DOWNLOAD_SUCCESS = 3;
	private File mUpdateFile = null;
	private Context mContext;
	private Intent mUpdateIntent;
	private PendingIntent mUpdatePendingIntent;
	private String mFileName = "jiaruntongcheng-v" + StaticInfo.versionName + "_android.apk";
	private Notification mUpdateNotification = null;
	private NotificationManager mUpdateNotificationMgr = null;

	public UpdateDownload(Context context) {
		mContext = context;

		mUpdateIntent = new Intent(mContext, StartActivity.class);
		// Until the download succeeds, tapping the notification opens StartActivity.
		mUpdatePendingIntent = PendingIntent.getActivity(mContext, 0, mUpdateIntent, 0);

		mUpdateNotification = new Notification();
		mUpdateNotification.icon = R.drawable.ic_launcher;
		mUpdateNotification.defaults = Notification.DEFAULT_LIGHTS;
		mUpdateNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_view);
		mUpdateNotification.contentIntent = mUpdatePendingIntent;

		mUpdateNotificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// Built from the same directory and file name that are passed to downloadFile, so the
		// install intent refers to the downloaded package.
		mUpdateFile = new File(StaticInfo.DATA_PATH + "jiaruntongcheng-v" + StaticInfo.versionName + "_android.apk");
	}

	@Override
	public void run() {
		Message msg = mHandler.obtainMessage();
		try {
			File f = new File(StaticInfo.DATA_PATH);
			if (!f.exists()) {
				f.mkdirs();
			}
			if (!mUpdateFile.exists()) {
				mUpdateFile.createNewFile();
			}

			// arg1 is left at 0 here, so the notification starts with the downloading text
			// followed by 0% and an empty progress bar.
			msg.what = DOWNLOAD_START;
			mHandler.sendMessage(msg);

			boolean isSuccess = CommonUtils.downloadFile(StaticInfo.apkUrl, StaticInfo.DATA_PATH, mFileName, mHandler);
			if (isSuccess) {
				Message msgSuccess = mHandler.obtainMessage();
				msgSuccess.what = DOWNLOAD_SUCCESS;
				mHandler.sendMessage(msgSuccess);
			} else {
				Message msgFaild = mHandler.obtainMessage();
				msgFaild.what = DOWNLOAD_FAIL;
				mHandler.sendMessage(msgFaild);
			}
		} catch (Exception e) {
			// Any exception, for instance from createNewFile, is reported the same way as a failed
			// download.
			Message msgExp = mHandler.obtainMessage();
			msgExp.what = DOWNLOAD_FAIL;
			mHandler.sendMessage(msgExp);
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this object. That thread must have a Looper, and notification updates run there
	 * while run works on another thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_START:
				mUpdateNotification.tickerText = mContext.getResources().getString(R.string.downloading);
				mUpdateNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
				mUpdateNotification.contentView.setTextViewText(R.id.content_view_text1,
						mContext.getString(R.string.downloading) + msg.arg1 + "%");
				// Every case notifies with id 0, so each update replaces the same notification.
				mUpdateNotificationMgr.notify(0, mUpdateNotification);
				break;
			case DOWNLOAD_COMPLETE:
				mUpdateNotification.contentView.setProgressBar(R.id.content_view_progress, 100, msg.arg1, false);
				mUpdateNotification.contentView.setTextViewText(R.id.content_view_text1,
						mContext.getString(R.string.downloading) + msg.arg1 + "%");
				mUpdateNotificationMgr.notify(0, mUpdateNotification);
				break;
			case DOWNLOAD_FAIL:
				mUpdateNotification.contentView.setTextViewText(R.id.content_view_text1,
						mContext.getString(R.string.download_error));
				mUpdateNotificationMgr.notify(0, mUpdateNotification);
				break;
			case DOWNLOAD_SUCCESS:
				Uri uri = Uri.fromFile(mUpdateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				mUpdatePendingIntent = PendingIntent.getActivity(mContext, 0, installIntent, 0);
				mUpdateNotification.defaults = Notification.DEFAULT_LIGHTS;
				// Vibration pattern of an 80 ms delay followed by 80 ms of vibration.
				mUpdateNotification.vibrate = new long[] { 80, 80 };
				mUpdateNotification.contentIntent = mUpdatePendingIntent;
				mUpdateNotification.contentView.setTextViewText(R.id.content_view_text1,
						mContext.getString(R.string.download_directory));
				mUpdateNotification.contentView.setProgressBar(R.id.content_view_progress, 100, 100, false);
				mUpdateNotificationMgr.notify(0, mUpdateNotification);
				mContext.startActivity(installIntent);
				break;
			}
		}

	};
}
