/*
 * Lets the user choose a delivery address and then submits the free-trial sign-up for type_id with
 * it. While no address is chosen, onResume loads the first 20 and onSuccess picks one. Tapping the
 * address row opens either the create screen, when there is none yet, or the address list, whose
 * choice comes back through onActivityResult. Submitting needs an address, and a successful
 * sign-up sets RESULT_OK and closes the screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.List;

/**
 * 免费试报名：选择收货地址（奖品寄到这里）后提交报名。extra "type" / "type_id" 为试吃活动，
 * 报名成功返回 RESULT_OK，详情页据此刷新。
 */
public class EventAddressActivity extends BaseActivity implements IUserCallBack {

	/**
	 * Both services report back to this activity's onSuccess, onFailure and onRequestStart.
	 */
	private IEatFreshService mService;
	private IUserService userService;
	private ProgressBar mProgressBar;
	private String typeId;
	/** 当前选中的地址，没有地址时为 null */
	private Address mAddr;
	private TextView nameText, telText, addressText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_address);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "收货地址", "提交");
		typeId = getIntent().getStringExtra("type_id");
		mService = new EatFrashServiceImpl(this);
		userService = new UserServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);
		nameText = (TextView) findViewById(R.id.event_address_name_text);
		telText = (TextView) findViewById(R.id.event_address_tel_text);
		addressText = (TextView) findViewById(R.id.event_address_detail_text);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.event_address_lin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 还没有地址时先去新建，回来后 onResume 重新取地址
				Intent intent = new Intent();
				if (mAddr == null) {
					intent.setClass(EventAddressActivity.this, UserAddressCreateActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(EventAddressActivity.this, UserAddressActivity.class);
					// The list screen gets the "flag" value "order", and request code 111 is
					// checked again in onActivityResult.
					intent.putExtra("flag", "order");
					startActivityForResult(intent, 111);
				}
			}
		});
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting without an address only shows a toast.
				if (mAddr == null) {
					AppUtil.showToast(EventAddressActivity.this, "请选择收货地址");
				} else {
					// Sends the event id from the intent together with the chosen address id.
					mService.applyEatFresh(typeId, mAddr.getAddress_id());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only reloads while nothing is chosen, so an address picked from the list is not replaced
		// when the screen comes back.
		if (mAddr == null) {
			userService.getAddress("0", "20");
		}
	}

	private void showAddress() {
		nameText.setText(mAddr == null ? "" : mAddr.getUsername());
		telText.setText(mAddr == null ? "" : mAddr.getTelephone());
		addressText.setText(mAddr == null ? "请添加收货地址" : mAddr.getZone() + mAddr.getCity()
				+ mAddr.getDistrict() + mAddr.getAddress());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 with data counts; any other return leaves the current choice as it
		// was.
		if (requestCode == 111 && resultCode == 111 && data != null) {
			mAddr = (Address) data.getSerializableExtra("address");
			showAddress();
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		if (fucName.equals("getAddress")) {
			// 默认地址优先，否则取第一个
			List<Address> list = (List<Address>) data;
			if (list != null) {
				// Each address replaces mAddr if none is set yet or if it is marked "1": for [A,
				// B(default), C] the loop ends on B, with no default it stays on A, and with
				// several defaults the last one wins.
				for (Address a : list) {
					if (mAddr == null || "1".equals(a.getDefault_address())) {
						mAddr = a;
					}
				}
			}
			// Also called for an empty or null list, which shows the prompt to add an address.
			showAddress();
		} else if (fucName.equals("applyEatFresh")) {
			AppUtil.showToast(this, "报名成功");
			// The caller sees RESULT_OK only after the sign-up succeeds.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}
}
