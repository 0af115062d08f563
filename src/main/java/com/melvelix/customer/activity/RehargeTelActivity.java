/*
 * Runs the phone top-up screen: the user types or picks an 11-digit number, picks an amount from a
 * grid, and submits an order that opens PaymentActivity. onCreate requests the price list; its
 * reply fills the grid and, if a token is stored, fetches the user's own number. Each number or
 * amount change asks the recharge service for area and real price. Every service reply comes back
 * through onSuccess or onFailure, branched on the function name. telNumList holds the grid data
 * and its selection flags, and telNumSelectedMsg holds the last successful lookup, which
 * submitting requires.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.recharge.RechargeAmount;
import com.melvelix.customer.dto.recharge.RechargeOrder;
import com.melvelix.customer.dto.recharge.TelNumMsg;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.service.IRechargeCallBack;
import com.melvelix.customer.service.IRechargeService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.RechargeServiceImpl;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.StringHandleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话充值
 */
@SuppressLint("ResourceAsColor")
public class RehargeTelActivity extends BaseActivity implements OnClickListener,
		IRechargeCallBack,IUserCallBack {
	private EditText telNumEdit; //手机号码
	private TextView telNumNameText; //联系人
	private ImageView contactImg;//通讯录
	private GridView rechargeMoneyGrid; //充值金额
	/**
	 * Replaced as a whole when the price list arrives; each item keeps its own selected flag, and
	 * the adapter reads this field on every call, so a new reference plus notifyDataSetChanged is
	 * enough to redraw.
	 */
	private List<RechargeAmount> telNumList = new ArrayList<RechargeAmount>(); //运营商价格列表
	private TextView operatorsName;
	private TextView realMoneyText;
	private Button rechargeNowBtn; //下一步
	private TelMoneyGridAdapter adapter;
	private String userNumber;
	private String userName;
	private IRechargeService rechargeService;
	private ProgressBar mProgressBar;
	private IUserService userService;
	/**
	 * Set by a successful getInfo and cleared by a failed one; the order button only commits while
	 * it is non-null.
	 */
	private TelNumMsg telNumSelectedMsg;
	/**
	 * Hidden at start and whenever the typed number is not 11 characters; shown again only by
	 * refreshTelMsg.
	 */
	private RelativeLayout telEditLocateRl; //手机号码信息
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_layout);

		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"话费充值", "");
		initView();
		getActionBarLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden before finishing, and only if the window already has
				// a decor view.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				finish();
			}
		});
		// Must come after initView, because the services and adapter it relies on, and that the
		// reply uses, are created there.
		rechargeService.getPricelist();
	}

	private void initView() {
		// Both services get this activity as their callback, so every reply lands in onSuccess,
		// onFailure or onRequestStart.
		rechargeService = new RechargeServiceImpl(this);
		userService = new UserServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);

		telNumEdit = (EditText) findViewById(R.id.telEdit);
		telNumEdit.addTextChangedListener(myTextWatcher);
		
		telNumNameText = (TextView) findViewById(R.id.telUserName);
		telNumNameText.requestFocus();
		contactImg = (ImageView) findViewById(R.id.telContactImg);
		rechargeMoneyGrid = (GridView) findViewById(R.id.telEditGridView);
		operatorsName = (TextView) findViewById(R.id.telLocatetName);
		realMoneyText = (TextView) findViewById(R.id.telMoneyText);
		rechargeNowBtn = (Button) findViewById(R.id.telRechargeNowBtn);
		telEditLocateRl=(RelativeLayout) findViewById(R.id.telEditLocateRl);
		
		telEditLocateRl.setVisibility(View.GONE);
		
		contactImg.setOnClickListener(this);
		rechargeNowBtn.setOnClickListener(this);

		adapter = new TelMoneyGridAdapter();
		rechargeMoneyGrid.setAdapter(adapter);
		rechargeMoneyGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks only the tapped item as selected, then redraws. A lookup follows only for
				// a trimmed 11-character number; unlike the text watcher, there is no
				// mobile-number format check here.
				updateTelSelectedStatus(position);
				adapter.notifyDataSetChanged();
				
				if(telNumEdit.getText().toString().trim().length()==11) 
				{
					rechargeService.getInfo(telNumEdit.getText().toString().trim(),telNumList.get(position).getKey());
				}
			}
		});
	}

	private TextWatcher myTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			// Runs on every edit, including setText from the contact picker or the user profile,
			// so the contact name is cleared before any lookup.
			telNumNameText.setText("");
			if(s.length()==11) 
			{
				if(AppUtil.isMobileNO(s.toString()))
				{
					// 价格列表未加载时无法查询
					if (!telNumList.isEmpty()) {
						// Uses the first selected amount, or index 0 when none is selected.
						rechargeService.getInfo(s.toString(),telNumList.get(getInitTelSelectedPosition()).getKey());
					}
				}
				else
				{
					AppUtil.showToast(RehargeTelActivity.this, "请输入正确的手机号码");
				}
			}
			else
			{
				telEditLocateRl.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * getItem returns the position rather than the item. A new TextView is built on every call and
	 * convertView is not reused, so the look always matches the current selected flags.
	 */
	class TelMoneyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return telNumList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(RehargeTelActivity.this);
			textView.setPadding(0, 20, 0, 20);
			textView.setTextSize(13);
			textView.setGravity(Gravity.CENTER);
			textView.setText(telNumList.get(position).getName());
			if (telNumList.get(position).isSelected()) {
				//选中
				textView.setBackgroundResource(R.drawable.productdetails_green_box);
				textView.setTextColor(getResources().getColor(R.color.app_green));
			} else {//未选中
				textView.setBackgroundResource(R.drawable.productdetails_grey_box);
				textView.setTextColor(Color.parseColor("#333333"));
			}
			return textView;
		}
	}

	/**
	 * 更改选中状态
	 */
	private void updateTelSelectedStatus(int position) {
		for (int i = 0; i < telNumList.size(); i++) {
			RechargeAmount ra = telNumList.get(i);
			if (i == position) {
				ra.setSelected(true); //选中
			} else {
				ra.setSelected(false); //未选中
			}
		}
	}

	/**
	 * 得到初始化的选中位置
	 */
	private int getInitTelSelectedPosition() {
		// Falls back to 0 when nothing is selected, including on an empty list, so callers that
		// index telNumList with the result need a non-empty list, as the text watcher checks.
		for (int i = 0; i < telNumList.size(); i++) {
			if (telNumList.get(i).isSelected()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.telContactImg:
			// Request code 0; onActivityResult does not check the request code, only the result
			// code.
			Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.telRechargeNowBtn:
			// When login is needed, this screen finishes and the login screen opens, so no order
			// is sent.
			if (AppUtil.needLogin(this)) {
				AppUtil.toLoginByFinishSelf(RehargeTelActivity.this);
				return;
			} 
			else 
			{
				if(AppUtil.isMobileNO(telNumEdit.getText().toString().trim()))
				{
					if(telNumSelectedMsg!=null)
					{
						// Editing is locked while the order is pending; any reply, success or
						// failure, unlocks it.
						telNumEdit.setEnabled(false);
						rechargeService.commitOrder(telNumEdit.getText().toString().trim(),telNumList.get(getInitTelSelectedPosition()).getKey());
						
					}
					else
					{
						AppUtil.showToast(RehargeTelActivity.this, "请选择可用的充值金额");
					}
				}
				else
				{
					AppUtil.showToast(RehargeTelActivity.this, "请输入正确手机号码");
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 得到contentResolver
			ContentResolver contentResolver = getContentResolver();
			// 获得联系人的Uri
			Uri contactData = data.getData();
			// 查询选中的联系人
			Cursor cursor = this.managedQuery(contactData, null, null, null,null);
			cursor.moveToFirst();
			// 取得联系人名字
			userName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));

			// 获取联系人ID
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 取得phone表中该联系人的所有的号码数据
			Cursor phone = contentResolver
					.query(Phone.CONTENT_URI,
							null,
							Phone.CONTACT_ID + " = ?",
							new String[] { contactId },
							null);
			while (phone.moveToNext()) {
				userNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
				userNumber = StringHandleUtil.getEffectiveTelNumber(userNumber);
				// Each setText fires the text watcher, which may start a lookup for an
				// 11-character mobile number.
				telNumEdit.setText(userNumber);
				telNumNameText.setText(userName);
			}
			phone.close();
		}
	}

	@Override
	public void onSuccess(Object data,String fucName) {
		hideProgress(mProgressBar);
		telNumEdit.setEnabled(true);
		if ("getPricelist".equals(fucName)) {
			if (data == null) {
				return;
			}
			this.telNumList = (List<RechargeAmount>) data;
			adapter.notifyDataSetChanged();
			
			// User info is fetched only when a non-empty token is stored.
			if(!TextUtils.isEmpty(CommonUtils.getSharePrefs(
					"token", "", this)))
			{
				userService.getCustomerinfo(); //获取用户信息
			}
		}
		if("getInfo".equals(fucName))
		{
			if (data == null) {
				return;
			}
			telNumSelectedMsg=(TelNumMsg)data;
			refreshTelMsg();
		}
		if("commitOrder".equals(fucName))
		{
			if (data == null) {
				return;
			}
			RechargeOrder order=(RechargeOrder)data;
			Intent intent=new Intent();
			intent.setClass(this, PaymentActivity.class);
			intent.putExtra("order_no", order.getOrder_no());
			intent.putExtra("total", order.getTotal());
			// Product name is the area text shown by refreshTelMsg plus a top-up suffix.
			intent.putExtra("productNames", operatorsName.getText().toString()+"-充值");
			startActivity(intent);
		}
		
		if("getCustomerinfo".equals(fucName))
		{
			if (data == null) {
				return;
			}
			User user=(User) data;
			// The account's phone number is filled in only when the field is still empty, so it
			// never overwrites a number the user typed or picked.
			if(telNumEdit.getText().toString().length()==0 && !TextUtils.isEmpty(user.getTelephone()) )
			{
				telNumEdit.setText(user.getTelephone());
			}
		}
	}

	private void refreshTelMsg() {
		telEditLocateRl.setVisibility(View.VISIBLE);
		operatorsName.setText(telNumSelectedMsg.getArea());
		// Price is shown with a yuan sign in front; a price of 30 shows as "￥30".
		realMoneyText.setText("￥"+telNumSelectedMsg.getPrice());
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		telNumEdit.setEnabled(true);
		if ("getPricelist".equals(fucName)) {
			AppUtil.showToast(RehargeTelActivity.this,errText);
		}
		if("getInfo".equals(fucName))
		{
			telNumSelectedMsg=null;
			AppUtil.showToast(RehargeTelActivity.this,errText);
		}
		if("commitOrder".equals(fucName))
		{
			AppUtil.showToast(RehargeTelActivity.this,errText);
		}

	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The action bar title is the page name for the analytics page start and end calls, so the
		// title must already be set, as onCreate does.
		StatService.onPageStart(this,this.getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,this.getActionBarTitle().getText().toString());
	}
}
