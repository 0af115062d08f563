/*
 * Shows the holder of a scanned event ticket and lets staff check it in. The scanned text comes in
 * as the "data" extra and is reduced to a ticket code in onCreate. initView must run before the
 * first request because it creates the service. The content area stays hidden until the
 * "checkTicketDetail" reply fills it. The confirm button then sends "checkTicket"; success shows a
 * toast and closes. A failed detail request closes the screen, but a failed check-in leaves it
 * open for another try.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.ticket.MyEventMember;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.circleimage.CircularImage;
import com.melvelix.customer.widget.MatrixToImageWriter;

import net.tsz.afinal.FinalBitmap;

public class CheckTicketResultActivity extends BaseActivity implements
		IAppCallBack {

	private IEatFreshService mService;
	private MyEventMember myEventMember;
	private ProgressBar mProgressBar;
	/**
	 * data holds the raw scanned text as received; qrData holds the code taken from it.
	 */
	private String activity_id, data;
	private TextView name, phone, hascheck, remain, qrCodeText;
	private CircularImage headImg;
	private FinalBitmap fb;
	private Button confirmBtn;
	private ImageView qrCodeImg;
	private QRData qrData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_ticket_detail);

		// Hidden until the detail reply arrives, so empty fields are never shown.
		findViewById(R.id.content).setVisibility(View.GONE);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"凭证详情", "");
		activity_id = getIntent().getStringExtra("activity_id");
		data = getIntent().getStringExtra("data");

		// The scanned string is JSON whose "data" field holds the ticket code sent with both
		// requests. Text that is not JSON (a barcode, or the bare code of a shared ticket) is the
		// code itself.
		try {
			qrData = new Gson().fromJson(data, QRData.class);
		} catch (JsonParseException e) {
			qrData = null;
		}
		if (qrData == null) {
			qrData = new QRData();
			qrData.setData(data);
		}

		initView();
		mService.checkTicketDetail(activity_id, qrData.getData());
	}

	private void initView() {
		fb = FinalBitmap.create(this);

		mProgressBar = AppUtil.createProgressBar(CheckTicketResultActivity.this);
		mService = new EatFrashServiceImpl(this);

		headImg = (CircularImage) findViewById(R.id.ticket_detail_title_headimg);
		name = (TextView) findViewById(R.id.ticket_detail_title_name);
		phone = (TextView) findViewById(R.id.ticket_detail_title_phone);
		hascheck = (TextView) findViewById(R.id.ticket_detail_checkcount_hascheck);
		remain = (TextView) findViewById(R.id.ticket_detail_checkcount_remain);
		qrCodeImg = (ImageView) findViewById(R.id.ticket_detail_qrcode_img);
		qrCodeText = (TextView) findViewById(R.id.ticket_detail_qrcode_text);

		confirmBtn = (Button) findViewById(R.id.ticket_detail_confirm_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The same code as the detail request is sent, so the check-in applies to the
				// ticket on screen.
				mService.checkTicket(activity_id, qrData.getData());
			}
		});

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		if (fucName.equals("checkTicketDetail")) {
			myEventMember = (MyEventMember) data;
			initUI();
		} else if (fucName.equals("checkTicket")) {
			AppUtil.showToast(this, "检票成功");
			finish();
		}
	}

	private void initUI() {
		if (myEventMember == null) {
			findViewById(R.id.content).setVisibility(View.GONE);
		} else {
			findViewById(R.id.content).setVisibility(View.VISIBLE);
			fb.display(headImg, myEventMember.getPhoto());
			name.setText(myEventMember.getNickname());
			phone.setText(myEventMember.getTelephone());
			hascheck.setText("已检" + myEventMember.getTickets_use_count() + "张");
			// Remaining is total minus used: tickets_count 5 with tickets_use_count 2 shows
			// "剩余3张".
			remain.setText("剩余" + (myEventMember.getTickets_count() - myEventMember.getTickets_use_count()) + "张");
			qrCodeText.setText("二维码:" + qrData.getData());
			// This field is the activity's raw scanned text, not qrData's code, drawn as a QR
			// image 300 in size.
			qrCodeImg.setImageBitmap(MatrixToImageWriter.generateQRCode(data, 300));

		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		AppUtil.showToast(this, errText);
		if (fucName.equals("checkTicketDetail")) {
			finish();
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	/**
	 * Gson fills data and type by field name from the scanned JSON; onCreate reads only data.
	 */
	class QRData {
		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		String data, type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
