/*
 * Shows a large QR code for the value passed in the "code" extra, which also becomes the action
 * bar title. The QR content is that value wrapped in a small JSON object. Tapping the content view
 * or the back button closes the screen.
 */
package com.melvelix.customer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.melvelix.customer.R;
import com.melvelix.customer.widget.MatrixToImageWriter;

public class QrCodeImageLargeActivty extends BaseActivity {
	
	private ImageView qrCodeImg;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_large);
		qrCodeImg = (ImageView)findViewById(R.id.item_image_large);
		title = getIntent().getStringExtra("code");
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), title, "");
		Bitmap bmp = MatrixToImageWriter.generateQRCode(getQrCodeContent(title), 500);
		qrCodeImg.setImageBitmap(bmp);
		findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QrCodeImageLargeActivty.this.finish();
			}
		});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QrCodeImageLargeActivty.this.finish();
			}
		});
	}
	
	/**
	 * Gson writes both fields by name, so code "A1" becomes {"type":"activity","data":"A1"}. If
	 * the extra is missing, data is null and Gson leaves it out by default, giving
	 * {"type":"activity"}.
	 */
	private String getQrCodeContent(String code) {
		QRCode qrCode = new QRCode("activity", code);
		Gson gson = new Gson();
		return gson.toJson(qrCode);
	}
	
	class QRCode {
		String type;
		String data;

		public QRCode(String type, String data) {
			this.type = type;
			this.data = data;
		}
	}

}
