/*
 * Shows the confirmation screen for a booked dining room and dish order and submits it. The
 * BookedCheckOrder passed in the intent fills the contact fields, the counts, the price lines and
 * one detail row per room and per dish. A wheel popup picks the date, time and party size; these
 * values are read back from the LocationUtil singleton both for the summary text and for
 * submission. Submit validates the contact input, gathers the optional second diner, invoice,
 * remark, delivery switch and time, and calls commitOrder on the booking service. Results come
 * back through IUserCallBack, and a Timer posting to a main-thread Handler runs the verification
 * code countdown.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.cart.BookedCheckOrder;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.shoppinglist.OrderConfirmPrice;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.util.StringHandleUtil;
import com.melvelix.customer.widget.CookDetailItem;
import com.melvelix.customer.widget.WheelTimeItem;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ClassName: CookOrderConfirmActivity <br/>
 * Function: 确认订单页面 <br/>
 */
@SuppressLint("NewApi")
public class CookOrderConfirmActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
		IUserCallBack {

	private EditText linkManNameEdit;
	private EditText linkManPhoneEdit;
	private RadioGroup mRadioGroup;
	private LinearLayout identifySendLin;
	private Button identifySendBtn;
	private CheckBox eatManSelectCheck;
	private LinearLayout eatManLin;
	private EditText eatManNameEdit;
	private EditText eatManPhoneEdit;
	private EditText identifyInputEdit;
	private Switch eatManSwitch;
	private Button billNeedBtn;
	private Button billUnNeedBtn;
	private RelativeLayout billHeaderLin;
	private EditText billHeaderEdit;
	private Spinner billHeaderSpinner;
	private EditText remarkEdit;
	private TextView totalMoneyText;
	private TextView roomCountText;
	private TextView cookCountText;
	private TextView cookMoneyText;
	private TextView sendMoneyText;
	private TextView dishCouponText;
	private LinearLayout roomDetailListLin;
	private LinearLayout cookDetailListLin;
	private RadioGroup mSexRadio;
	private LinearLayout bottomLin;
	private IUserService mService;
	private RadioGroup mRgInvoice;
	private LinearLayout mDateLl;
	private PopupWindow mPopupWindow;
	private TextView mDate;
	private IBookCartService mBookService;
	/**
	 * Comes from the "check_order" intent extra and must be non-null, since refreshUI and
	 * initPopupWindow dereference it without a check.
	 */
	private BookedCheckOrder mCheckOrder;
	private OrderItem mOrder;
	private WheelTimeItem wheelTimeItem;
	private static final String PREF_NAME = "SwitchButtonDemo";
	private static final String PREF_THEME = "isDark";
	/**
	 * Passed to the wheel in initPopupWindow, so it must be read from the intent before that
	 * method runs.
	 */
	private String useMaxDate;
	/**
	 * Number of countdown ticks; with a 1000 ms period this gives roughly a 60 second lockout
	 * between code requests.
	 */
	private final int SEND_CODE_TIME = 60;
	private int mSendTime = SEND_CODE_TIME;
	/**
	 * Recreated after each finished countdown, because the Handler nulls it once it cancels it.
	 */
	private TimerTask mTimerTask;
	/**
	 * A single Timer thread shared by every countdown; it is cancelled in onDestroy so no tick
	 * reaches the Handler after the screen is gone.
	 */
	private Timer mTimer = new Timer();
	
	/**
	 * getViewID must run before refreshUI, because refreshUI writes into the views it finds and
	 * reads mCheckOrder, which it loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(PREF_THEME, false);
		setContentView(R.layout.activity_cook_order_confirm);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getString(R.string.cook_order_title_label), "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getViewID();
		refreshUI();
	}

	/**
	 * Intent extras are read before initPopupWindow is called, and mDate is looked up before it
	 * too, since that method configures the wheel from mCheckOrder and useMaxDate and writes the
	 * summary into mDate.
	 */
	private void getViewID() {
		mService = new UserServiceImpl(this);
		mBookService = new BookingCartServiceImpl(this);
		mCheckOrder = (BookedCheckOrder) getIntent().getSerializableExtra(
				"check_order");
		useMaxDate = getIntent().getStringExtra("max_use_date");
		linkManNameEdit = (EditText) findViewById(R.id.cook_order_linkman_name_edit);
		linkManPhoneEdit = (EditText) findViewById(R.id.cook_order_linkman_num_edit);
		mRadioGroup = (RadioGroup) findViewById(R.id.cook_order_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		identifySendLin = (LinearLayout) findViewById(R.id.cook_order_sendIdentify_lin);
		identifySendBtn = (Button) findViewById(R.id.cook_order_identifysen_btn);
		identifySendBtn.setOnClickListener(this);
		identifyInputEdit = (EditText) findViewById(R.id.cook_order_identifysen_edit);
		eatManSelectCheck = (CheckBox) findViewById(R.id.cook_order_other_check);
		eatManSelectCheck.setOnCheckedChangeListener(this);
		eatManLin = (LinearLayout) findViewById(R.id.cook_order_other_lin);
		eatManNameEdit = (EditText) findViewById(R.id.cook_order_eatman_name_edit);
		eatManPhoneEdit = (EditText) findViewById(R.id.cook_order_eatman_num_edit);
		eatManSwitch = (Switch) findViewById(R.id.cook_order_switch);
		billNeedBtn = (Button) findViewById(R.id.cook_order_bill_need_btn);
		billNeedBtn.setOnClickListener(this);
		billUnNeedBtn = (Button) findViewById(R.id.cook_order_bill_unneed_btn);
		billUnNeedBtn.setOnClickListener(this);
		billHeaderLin = (RelativeLayout) findViewById(R.id.cook_order_bill_headeredit_lin);
		// The invoice header row starts hidden; the need and no-need bill buttons toggle it, and
		// checkEmpty checks the title only while the row is visible.
		billHeaderLin.setVisibility(View.GONE);
		billHeaderEdit = (EditText) findViewById(R.id.cook_order_bill_edit);
		billHeaderSpinner = (Spinner) findViewById(R.id.cook_order_bill_spiner);
		remarkEdit = (EditText) findViewById(R.id.cook_order_remark_edit);
		totalMoneyText = (TextView) findViewById(R.id.cook_order_totalmoney_text);
		roomCountText = (TextView) findViewById(R.id.cook_order_roomcount_text);
		cookCountText = (TextView) findViewById(R.id.cook_order_dishcount_text);
		cookMoneyText = (TextView) findViewById(R.id.cook_order_roommoney_text);
		sendMoneyText = (TextView) findViewById(R.id.cook_order_sendmoney_text);
		dishCouponText = (TextView) findViewById(R.id.cook_order_dishcoupon_text);
		roomDetailListLin = (LinearLayout) findViewById(R.id.cook_order_room_list_lin);
		cookDetailListLin = (LinearLayout) findViewById(R.id.cook_order_dish_list_lin);
		mSexRadio = (RadioGroup) findViewById(R.id.other_link_radiogroup);
		bottomLin = (LinearLayout) findViewById(R.id.take_away_order_submit_lin);
		mRgInvoice = (RadioGroup) findViewById(R.id.take_away_radiogroup);
		mDateLl = (LinearLayout)findViewById(R.id.dinnerroom_detail_shopaddress_lin);
		mDate = (TextView) findViewById(R.id.order_confirm_date);
		initPopupWindow();
		findViewById(R.id.dinnerroom_detail_shopaddress_lin).setOnClickListener(this);
		bottomLin.setOnClickListener(this);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.textView1,
				getResources().getStringArray(R.array.invoiceType));
		arrayAdapter
				.setDropDownViewResource(R.layout.spinner_bg_gray);
		billHeaderSpinner.setAdapter(arrayAdapter);
		// The track drawable depends on the switch state, so this listener repaints it on every
		// toggle.
		eatManSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					eatManSwitch.setTrackDrawable(getResources()
							.getDrawable(R.drawable.orderform_off));
					eatManSwitch.setThumbDrawable(getResources()
							.getDrawable(R.drawable.orderform_circle));
				} else {
					eatManSwitch.setTrackDrawable(getResources()
							.getDrawable(R.drawable.orderform_on));
					eatManSwitch.setThumbDrawable(getResources()
							.getDrawable(R.drawable.orderform_circle));
				}
			}
		});
		// Called after the listener is attached, so the drawables are applied whenever this
		// changes the state; a checked switch submits is_send "2", an unchecked one "0".
		eatManSwitch.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.dinnerroom_detail_shopaddress_lin:
			mPopupWindow.showAsDropDown(mDateLl);
			break;
		case R.id.take_away_order_submit_lin:
			// Nothing is sent unless checkEmpty passes; it shows its own toast and stops at the
			// first missing field.
			if (checkEmpty()) {
				String username = linkManNameEdit.getText().toString();
				String tel = linkManPhoneEdit.getText().toString();
				String verify_code = identifyInputEdit.getText().toString();
				// Any checked id other than the male button, including no selection (-1), yields
				// the female value.
				String sex;
				if (mRadioGroup.getCheckedRadioButtonId() == R.id.link_order_man_btn)
					sex = "男";
				else
					sex = "女";
				String other_user = null;
				String other_tel = null;
				String other_sex = null;
				// When the other-diner box is unchecked, the three other_* values stay null and
				// are passed to commitOrder as null.
				if (eatManSelectCheck.isChecked()){
					other_user = eatManNameEdit.getText().toString();
					other_tel = eatManPhoneEdit.getText().toString();
					if (mSexRadio.getCheckedRadioButtonId() == R.id.other_link_man_btn)
						other_sex = "男";
					else
						other_sex = "女";
				}
				String invoiceType = null;
				String invoiceTitle = null;
				// Invoice type and title are sent only when the invoice group's checked id is the
				// need-bill button; otherwise both go out as null.
				if (mRgInvoice.getCheckedRadioButtonId() == R.id.cook_order_bill_need_btn) {
					invoiceType = billHeaderSpinner.getSelectedItem()
							.toString();
					invoiceTitle = billHeaderEdit.getText().toString();
				}
				String comment = remarkEdit.getText().toString();
				String is_send;
				if (eatManSwitch.isChecked()){
					is_send = "2";
				}else{
					is_send = "0";
				}
				// Keeps the text before the first space as a yyyy.MM.dd date, rewrites it as
				// yyyy-MM-dd, then appends a space, the booked time and ":00", so a time of
				// "18:30" ends as "… 18:30:00".
				String selecDate = LocationUtil.getInstance().getBookDinnerDate().split(" ")[0];
	  			String useDate = DateUtil.date2str(DateUtil.str2date(selecDate, "yyyy.MM.dd"), "yyyy-MM-dd")+" ";
	  			useDate +=LocationUtil.getInstance().getBookDinnerTime()+":00";
				String userNum = null;
				// the last wheel entry stands for "more than ten" guests
				if ((LocationUtil.getInstance().getBookDinnerPersonNumItem() == wheelTimeItem.getPersonCountAdapter()
                        .getItemsCount() - 1))
	            {
                    userNum = "11";
	            } else
	            {
	                userNum = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
	            }
				// The order is submitted only when DateUtil.checkLateToNow accepts the built time;
				// otherwise a toast asks the user to pick the time again.
				if (DateUtil.checkLateToNow(useDate)){
					mBookService.commitOrder(null, username, tel, verify_code, sex, other_user, other_tel, other_sex, is_send, invoiceType,
							invoiceTitle, comment, useDate, userNum);
					}else{
						AppUtil.showToast(this, "请重新选择时间");
					}
			}
			break;
		case R.id.cook_order_identifysen_btn:
			// The phone must be non-empty and exactly 11 characters long before a code is
			// requested.
			if (TextUtils.isEmpty(linkManPhoneEdit.getText().toString())) {
				AppUtil.showToast(this, getResources().getString(
						R.string.regist_input_tel_not_null));
			} else {
				if (linkManPhoneEdit.getText().toString().length() != 11) {
					AppUtil.showToast(this, getResources().getString(
							R.string.regist_input_tel_wrong));
				} else {
					// The button stays unclickable until the Handler's countdown reaches zero,
					// which prevents a second request during the lockout.
					identifySendBtn.setClickable(false);
					identifySendBtn.setTextColor(getResources().getColor(R.color.app_line)); 
					if (mTimerTask == null) {
						mTimerTask = new MyTimerTask();
					}
					// Starts with no delay, so the first tick shows the full count at once, then
					// repeats every 1000 ms.
					mTimer.schedule(mTimerTask, 0, 1000);
					mService.sendVercode(linkManPhoneEdit.getText().toString(),
							"0");
				}
			}
			break;
		case R.id.cook_order_bill_need_btn:
			billHeaderLin.setVisibility(View.VISIBLE);
			break;
		case R.id.cook_order_bill_unneed_btn:
			billHeaderLin.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the Timer's background thread, so it only posts an empty message and leaves all view
	 * changes to mHandler on the main thread.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Fills the header values from mCheckOrder; a null room or dish list leaves its count text
	 * unchanged.
	 */
	private void refreshUI() {
		linkManNameEdit.setText(mCheckOrder.getUsername());
		linkManPhoneEdit.setText(mCheckOrder.getTelephone());
		totalMoneyText.setText(getResources().getString(
				R.string.product_old_price, mCheckOrder.getTotal()));
		if (mCheckOrder.getDining_products() != null) {
			int count = 0;
			for (DinnerRoom item : mCheckOrder.getDining_products()) {
				// Quantities arrive as strings; a non-numeric one makes Integer.parseInt throw
				// NumberFormatException.
				count += Integer.parseInt(item.getQuantity());
			}
			roomCountText.setText(count + "");
		}
		if (mCheckOrder.getDish_products() != null) {
			int count = 0;
			for (Dish item : mCheckOrder.getDish_products()) {
				count += Integer.parseInt(item.getQuantity());
			}
			cookCountText.setText(count + "");
		}
		double mOtherPrice = 0;
		// Skips the "total" and "shipping" lines, shows "sub_total" as the cook money, and adds
		// every other line into one sum; for example, lines of -10 and -5 show -15 as the coupon
		// amount.
		for (OrderConfirmPrice item : mCheckOrder.getTotals()) {
			if (!item.getCode().equals("total") && !item.getCode().equals("shipping")) {
				if (item.getCode().equals("sub_total")) {
					cookMoneyText.setText(getResources().getString(R.string.product_old_price,
									                       CommonUtils.getDecimal(item.getText(), 2)));
				} else {
					mOtherPrice +=Double.valueOf(item.getText());
				}
			}
			// Written on each pass, so the text ends with the final sum; an empty totals list
			// leaves the coupon text unchanged.
			dishCouponText.setText(getResources().getString(R.string.product_old_price,
											CommonUtils.getDecimal(mOtherPrice+"", 2)));
		}
		initSeatList();
		initBookedCookList();
	}

	/**
	 * Appends one CookDetailItem per room showing its name, quantity and VIP price; addView
	 * appends, so calling this again would duplicate the rows.
	 */
	private void initSeatList() {
		if ((mCheckOrder.getDining_products() != null)
				&& (mCheckOrder.getDining_products().size() > 0)) {
			for (int i = 0; i < mCheckOrder.getDining_products().size(); i++) {
				DinnerRoom data = mCheckOrder.getDining_products().get(
						i);
				CookDetailItem item = new CookDetailItem(this);
				item.getCookName().setText(
						data.getName());
				item.getCookCount().setText(
						data.getQuantity());
				item.getCookMoney().setText(
						getResources().getString(R.string.product_old_price,
								data.getVip_price()));
				roomDetailListLin.addView(item);
			}
		}
	}

	/**
	 * Same row building as initSeatList, but for the dish list and into the dish container.
	 */
	private void initBookedCookList() {
		if ((mCheckOrder.getDish_products() != null)
				&& (mCheckOrder.getDish_products().size() > 0)) {
			for (int i = 0; i < mCheckOrder.getDish_products().size(); i++) {
				Dish data = mCheckOrder.getDish_products()
						.get(i);
				CookDetailItem item = new CookDetailItem(this);
				item.getCookName().setText(
						data.getName());
				item.getCookCount().setText(
						data.getQuantity());
				item.getCookMoney().setText(
						getResources().getString(R.string.product_old_price,
								data.getVip_price()));
				cookDetailListLin.addView(item);
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) CookOrderConfirmActivity.this
				.findViewById(radioButtonId);
	}

	/**
	 * Returns false after showing a toast for the first failing check: contact name, then contact
	 * phone, then the invoice title.
	 */
	private boolean checkEmpty() {
		if (TextUtils.isEmpty(linkManNameEdit.getText().toString())) {
			AppUtil.showToast(this, "请输入联系人姓名");
			return false;
		}
		if (TextUtils.isEmpty(linkManPhoneEdit.getText().toString())) {
			AppUtil.showToast(this, "请输入联系人电话");
			return false;
		}
		// The company-title check runs only when the verification code field is non-empty and the
		// invoice header row is visible, and fails only if the company type is chosen with an
		// empty title.
		if (!TextUtils.isEmpty(identifyInputEdit.getText().toString())
				&& (billHeaderLin.getVisibility() == View.VISIBLE) ) {
			if (billHeaderSpinner.getSelectedItem().toString()
					.equals(getResources().getString(R.string.company))
					&& TextUtils.isEmpty(billHeaderEdit.getText().toString())) {
				AppUtil.showToast(
						this,
						getResources().getString(
								R.string.shopping_order_confirm_need_input_title));
				return false;
			}
		}
		return true;
	}

	/**
	 * Registered only on the other-diner checkbox, whose state shows or hides the extra diner
	 * fields.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isChecked()) {
			eatManLin.setVisibility(View.VISIBLE);
		} else {
			eatManLin.setVisibility(View.GONE);
		}
	}
	/**
	 * The page name comes from the action bar title, so onPause must use the same text to close
	 * the page that StatService started here.
	 */
	@Override
	protected void onResume()
    {
	    super.onResume();
	    StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }
	@Override
	protected void onPause()
    {
	    super.onPause();
	    StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
	@Override
	protected void onDestroy()
    {
	    // Cancelling before super.onDestroy stops the countdown thread, which would otherwise keep
	    // posting to the Handler.
	    mTimer.cancel();
	    super.onDestroy();
    }
	/**
	 * Builds the full-screen date, time and party-size picker and shows the current booking choice
	 * in mDate.
	 */
	private void initPopupWindow()
    {
        wheelTimeItem = new WheelTimeItem(this);
        // The max date and open hours are set before init, which builds the wheel from them.
        wheelTimeItem.setUseMaxDate(useMaxDate);
        wheelTimeItem.setOpenHours(mCheckOrder.getOpen_time_range());
        wheelTimeItem.init();
        wheelTimeItem.initWheelPosition(true);
        View v = LayoutInflater.from(this).inflate(R.layout.dinnerroom_wheel_dialog_layout, null);
        mPopupWindow = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with the outside-touchable and focusable settings, a background drawable lets a
        // touch outside the content or the back key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        LinearLayout lin = (LinearLayout)v.findViewById(R.id.activity_book_dinner_wheel_lin);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the container before adding the wheel, so it holds only this one child.
        lin.removeAllViews();
        lin.addView(wheelTimeItem, lp);
        Button confirmBtn = (Button)v.findViewById(R.id.dinner_room_confirm_btn);
        // Confirm closes the popup and rewrites the summary as formatted date/time/persons from
        // LocationUtil, the same values onClick submits.
        confirmBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if(mPopupWindow != null && mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }
                mDate.setText(StringHandleUtil.getFormatDate(LocationUtil.getInstance().getBookDinnerDate())+"/"+LocationUtil.getInstance().getBookDinnerTime()+"/"+LocationUtil.getInstance().getBookDinnerPersonNum());
            }
        });
        Log.d("ccc", "222222222"+ LocationUtil.getInstance().getBookDinnerDate());
        mDate.setText(StringHandleUtil.getFormatDate(LocationUtil.getInstance().getBookDinnerDate())+"/"+LocationUtil.getInstance().getBookDinnerTime()+"/"+LocationUtil.getInstance().getBookDinnerPersonNum());
    }
	
	 /**
	  * Created during construction on the main thread, so handleMessage runs there and may update
	  * identifySendBtn safely from Timer ticks.
	  */
	 private final Handler mHandler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	        	// The first tick shows 60 and decrements, and the 60th shows 1; the next tick, 60
	        	// s after the first, finds 0, restores the button, resets the count and cancels
	        	// and drops the task.
	        	if (mSendTime == 0) {
	        		identifySendBtn.setText(getResources().getString(R.string.regist_send_code));
	        		mSendTime = SEND_CODE_TIME;
	        		identifySendBtn.setClickable(true);
	        		mTimerTask.cancel();
	        		identifySendBtn.setTextColor(Color.BLACK);
	        		mTimerTask = null;
	        	}else{
	        		identifySendBtn.setText(getResources().getString(R.string.regist_send_code_left_time,mSendTime));
	        		mSendTime--;
				}
	        }
	    };

	/**
	 * Dispatches on the service method name; a successful sendVercode needs no action because the
	 * countdown has already started.
	 */
	@Override
	public void onSuccess(Object data, String fucName) {
		if (fucName.equals("sendVercode")) {
		}

		else if (fucName.equals("commitOrder")) {
			// A non-null result is an OrderItem; its order number and total, along with the
			// contact phone, are handed to CookOrderPayActivity.
			if (data != null) {
				mOrder = (OrderItem) data;
				Intent intent = new Intent();
				intent.setClass(this, CookOrderPayActivity.class);
				intent.putExtra("order_no",
						mOrder.getOrder_no());
				intent.putExtra("total", mOrder.getTotal());
				intent.putExtra("tel", linkManPhoneEdit.getText().toString());
				startActivity(intent);
			}
		}
	}

	/**
	 * Every failed call, whether a code request or an order commit, only shows the service's error
	 * text.
	 */
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
	}
}
