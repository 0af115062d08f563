/*
 * Runs a screen for composing a public event: a rich-text editor for the description, plus fields
 * for theme, time range, signup deadline, address, fee and participant settings. onCreate reads
 * its extras from the launching intent or from saved state, then findViews wires the clicks and
 * initRTEditor registers the toolbars and editor with RTManager. Clicking a time field opens a
 * wheel popup built by initPopupWindow, and the type and isLoadEndTimePop fields decide where a
 * confirmed time goes. onActivityResult lets RTManager handle its own results first, then handles
 * file save/load and the reply from the address picker.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.util.FileHelper;
import com.melvelix.customer.widget.WheelTimeItemHourM;
import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.api.RTMediaFactoryImpl;
import com.onegravity.rteditor.api.RTProxyImpl;
import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.media.MediaUtils;
import com.onegravity.rteditor.toolbar.HorizontalRTToolbar;

import java.io.File;

public class PublicEventActivity extends BaseActivity implements OnClickListener{

	/**
	 * Request codes that onActivityResult compares to choose between writing the editor's HTML to
	 * a file and loading HTML into it.
	 */
	private static final int REQUEST_LOAD_FILE = 1;
	private static final int REQUEST_SAVE_FILE = 2;
	private EditText thmeTitleEdit;
	private TextView eventTimeRangeText;// 活动时间范围
	private TextView signupEndTimeText;// 报名截止时间
	private EditText eventAddressEdit;// 详细地址

	private LinearLayout eventFeeLin;//费用线性布局
	private TextView eventFeeText;// 费用
	private LinearLayout signUserEditItemLin;//参加者设置
	private TextView signUserEditItemStatusText;

	private RTEditText mRTMessageField;
	private RTManager mRTManager;

	private boolean mUseDarkTheme;
	private boolean mSplitToolbar;

	String subject = "";
	/**
	 * When non-null, seeds the editor in initRTEditor; after recreation it stays null, so the
	 * editor is not re-seeded from here.
	 */
	String message = null;
	String signature = null;

	/** 时间选择工具类的实例 */
	private WheelTimeItemHourM wheelTimeItem;

	private PopupWindow timeSelectPop;// 时间选择 弹出框

	/**
	 * False while the popup collects the start time and true while it collects the end time; it is
	 * reset by a click on the time-range field and set once a start time is confirmed.
	 */
	private boolean isLoadEndTimePop = false;// 是否加载选择结束时间的popwindow
	private String eventStartTime;// 开始时间
	private String eventEndTime; // 结束时间

	/**
	 * yearMonth, hourStr and minuteStr hold the last values reported by the wheel callback; the OK
	 * handler joins the date part of yearMonth with hourStr:minuteStr.
	 */
	private String yearMonth; // 时间
	private String hourStr; // 小时
	private String minuteStr; // 分钟
	
	private int type = 1;// 1 为选择活动时间  2选择报名截止时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// On first launch the values come from intent extras; on recreation they come from the
		// saved bundle.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			subject = getStringExtra(intent, "subject");
			message = getStringExtra(intent, "message");
			signature = getStringExtra(intent, "signature");
			mUseDarkTheme = intent.getBooleanExtra("mUseDarkTheme", false);
			mSplitToolbar = intent.getBooleanExtra("mSplitToolbar", false);
		} else {
			subject = savedInstanceState.getString("subject", "");
			mUseDarkTheme = savedInstanceState.getBoolean("mUseDarkTheme", false);
			mSplitToolbar = savedInstanceState.getBoolean("mSplitToolbar", false);
		}
		// The theme is set before super.onCreate and setContentView so that the inflated layout
		// uses it.
		setTheme(R.style.ThemeLight);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_event);
		findViews();
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "发表活动", "发布");
		// This must run after setContentView, because it looks up the toolbar and editor views in
		// the layout.
		initRTEditor(savedInstanceState);
		
		
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PublicEventActivity.this.finish();
			}
		});
		
		getActionBarRightText().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing only displays the editor content, converted to HTML, as a toast.
				String richMessage = mRTMessageField.getText(RTFormat.HTML);
				AppUtil.showToast(PublicEventActivity.this, richMessage);
			}
		});
	}
	
	
	private void findViews() { 
		findViewById(R.id.public_event_address_detail_map_img).setOnClickListener(this);
		
		thmeTitleEdit = (EditText) findViewById(R.id.public_event_theme_content);// 主题
		eventTimeRangeText = (TextView) findViewById(R.id.public_event_time_content);// 活动时间范围
		signupEndTimeText= (TextView) findViewById(R.id.public_event_signtime_content);//报名口截止时间
		eventAddressEdit= (EditText) findViewById(R.id.public_event_address_detail_content);// 详细地址
		
		eventFeeLin = (LinearLayout)findViewById(R.id.public_event_fee_lin);//费用线性布局
		eventFeeText= (TextView) findViewById(R.id.public_event_fee_content);// 费用
		signUserEditItemLin = (LinearLayout)findViewById(R.id.public_event_signterm_lin);//参加者设置
		signUserEditItemStatusText  = (TextView)findViewById(R.id.public_event_signterm_content);//参加者设置 相关信息
		
		//添加点击事件
		eventTimeRangeText.setOnClickListener(this);
		signupEndTimeText.setOnClickListener(this);
		eventFeeLin.setOnClickListener(this);
		signUserEditItemLin.setOnClickListener(this);
	}

	public void initRTEditor(Bundle savedInstanceState)// 初始化编辑器
	{
		/********************* Layout & create/set RTManager ******************************/
		// create RTManager & set toolbar, editor, media factory and proxy
		RTApi rtApi = new RTApi(this, new RTProxyImpl(this), new RTMediaFactoryImpl(this, true));
		// RTManager gets the same bundle so it can restore its own state; on first launch the
		// bundle is null.
		mRTManager = new RTManager(rtApi, savedInstanceState);

		// register toolbar
		ViewGroup toolbarContainer = (ViewGroup) findViewById(R.id.rte_toolbar_container);
		HorizontalRTToolbar rtToolbar0 = (HorizontalRTToolbar) findViewById(R.id.rte_toolbar);
		// Each toolbar is optional in the layout; only the ones found are registered, all in one
		// shared container.
		if (rtToolbar0 != null) {
			mRTManager.registerToolbar(toolbarContainer, rtToolbar0);
		}

		HorizontalRTToolbar rtToolbar1 = (HorizontalRTToolbar) findViewById(R.id.rte_toolbar_character);
		if (rtToolbar1 != null) {
			mRTManager.registerToolbar(toolbarContainer, rtToolbar1);
		}

		HorizontalRTToolbar rtToolbar2 = (HorizontalRTToolbar) findViewById(R.id.rte_toolbar_paragraph);
		if (rtToolbar2 != null) {
			mRTManager.registerToolbar(toolbarContainer, rtToolbar2);
		}

		// register 1st EditText (used for message)
		mRTMessageField = (RTEditText) findViewById(R.id.rtEditText_1);
		mRTManager.registerEditor(mRTMessageField, true);
		if (message != null) {
			mRTMessageField.setRichTextEditing(true, message);
		}
	}

	/**
	 * Returns "" for a missing extra, so on first launch subject, message and signature are never
	 * null.
	 */
	private String getStringExtra(Intent intent, String key) {
		String result = intent.getStringExtra(key);
		return (result != null) ? result : "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRTManager != null) {
			mRTManager.onDestroy(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the editor state into the bundle that initRTEditor hands back to the new
		// RTManager after recreation.
		mRTManager.onSaveInstanceState(outState);
		outState.putBoolean("mUseDarkTheme", mUseDarkTheme);
		outState.putBoolean("mSplitToolbar", mSplitToolbar);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// activity result handled by RTManager
		if (mRTManager != null && mRTManager.onActivityResult(requestCode, resultCode, data)) {
			return;
		}

		// Results RTManager consumed have already returned; below, file handling needs RESULT_OK
		// and a non-null data path.
		if (resultCode == RESULT_OK && data != null && data.getData() != null && data.getData().getPath() != null) {
			String chosenPath = data.getData().getPath();

			// For a save, a unique file is made from the chosen path and "subject.html", then
			// "subject_" in its absolute path becomes "message_", so the HTML is written under a
			// message_ name.
			if (requestCode == REQUEST_SAVE_FILE) {
				// save 1st EditText to file

				// use subject content for file name
				File file = MediaUtils.createUniqueFile(new File(chosenPath), "subject.html", true);
				// replace "subject" with "message"
				file = new File(file.getAbsolutePath().replace("subject_", "message_"));

				String html = mRTMessageField.getText(RTFormat.HTML);

				FileHelper.save(this, file, html);

			} else if (requestCode == REQUEST_LOAD_FILE) {
				// replace "signature"/"message" with "subject"
				if (chosenPath.contains("message_")) {
					chosenPath = chosenPath.replace("message_", "subject_");
				} else if (chosenPath.contains("signature_")) {
					chosenPath = chosenPath.replace("signature_", "subject_");
				}

				// For a load, a path with message_ or signature_ is first turned into subject_,
				// and then subject_ becomes message_; for example "x/signature_1.html" goes to
				// "x/subject_1.html" and then to "x/message_1.html". A path with none of these
				// markers shows load_failure_1.
				if (chosenPath.contains("subject_")) {
					// load Html
					// replace "subject" with "message"
					chosenPath = chosenPath.replace("subject_", "message_");
					String html = FileHelper.load(this, chosenPath);

					// set html to 1st EditText
					mRTMessageField.setRichTextEditing(true, html);
				} else {
					// error
					Toast.makeText(this, R.string.load_failure_1, Toast.LENGTH_LONG).show();
				}
			}
		}else if(resultCode == 1000){//从地址选择页面回调
			// The address picker is recognised by result code 1000, not by request code; only its
			// "address" extra reaches the address field.
			if(data != null){
				String roadStr= data.getStringExtra("address");
				String cityStr= data.getStringExtra("city");
				String districtStr= data.getStringExtra("name");
				eventAddressEdit.setText(roadStr);
			}
			
		}
	}
	@Override
	public void onClick(View v) {
		// One Intent is shared by all branches; only the navigation cases fill it in.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.public_event_time_content:// 活动时间范围
			// Type 1 starts the two-step start-then-end selection, so the end-time flag is cleared
			// first.
			type = 1;
			isLoadEndTimePop =false;
			initPopupWindow("活动开始时间");
			break;
		case R.id.public_event_signtime_content:// 报名口截止时间
			type = 2;
			// The signup deadline uses type 2 and an empty title; the end-time flag is left alone
			// because type 2 never reads it.
			initPopupWindow("");//初始化弹出框
			
			break;
		case R.id.public_event_address_detail_map_img:// 地图选择按钮
			intent.setClass(PublicEventActivity.this, PublicEventAddressActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.public_event_fee_lin:// 费用
			intent.setClass(PublicEventActivity.this, PublicEventFeeItemActivity.class);
			// The fee and participant screens are started without expecting a result.
			startActivity(intent);
			break;
		case R.id.public_event_signterm_lin:// 参加者设置
			intent.setClass(PublicEventActivity.this, PublicEventJonerSetActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Relaunches this activity with the current HTML as the "message" extra and the same theme and
	 * toolbar flags, then finishes, so the new instance seeds its editor from the intent.
	 */
	private void restart() {
		String message = mRTMessageField.getText(RTFormat.HTML);
		Intent intent = new Intent(this, getClass())
				.putExtra("mUseDarkTheme", mUseDarkTheme)
				.putExtra("mSplitToolbar", mSplitToolbar)
				.putExtra("message", message);
						
		startActivity(intent);
		
		finish();
	}

	/**
	 * 初始化弹出框
	 * 
	 * @param showtitleStr
	 *            显示title
	 */

	private void initPopupWindow(String showtitleStr) {
		// Each call builds a new wheel and a new popup and replaces timeSelectPop; confirming a
		// start time calls this again for the end time.
		wheelTimeItem = new WheelTimeItemHourM(PublicEventActivity.this);
		wheelTimeItem.setCallBack(new WheelTimeItemHourM.WheelTimeCallBack() { // 回调函数
					@Override
					public void timeChange(String strtime, String hourStr, String mineStr) {
						yearMonth = strtime;
						PublicEventActivity.this.hourStr = hourStr;
						PublicEventActivity.this.minuteStr = mineStr;

					}
				});
		wheelTimeItem.init();
		View view = LayoutInflater.from(this).inflate(R.layout.pop_public_event_time, null);
		timeSelectPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		timeSelectPop.setBackgroundDrawable(new BitmapDrawable());
		timeSelectPop.setOutsideTouchable(true);
		timeSelectPop.setFocusable(true);
		LinearLayout timelin = (LinearLayout) view.findViewById(R.id.pop_event_time_wheel_lin);// 时间选则线性布局
		TextView cancel = (TextView) view.findViewById(R.id.pop_event_time_cancel);
		TextView ok = (TextView) view.findViewById(R.id.pop_event_time_ok);
		TextView titleLabel = (TextView) view.findViewById(R.id.pop_event_time_title_label);
		titleLabel.setText(showtitleStr);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The container is cleared before the fresh wheel is added, so only one wheel is shown.
		timelin.removeAllViews();
		timelin.addView(wheelTimeItem, params);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while building the times is caught, which leaves the popup open
				// and the fields unchanged.
				try {
					// times[0] is the part of yearMonth before the first space; with yearMonth "A
					// B", hour "9" and minute "30" the stored time is "A 9:30".
					String[] times = yearMonth.split(" ");
					if(type==1){
						if (isLoadEndTimePop) {// 加载结束时间
							eventEndTime = times[0] + " " + hourStr + ":" + minuteStr;
							// When the end is not after the start, a toast is shown and the popup
							// stays open for another pick.
							if (DateUtil.isEndDateAfterStartDate(eventStartTime, eventEndTime)) {
								// Each half of the range drops everything up to and including its
								// first '-', so "a-b 9:30" is shown as "b 9:30".
								eventTimeRangeText.setText(eventStartTime.substring(eventStartTime.indexOf("-") + 1) + "~"
										+ eventEndTime.substring(eventEndTime.indexOf("-") + 1));
								if (timeSelectPop != null && timeSelectPop.isShowing()) {
									timeSelectPop.dismiss();
								}
							} else {
								AppUtil.showToast(PublicEventActivity.this,"结束时间不能小于开始时间");
							}
						} else {
							eventStartTime = times[0] + " " + hourStr + ":" + minuteStr;
							// Only the start is stored here; the range text stays unchanged until
							// an end time passes the check.
							isLoadEndTimePop = true;
							if (timeSelectPop != null && timeSelectPop.isShowing()) {
								timeSelectPop.dismiss();
							}
							initPopupWindow("活动结束时间");
						}
					}else{//报名截止时间选择
						// The signup deadline is written directly, without comparing it to the
						// event times.
						signupEndTimeText.setText(times[0] + " " + hourStr + ":" + minuteStr);
						if (timeSelectPop != null && timeSelectPop.isShowing()) {
							timeSelectPop.dismiss();
						}
					}
				} catch (Exception e) {
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeSelectPop != null && timeSelectPop.isShowing()) {
					timeSelectPop.dismiss();
				}

			}
		});
		// The popup is shown at the bottom of the window, using the action bar's custom view as
		// the anchor.
		timeSelectPop.showAtLocation(getSupportActionBar().getCustomView(), Gravity.BOTTOM, 0, 0);
	}
}
