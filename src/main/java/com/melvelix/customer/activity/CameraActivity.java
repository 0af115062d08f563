/*
 * Lets the user take a photo or pick an image from the gallery, crops it, and saves the result as
 * a JPEG. The file is StaticInfo.DATA_PATH plus the "fileName" extra. Both choices need an SD
 * card. Each one goes through startPhotoZoom, and its crop result is handled under request code
 * 100, which writes the bitmap from the "data" extra. A cancel at any step, or the cancel button,
 * finishes with RESULT_CANCELED. After the crop step the caller always gets RESULT_OK.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Class description:提供给头像选择相机或相册功能
 * 
 */
public class CameraActivity extends Activity {

	private final String TAG = "CameraActivity";
	// 照相
	private final int REQUEST_CAPTURE_IMAGE = 111;
	// 相册获取
	private final int REQUEST_CHOOSE = 112;

	private TextView mCameraText;
	private TextView mGalleryText;
	private TextView mCancelText;
	/**
	 * Target image file: the camera writes the full photo here, and the crop step is started from
	 * it and its output is written back to it.
	 */
	private File mFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.camera_select);
		String fileName = getIntent().getExtras().getString("fileName");
		mFile = new File(StaticInfo.DATA_PATH + fileName);
		mCameraText = (TextView) findViewById(R.id.camera);
		mGalleryText = (TextView) findViewById(R.id.gallery);
		mCancelText = (TextView) findViewById(R.id.cancel);
		mCameraText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startToCameraActivity();
			}
		});
		mGalleryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosePicture();
			}
		});
		mCancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		super.onCreate(savedInstanceState);
	}

	private void startToCameraActivity() {
		if (CommonUtils.existSDCard()) {
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write into mFile, so the capture result needs no data
			// from the returned Intent.
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mFile));
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
		} else {
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 相册获取
	 */
	public void choosePicture() {
		if (CommonUtils.existSDCard()) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			this.startActivityForResult(intent, REQUEST_CHOOSE);
		} else {
			Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 100:// 裁剪照片
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					try {
						// Creates the folder and the empty file first, so that opening the stream
						// does not fail on a fresh install.
						File f = new File(StaticInfo.DATA_PATH);
						if (!f.exists())
							f.mkdirs();
						if (!mFile.exists())
							mFile.createNewFile();
						FileOutputStream out = new FileOutputStream(mFile);
						try {
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.flush();
						} finally {
							out.close();
						}
						// photoState is set to 0 only after the write succeeds. If an IO error
						// occurs it is only logged, yet RESULT_OK is still returned below.
						StaticInfo.photoState = 0;
					} catch (FileNotFoundException e) {
						Log.d(TAG, "take photo exception:" + e.toString());
					} catch (IOException e) {
						Log.d(TAG, "take photo exception:" + e.toString());
					}
				}
				setResult(RESULT_OK);
				finish();
				break;
			case REQUEST_CAPTURE_IMAGE: // 拍照
				CommonUtils.startPhotoZoom(Uri.fromFile(mFile), this);
				break;
			case REQUEST_CHOOSE: // 调用相册
				// A gallery pick returns a content Uri in data; it is passed straight to cropping
				// without copying.
				Uri uri = data.getData();
				CommonUtils.startPhotoZoom(uri, this);
				break;

			}
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "拍照");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "拍照");
	}
}
