/*
 * Renders text as a square QR code bitmap. ZXing's QRCodeWriter encodes the text into a BitMatrix
 * of the requested size, and each bit becomes a black or white ARGB pixel.
 */
package com.melvelix.customer.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片：zxing编码出的BitMatrix转成黑白的Bitmap。
 */
public class MatrixToImageWriter {

	/**
	 * @param text 二维码内容（UTF-8）
	 * @param size 图片边长（像素）
	 * @return 二维码图片，内容无法编码时为null
	 */
	public static Bitmap generateQRCode(String text, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
				EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// A margin of one module leaves a thin white border around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text,
					BarcodeFormat.QR_CODE, size, size, hints);
			return toBitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap toBitmap(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are stored row by row, so setPixels below reads them with a stride equal to
			// the matrix width.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
