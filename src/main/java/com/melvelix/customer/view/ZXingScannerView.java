/*
 * A camera scanner view that decodes each preview frame with ZXing, limited to QR codes and
 * several one-dimensional barcode formats. Frames arrive one at a time through a one-shot preview
 * callback. A frame without a code re-arms the callback for the next frame. A decoded frame stops
 * the camera on the main thread and then hands the result to the ResultHandler, so scanning
 * resumes only when startCamera() is called again. One MultiFormatReader is shared by every frame
 * and reset after each decode.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

/**
 * 扫码控件：相机预览加取景框（由BarcodeScannerView提供），每一帧预览用zxing解码，
 * 支持二维码和商品条码（EAN/UPC等）。解出结果后先关闭相机，再在主线程回调ResultHandler，
 * 要继续扫描时重新调用startCamera()。
 */
public class ZXingScannerView extends BarcodeScannerView {

	/** 扫码结果回调 */
	public interface ResultHandler {
		void handleResult(Result rawResult);
	}

	private MultiFormatReader mMultiFormatReader;
	private ResultHandler mResultHandler;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	public ZXingScannerView(Context context) {
		super(context);
		initMultiFormatReader();
	}

	public ZXingScannerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initMultiFormatReader();
	}

	public void setResultHandler(ResultHandler resultHandler) {
		mResultHandler = resultHandler;
	}

	private void initMultiFormatReader() {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		formats.add(BarcodeFormat.ITF);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
				DecodeHintType.class);
		// POSSIBLE_FORMATS limits the reader to the listed formats, so codes in other formats are
		// not reported.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		mMultiFormatReader = new MultiFormatReader();
		mMultiFormatReader.setHints(hints);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int width = size.width;
		int height = size.height;

		// 预览帧总是横向的，竖屏时把亮度数据转90度
		if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
			byte[] rotatedData = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Rotates the luminance plane 90° clockwise: pixel (x, y) moves to row x,
					// column height - 1 - y, in an image that is height pixels wide. For example,
					// with width 4 and height 3, pixel (0, 0) lands at index 2, the end of the new
					// first row. Only the first width * height bytes of the frame are read.
					rotatedData[x * height + height - y - 1] = data[x + y * width];
				}
			}
			int tmp = width;
			width = height;
			height = tmp;
			data = rotatedData;
		}

		Result rawResult = null;
		PlanarYUVLuminanceSource source = buildLuminanceSource(data, width,
				height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = mMultiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 这一帧没有码
		} finally {
			// Reset in finally so that state from this frame, whether a code was found or not,
			// does not carry into the next decode.
			mMultiFormatReader.reset();
		}

		if (rawResult != null) {
			final Result result = rawResult;
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// 先关相机，回调里可以再次startCamera()
					stopCamera();
					if (mResultHandler != null) {
						mResultHandler.handleResult(result);
					}
				}
			});
		} else {
			// 继续取下一帧
			camera.setOneShotPreviewCallback(this);
		}
	}

	/** 只取取景框内的部分解码，取景框还没有大小时用整帧 */
	private PlanarYUVLuminanceSource buildLuminanceSource(byte[] data,
			int width, int height) {
		// The fallback to the whole frame covers both a missing rectangle and one that does not
		// fit inside the frame, since the crop given to PlanarYUVLuminanceSource must lie within
		// the data.
		Rect rect = getFramingRectInPreview(width, height);
		if (rect == null || rect.left < 0 || rect.top < 0
				|| rect.right > width || rect.bottom > height
				|| rect.width() <= 0 || rect.height() <= 0) {
			rect = new Rect(0, 0, width, height);
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left,
				rect.top, rect.width(), rect.height(), false);
	}
}
