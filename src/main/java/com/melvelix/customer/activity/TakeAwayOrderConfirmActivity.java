/*
 * Shows the confirmation screen for a take-away order and submits it, working from a
 * TakeAwayOrderConfirm passed in the intent. onCreate looks up the views in getViewID, then reads
 * the intent extras, and only then runs refreshUI, which fills the contact fields, delivery date,
 * store list, price breakdown, shipping options and time slots. The verification-code button
 * starts a one-second Timer whose ticks reach mHandler, and mHandler counts the button label down.
 * On submit, checkEmpty and a time-slot check run before commitOrder. The onSuccess callback for
 * commitOrder then opens the pay screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.TakeAwayOrderConfirmShopListAdapter;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.shoppinglist.OrderConfirmPrice;
import com.melvelix.customer.dto.takeaway.Tags;
import com.melvelix.customer.dto.takeaway.TakeAwayOrderConfirm;
import com.melvelix.customer.dto.takeaway.TakeAwayShippingType;
import com.melvelix.customer.dto.takeaway.TakeAwayStore;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.ITakeAwayCartService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.TakeAwayCartServiceImpl;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both services are built with this activity as their context, and it implements IUserCallBack, so
 * results are handled in onSuccess and onFailure.
 */
public class TakeAwayOrderConfirmActivity extends BaseActivity implements View.OnClickListener, IUserCallBack{

	private TextView sendDateText;
	private Spinner sendTimeText;
	private EditText realNameEdit;
	private EditText phoneNumEdit;
	private RadioGroup genderRadioGroup;
	private LinearLayout sendIdentifyLin;
	private Button sendIdentifyBtn;
	private EditText identifyEdit;
	private TextView addrDetailEdit;
	private RadioGroup billGroup;
	private RelativeLayout billHeaderLin;
	private Spinner billHeaderSpin;
	private EditText billHeadEdit;
	private TextView orderTotalMoney;
	
	private TakeAwayOrderConfirm mCheck;
	private RadioGroup mRgShippingType;
	
	
	//倒计时
    private final int SEND_CODE_TIME = 60;
    /**
     * Holds the seconds shown on the button; it goes back to SEND_CODE_TIME once a countdown
     * reaches zero.
     */
    private int mSendTime = SEND_CODE_TIME;
    /**
     * One Timer serves the activity's whole life; onDestroy cancels it, and after that it cannot
     * schedule anything again.
     */
    private Timer mTimer  = new Timer();
    /**
     * Stays null while no countdown runs, which tells onClick to create a fresh task.
     */
    private TimerTask mTimerTask;
    private ITakeAwayCartService mService;
    private IUserService mServiceUser;
    
    private String mStoreId;
	
	/**
	 * The Handler is built on the thread that creates the activity, so ticks posted from the Timer
	 * thread change the button on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the current value and then decrements it, so the label reads 60 down
			// to 1 and the 61st tick restores the button, about a minute after the click.
			if (mSendTime == 0) {
                sendIdentifyBtn.setText(getResources().getString(R.string.regist_send_code));
                mSendTime = SEND_CODE_TIME;
                sendIdentifyBtn.setClickable(true);
                // A cancelled TimerTask cannot be scheduled again, so it is dropped here and the
                // next click builds a new one.
                mTimerTask.cancel();
                sendIdentifyBtn.setTextColor(Color.BLACK);
                mTimerTask = null;
            } else {
                sendIdentifyBtn.setText(getResources().getString(R.string.regist_send_code_left_time, mSendTime));
                mSendTime--;
            }
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_away_order_confirm);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.shopping_order_confirm), "");
		mServiceUser = new UserServiceImpl(this);
		mService = new TakeAwayCartServiceImpl(this);
		// Must run before refreshUI, which writes into these views and into mAdapter.
		getViewID();
		// Without a check_order extra, mCheck stays null and refreshUI leaves every field empty.
		mCheck = (TakeAwayOrderConfirm) getIntent().getSerializableExtra("check_order");
		mStoreId = getIntent().getStringExtra("store_id");
		refreshUI();
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	private LayoutInflater mLayoutInflater;
	private TakeAwayOrderConfirmShopListAdapter mAdapter;
	private ListView mLv;
	private TextView mDishCount;
	private TextView mDishPrice;
	private TextView mShippingPrice;
	private TextView mDiscountPrice;
	
	private void getViewID(){
		mLayoutInflater = LayoutInflater.from(TakeAwayOrderConfirmActivity.this);
		sendDateText = (TextView) findViewById(R.id.take_away_order_date_content);
		sendTimeText = (Spinner) findViewById(R.id.time_range);
		realNameEdit = (EditText) findViewById(R.id.take_away_order_name_edit);
		phoneNumEdit = (EditText) findViewById(R.id.take_away_order_phone_edit);
		genderRadioGroup = (RadioGroup) findViewById(R.id.take_away_order_gender_group);
		sendIdentifyLin = (LinearLayout) findViewById(R.id.take_away_order_sendIdentify_lin);
		sendIdentifyBtn = (Button) findViewById(R.id.take_away_order_sendIdentify_btn);
		sendIdentifyBtn.setOnClickListener(this);
		identifyEdit = (EditText) findViewById(R.id.take_away_order_identify_edit);
		addrDetailEdit = (TextView) findViewById(R.id.take_away_addr_detail_edit);
		billGroup = (RadioGroup) findViewById(R.id.take_away_radiogroup);
		billHeaderLin = (RelativeLayout) findViewById(R.id.cook_order_bill_headeredit_lin);
		billHeaderSpin = (Spinner) findViewById(R.id.take_away_order_bill_spiner);
		billHeadEdit = (EditText) findViewById(R.id.take_away_order_bill_edit);
		orderTotalMoney = (TextView) findViewById(R.id.take_away_order_totalmoney_text);

		mLv = (ListView)findViewById(R.id.listview);
		mRgShippingType = (RadioGroup)findViewById(R.id.order_confirm_shipping);
		mDishCount = (TextView)findViewById(R.id.cook_order_dishcount_text);
		mDishPrice = (TextView)findViewById(R.id.cook_order_totalmoney_label);
		mShippingPrice = (TextView)findViewById(R.id.cook_order_sendmoney_text);
		mDiscountPrice = (TextView)findViewById(R.id.cook_order_discount_money_text);
		mAdapter = new TakeAwayOrderConfirmShopListAdapter(this);
		mLv.setAdapter(mAdapter);
		findViewById(R.id.take_away_order_submit_lin).setOnClickListener(this);
		genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		billGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.take_away_order_bill_need_btn) {
					billHeaderLin.setVisibility(View.VISIBLE);
				} else {
					billHeaderLin.setVisibility(View.GONE);
				}
			}
		});
	}
	
	
	private void refreshUI(){
		if(mCheck != null){
			realNameEdit.setText(mCheck.getUsername());
			phoneNumEdit.setText(mCheck.getTelephone());
			// use_date is split on its first space; the date part is shown together with its
			// weekday text, and the time part is dropped.
			sendDateText.setText(mCheck.getUse_date().split(" ")[0]+" "+DateUtil.getWeekText(mCheck.getUse_date().split(" ")[0]));
			addrDetailEdit.setText(mCheck.getAddress());
			orderTotalMoney.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(mCheck.getTotal(), 2)));
			// The adapter gets all stores, but the price breakdown and dish count below read only
			// the first store.
			mAdapter.setmList(mCheck.getStoreList());
			mAdapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged so the measurement sees the new rows.
			AppUtil.setListViewHeightBasedOnChildren(mLv);
			initShippingType();
			
			List<String> lst = new ArrayList<String>();
			// Each tag's value expands into several slot strings, and all of them are joined into
			// one list for the time spinner.
			if(mCheck.getTime_range() != null && mCheck.getTime_range().size() > 0){
				for(Tags tag : mCheck.getTime_range()){
					lst.addAll(DateUtil.getTimeRangeList(tag.getValue()));
				}
			}
			// In the first store's totals, "total" is skipped, "shipping" and "sub_total" fill
			// their own fields, and every other code adds to the discount sum. For example,
			// shipping 5, sub_total 30 and coupon -3 show 5, 30 and -3.
			if(mCheck.getStoreList() != null && mCheck.getStoreList().size() > 0 && mCheck.getStoreList().get(0).getTotals() != null){
				double mOtherPrice = 0.0;
				for(OrderConfirmPrice price : mCheck.getStoreList().get(0).getTotals()){
					if(!price.getCode().equals("total")){
						if(price.getCode().equals("shipping")){
							mShippingPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(price.getText(), 2)));
						}else if(price.getCode().equals("sub_total")){
							mDishPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(price.getText(), 2)));
						}else{
							mOtherPrice +=Double.valueOf(price.getText());
						}
					}
					mDiscountPrice.setText(getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(mOtherPrice+"", 2)));
				}
			}
			// Quantities are numeric strings summed across the first store's dishes; quantities
			// "2" and "3" show 5.
			if(mCheck.getStoreList() != null && mCheck.getStoreList().size() > 0){
				int total = 0;
				for(Dish d : mCheck.getStoreList().get(0).getDish_products()){
					total += Integer.parseInt(d.getQuantity());
				}
				mDishCount.setText(total+"");
			}
			// The spinner gets the joined slot list; with no time_range tags it is empty and has
			// no selected item.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text_black, lst);
			adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
			sendTimeText.setAdapter(adapter);
		}
	}
	
	
	/**
	 * Each shipping method becomes a radio button whose id is its list index, which lets onClick
	 * map the checked id back to shipping_method. The first one starts checked, and with no
	 * methods the whole section is hidden.
	 */
	private void initShippingType(){
		if(mCheck.getShipping_method() != null && mCheck.getShipping_method().size() > 0){
			for(int i = 0; i<mCheck.getShipping_method().size(); i++){
				TakeAwayShippingType type = mCheck.getShipping_method().get(i);
				RadioButton rb = (RadioButton)mLayoutInflater.inflate(R.layout.takeaway_shipping_type_item, null);
				rb.setText(type.getName());
				rb.setId(i);
				if(i == 0){
					rb.setChecked(true);
				}else{
					rb.setPadding(20, 0, 0, 0);
				}
				mRgShippingType.addView(rb);
			}
		}else{
			findViewById(R.id.order_confirm_shipping_ll).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_away_order_sendIdentify_btn://获取验证码

			// The phone must be non-empty and exactly 11 characters before a code is requested.
			if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
				AppUtil.showToast(this, getResources().getString(R.string.regist_input_tel_not_null));
				return;
			}
			if (phoneNumEdit.getText().toString().length() != 11) {
				AppUtil.showToast(this, getResources().getString(R.string.regist_input_tel_wrong));
				return;
			}
			// The button stays unclickable until the handler's countdown reaches zero.
			sendIdentifyBtn.setClickable(false);
			sendIdentifyBtn.setTextColor(getResources().getColor(R.color.app_line));
			if (mTimerTask == null) {
				mTimerTask = new MyTimerTask();
			}
			// Delay 0 and period 1000 ms, so the first tick is immediate and the rest come once a
			// second.
			mTimer.schedule(mTimerTask, 0, 1000);
			mServiceUser.sendVercode(phoneNumEdit.getText().toString(), "0");

			break;

		case R.id.take_away_order_submit_lin:
			
			if (checkEmpty()) {
				String sex = "";
				// Any state but the man button checked, including none checked, sends the female
				// word.
				if (genderRadioGroup.getCheckedRadioButtonId() == R.id.take_away_order_man_btn) {
					sex = "男";
				} else {
					sex = "女";
				}
				// Both invoice fields stay null when no invoice is requested.
				String invoiceType = null;
				String invoiceTitle = null;
				if (billGroup.getCheckedRadioButtonId() == R.id.take_away_order_bill_need_btn) {
					invoiceType = billHeaderSpin.getSelectedItem().toString();
					invoiceTitle = billHeadEdit.getText().toString();
					// The company invoice title is checked again here, as checkEmpty already did.
					if (invoiceType.equals(getResources().getString(R.string.company))
							&& TextUtils.isEmpty(invoiceTitle)) {
						AppUtil.showToast(TakeAwayOrderConfirmActivity.this, getResources().getString(R.string.shopping_order_confirm_need_input_title));
						return;
					}
				}
				// The checked id equals the method's index because initShippingType set the ids
				// that way.
				int type = mRgShippingType.getCheckedRadioButtonId();
				String shippingType = mCheck.getShipping_method().get(type).getCode();
				// An empty spinner (no delivery slot left) has no selected item.
				String timeRange = sendTimeText.getSelectedItem() == null ? null : sendTimeText.getSelectedItem().toString();
				// The slot must pass DateUtil.checkTimeRangeToNow; otherwise a toast asks for a
				// new time and nothing is submitted.
				if(timeRange != null && DateUtil.checkTimeRangeToNow(timeRange)){
					mService.commitOrder(null, realNameEdit.getText().toString(), phoneNumEdit.getText().toString(), identifyEdit.getText().toString(), sex,  invoiceType,
							invoiceTitle, getComment(), timeRange, shippingType, mStoreId);
				}else{
					AppUtil.showToast(TakeAwayOrderConfirmActivity.this, "请重新选择时间");
				}
			}
			
			break;

		default:
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The statistics service is told of resume here and of pause in onPause, so the two calls
		// stay paired.
		StatService.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread, so no ticks reach mHandler after the views are gone.
		mTimer.cancel();
		super.onDestroy();
	}


	/**
	 * 定時器
	 *
	 */
	class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            // Runs on the Timer thread and only posts message 0; all view changes happen in
            // mHandler.
            mHandler.sendEmptyMessage(0);
        }
    };


	@Override
	public void onRequestStart() {
		
	}


	@Override
	public void onSuccess(Object data, String fucName) {
		// Only a non-null commitOrder result acts here; results for other function names, such as
		// sendVercode, are ignored.
		if(fucName.equals("commitOrder") && data != null){
			OrderItem mOrder = (OrderItem)data;
			Intent intent = new Intent();
			intent.setClass(TakeAwayOrderConfirmActivity.this, TakeAwayOrderPayActivity.class);
			intent.putExtra("order_no", mOrder.getOrder_no());
			intent.putExtra("total", mOrder.getTotal());
			// The phone goes on exactly as typed in the field, not as returned by the server.
			intent.putExtra("tel", phoneNumEdit.getText().toString());
			startActivity(intent);
		}
	}


	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Every failure, whatever the function, is shown to the user as errText in a toast.
		AppUtil.showToast(TakeAwayOrderConfirmActivity.this, errText);
	}
	
	
	/**
	 * Maps each store id to that store's mark and returns null when there are no stores. If a
	 * store id repeats, the later store's mark replaces the earlier one.
	 */
	private HashMap<String, String> getComment(){
		HashMap<String, String> hs = new HashMap<String, String>();
		if(mCheck.getStoreList() != null && mCheck.getStoreList().size() > 0){
			for(TakeAwayStore s : mCheck.getStoreList()){
				hs.put(s.getStore_id(), s.getMark());
			}
		}else{
			return null;
		}
		return hs;
	}
	
	/**
	 * The checks run in order and the first matching branch decides.
	 */
	private boolean checkEmpty(){
		// Contact name, phone and verification code are required in that order, and only the first
		// missing one is reported.
		if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
			AppUtil.showToast(TakeAwayOrderConfirmActivity.this, "请输入联系人姓名");
		} else if (TextUtils.isEmpty(phoneNumEdit.getText().toString())) {
			AppUtil.showToast(TakeAwayOrderConfirmActivity.this, "请输入联系人电话");
		} else if (TextUtils.isEmpty(identifyEdit.getText().toString())) {
			AppUtil.showToast(TakeAwayOrderConfirmActivity.this, getResources().getString(R.string.regist_input_verify_code));
		} else if (billGroup.getCheckedRadioButtonId() == R.id.take_away_order_bill_need_btn
				&& billHeaderSpin.getSelectedItem().toString().equals(getResources().getString(R.string.company))) {
			if (TextUtils.isEmpty(billHeadEdit.getText().toString())) {
				AppUtil.showToast(TakeAwayOrderConfirmActivity.this, getResources().getString(R.string.shopping_order_confirm_need_input_title));
			}else{
				return true;
			}
		}else if(mRgShippingType.getCheckedRadioButtonId() == -1){
			AppUtil.showToast(TakeAwayOrderConfirmActivity.this, "请选择配送方式");
		}else {
			return true;
		}
		return false;
	}
	
	
	private int getDistritId() {
		String[] distrit = getResources().getStringArray(R.array.district);
		for (int i = 0; i < distrit.length; i++) {
			if (distrit[i].equals(StaticInfo.mHsCodeArea.get(mCheck.getDistrict_id()))) {
				return i;
			}
		}
		return 0;
	}
}
