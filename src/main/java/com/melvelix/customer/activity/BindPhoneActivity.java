/*
 * Lets the user bind a phone number: they request an SMS verification code and submit it through
 * IUserService, and results come back through the IUserCallBack methods. Tapping the send-code
 * view starts a one-second Timer whose task only posts to mHandler. The handler runs on the main
 * thread, rewrites the label with the remaining seconds and re-enables the view when the count
 * ends. A successful bindMobile result stores "1" under telephone_validate in shared preferences
 * and closes the screen. Any failure is shown as a toast, and onDestroy stops the timer and drops
 * queued ticks.
 */
package com.melvelix.customer.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ClearEditText;
import com.melvelix.customer.view.CustomerAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, IUserCallBack {

    private IUserService mService;
    private ClearEditText mEtTel;
    private ClearEditText mEtVerifyCode;
    private TextView mSendCode;

    /**
     * Countdown length in seconds; mSendTime counts down from it and is reset to it when a
     * countdown ends.
     */
    private final int SEND_CODE_TIME = 60;
    private TimerTask mTimerTask;
    /**
     * One Timer for the activity's whole life; it is cancelled only in onDestroy, after which it
     * cannot schedule again.
     */
    private Timer mTimer = new Timer();
    private int mSendTime = SEND_CODE_TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources().getString(R.string.phoneBinding_text), null, null);
        init();
    }

    private void init() {
        mService = new UserServiceImpl(this);
        mEtTel = (ClearEditText) findViewById(R.id.regist_input_tel);
        mEtVerifyCode = (ClearEditText) findViewById(R.id.regist_verify_code);
        mSendCode = (TextView) findViewById(R.id.regist_send_code);
        mEtTel.setTextSize(13);
        mEtVerifyCode.setTextSize(13);
        mEtTel.setHint(getResources().getString(R.string.regist_input_tel));
        mEtVerifyCode.setHint(getResources().getString(R.string.regist_input_verify_code));
        mSendCode.setOnClickListener(this);
        findViewById(R.id.bind_skip).setOnClickListener(this);
        findViewById(R.id.bind_phone_submit).setOnClickListener(this);
        findViewById(R.id.regist_send_code).setOnClickListener(this);
        findViewById(R.id.receive_verify_code_not).setOnClickListener(this);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Skipping closes the screen without storing anything.
        case R.id.bind_skip:
            finish();
            break;
        case R.id.receive_verify_code_not:
            CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
            builder.setTitle("未收到验证码短信有以下几种情况：①手机号码填写有误；②短信运营商网络延迟；③手机防火墙将验证码短信屏蔽；④手机关机或欠费停机。 ");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            break;
        case R.id.regist_send_code:
            // Only emptiness of the phone field is checked here; anything else about the number is
            // left to the service.
            if (!TextUtils.isEmpty(mEtTel.getText().toString())) {
                // The view stays unclickable for the whole countdown, so a second tap cannot
                // schedule another task while one is running.
                mSendCode.setClickable(false);
                mSendCode.setTextColor(getResources().getColor(R.color.app_line));
                // A cancelled TimerTask cannot be scheduled again, so the handler sets this to
                // null at the end of each countdown and a fresh MyTimerTask is made here.
                if (mTimerTask == null) {
                    mTimerTask = new MyTimerTask();
                }
                // Delay 0, then every 1000 ms, so the first tick already shows the full count.
                mTimer.schedule(mTimerTask, 0, 1000);
                mService.sendVercode(mEtTel.getText().toString(), "0");
            } else {
                AppUtil.showToast(this, getResources().getString(R.string.regist_input_tel_not_null));
            }
            break;
        case R.id.bind_phone_submit:
            // Only the code is checked; the phone text is sent as typed, even if empty.
            if (TextUtils.isEmpty(mEtVerifyCode.getText().toString())) {
                AppUtil.showToast(this, getResources().getString(R.string.regist_input_verify_code_not_null));
            } else {
                mService.bindMobile(mEtVerifyCode.getText().toString(), mEtTel.getText().toString(), null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        // Results of other calls, such as sendVercode, are ignored; the countdown runs whether or
        // not the code was sent.
        if (fucName.equals("bindMobile")) {
            AppUtil.showToast(this, getResources().getString(R.string.binding_success));
            CommonUtils.setSharePrefs("telephone_validate", "1", this);
            finish();
        }

    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        // Shown for every failing call, both sending the code and binding.
        AppUtil.showToast(this, errText);
    }

    @Override
    public void onRequestStart() {}

    /**
     * Runs on the Timer's background thread, so it touches no views and only posts an empty
     * message.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: ticks show 60, 59 down to 1 while mSendTime drops to 0; the next tick, about
            // 60 seconds after the first, restores the label, colour and clickability and cancels
            // the task.
            if (mSendTime == 0) {
                mSendCode.setText(getResources().getString(R.string.regist_send_code));
                mSendTime = SEND_CODE_TIME;
                mSendCode.setClickable(true);
                mSendCode.setTextColor(Color.BLACK);
                mTimerTask.cancel();
                mTimerTask = null;

            } else {
                mSendCode.setText(getResources().getString(R.string.regist_send_code_left_time, mSendTime));
                mSendTime--;
            }
        };
    };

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
        // The timer is cancelled before the queue is cleared, so no tick can be posted after the
        // clear and then touch views of a destroyed activity.
        mTimer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
