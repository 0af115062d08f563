/*
 * Shows the customer's profile and lets them edit and save it through IUserService. onCreate
 * builds the views and service, then requests the profile. Results come back through the
 * IUserCallBack methods: onRequestStart shows the progress bar, and onSuccess either fills the
 * form from the returned User or, after a save, stores the nickname. Tapping the avatar opens
 * CameraActivity. The new picture is read from StaticInfo.DATA_PATH + StaticInfo.mHeadPic whenever
 * the shared StaticInfo.photoState is 0, and the flag is then set to -1.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.circleimage.CircularImage;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
		IUserCallBack {

	private CircularImage mUserHead;
	private EditText mName;
	private TextView mLevel, mPhone, mEmail;
	private RadioButton mMale, mFemale;
	private TextView mBirthday;
	private Spinner mProvince, mCity, mDistrict;

	private IUserService mService;
	private User mUser;
	private FinalBitmap fb;

	private ProgressBar mProgress;

	/**
	 * init must run before initListener and getCustomerinfo, because it creates mService and the
	 * views they use.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.user_info_title),
				getResources().getString(R.string.save));
		init();
		initListener();
		mService.getCustomerinfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This check also runs in onActivityResult. Whichever runs first loads the picture and
		// resets the flag to -1, so the file is read only once.
		if (StaticInfo.photoState == 0) {
			Bitmap bit = CommonUtils.getPicFromSDCardByPath(StaticInfo.DATA_PATH
					+ StaticInfo.mHeadPic);
			if (bit != null) {
				mUserHead.setImageBitmap(bit);
			}
			StaticInfo.photoState = -1;
		}
		// The page name is read from the action bar title, so onPageStart and onPageEnd always
		// report the same string.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
	
	private void init() {

		fb = FinalBitmap.create(this);
		// This activity implements IUserCallBack, whose onSuccess, onFailure and onRequestStart
		// methods handle the outcome of each request.
		mService = new UserServiceImpl(this);
		mProgress = AppUtil.createProgressBar(this);

		mUserHead = (CircularImage) findViewById(R.id.user_head);
		mName = (EditText) findViewById(R.id.user_name);
		mLevel = (TextView) findViewById(R.id.user_info_userLevel);
		mPhone = (TextView) findViewById(R.id.user_info_phone);
		mEmail = (TextView) findViewById(R.id.user_email);
		mMale = (RadioButton) findViewById(R.id.radioMale);
		mFemale = (RadioButton) findViewById(R.id.radioFemale);
		mBirthday = (TextView) findViewById(R.id.user_birthday);
		mProvince = (Spinner) findViewById(R.id.user_info_provice_spiner);
		mCity = (Spinner) findViewById(R.id.user_info_city_spiner);
		mDistrict = (Spinner) findViewById(R.id.user_info_area_spiner);

		// The three spinners load fixed string arrays that do not depend on each other. The
		// selected text of each one is later used as a key into StaticInfo.mHsAreaCode.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_text_black, getResources().getStringArray(
						R.array.province));
		adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
		mProvince.setAdapter(adapter);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.spinner_text_black, getResources().getStringArray(
						R.array.city));
		adapter1.setDropDownViewResource(R.layout.spinner_bg_gray);
		mCity.setAdapter(adapter1);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.spinner_text_black, getResources().getStringArray(
						R.array.district));
		adapter2.setDropDownViewResource(R.layout.spinner_bg_gray);
		mDistrict.setAdapter(adapter2);

		mUserHead.setOnClickListener(this);
		mBirthday.setOnClickListener(this);

	}

	private void initListener() {
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getActionBarRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only ordinary spaces are removed before the length check, so "a b" becomes "ab"
				// and passes with length 2.
				String nickName = mName.getText().toString().replace(" ", "");

				// 昵称长度需在2~15个字符之间
				if (!TextUtils.isEmpty(nickName) && nickName.length() >= 2
						&& nickName.length() <= 15) {
					String s = mMale.isChecked() ? "男" : "女";

					// hs stays null when the head view has no drawable. Otherwise it holds a fixed
					// file name and the bytes produced by drawableToByte.
					HashMap<String, String> hs = null;

					if (mUserHead.getDrawable() != null) {
						hs = new HashMap<String, String>();
						hs.put("name", "head.png");
						hs.put("data",
								CommonUtils.drawableToByte(mUserHead
										.getDrawable()));
					}

					// An area name with no entry in mHsAreaCode makes its lookup return null, and
					// that null is passed on as the code.
					mService.editInfo(
							null,
							s,
							mBirthday.getText().toString(),
							StaticInfo.mHsAreaCode.get(mProvince
									.getSelectedItem().toString()),
							StaticInfo.mHsAreaCode.get(mCity.getSelectedItem()
									.toString()),
							StaticInfo.mHsAreaCode.get(mDistrict
									.getSelectedItem().toString()), hs,
							nickName);
				} else {
					AppUtil.showToast(UserInfoActivity.this, "昵称长度需在2~15个字符！");
				}

			}

		});

	}

	/**
	 * This method expects mUser to be set. getGender and getBirthday must be non-null, because
	 * equals and contains are called on them.
	 */
	private void refreshUI() {

		if (mUser.getAvatar() != null) {
			fb.display(mUserHead, mUser.getAvatar());
		}

		mName.setText(mUser.getNickname());
		// Places the cursor after the last character of the loaded name.
		mName.setSelection(mName.getText().toString().length());
		mLevel.setText(mUser.getRating());
		mPhone.setText(mUser.getTelephone());
		mEmail.setText(mUser.getEmail());
		// Any gender value other than "男" checks the female button.
		if (mUser.getGender().equals("男")) {
			mMale.setChecked(true);
		} else {
			mFemale.setChecked(true);
		}
		// A birthday containing "0000" is not shown, so the field keeps its existing text.
		if (!mUser.getBirthday().contains("0000")) {
			mBirthday.setText(mUser.getBirthday());
		}
		mDistrict.setSelection(getDistritId());
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.user_head:
			intent.putExtra("fileName", StaticInfo.mHeadPic);
			intent.setClass(UserInfoActivity.this, CameraActivity.class);
			// StaticInfo.PHOTO_REQUEST is the request code that onActivityResult checks for.
			startActivityForResult(intent, StaticInfo.PHOTO_REQUEST);
			break;
		case R.id.user_birthday:
			AppUtil.showDateDialog(this, mBirthday);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for the photo request is handled, and only while photoState is still
		// 0.
		if (requestCode == StaticInfo.PHOTO_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			if (StaticInfo.photoState == 0) {
				Bitmap bit = CommonUtils
						.getPicFromSDCardByPath(StaticInfo.DATA_PATH
								+ StaticInfo.mHeadPic);
				if (bit != null) {
					mUserHead.setImageBitmap(bit);
				}
				StaticInfo.photoState = -1;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgress);
		// fucName selects the case. Every name other than "editInfo" is treated as a profile load,
		// so data must then be a User.
		if (fucName.equals("editInfo")) {
			CommonUtils.setSharePrefs("nickname", mName.getText().toString(),
					this);
			AppUtil.showToast(this, getResources().getString(R.string.user_info_save_success));
		} else {
			if (data != null) {
				mUser = (User) data;
				refreshUI();
			}
		}

	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}

	/**
	 * Maps mUser's district code to a name through StaticInfo.mHsCodeArea, then returns that
	 * name's index in R.array.district. For example, if the array is [A, B, C] and the code maps
	 * to C, the result is 2. When nothing matches, it returns 0, the first entry.
	 */
	private int getDistritId() {
		String[] district = getResources().getStringArray(R.array.district);
		for (int i = 0; i < district.length; i++) {
			if (district[i]
					.equals(StaticInfo.mHsCodeArea.get(mUser.getDistrict_code()))) {
				return i;
			}
		}
		return 0;
	}

}
