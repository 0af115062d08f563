/*
 * Recovers a password by a code sent to a phone number or, when the intent type is not "tel", an
 * email address. Tapping send first checks that the account exists. If it does, the send button is
 * locked for a 60-second countdown and the code is requested. The countdown runs on a Timer thread
 * that posts each tick to mHandler, which changes the views on the main thread. Verifying sends
 * the code, contact and user id, and a returned token opens ForgetInputNewPassActivity before this
 * screen finishes.
 */
package com.melvelix.customer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.CheckCustomer;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.ClearEditText;
import com.melvelix.customer.view.CustomerAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetByTelActivity extends BaseActivity implements OnClickListener , IUserCallBack
{
    private IUserService mService;
    private ClearEditText mEtTel;
    private ClearEditText mEtVerifyCode;
    private ClearEditText mEtUserid;
    private ProgressDialog mDialog;
    /**
     * Length of the resend lock in seconds. mHandler counts down from it and then resets mSendTime
     * to it.
     */
    private final int SEND_CODE_TIME = 60;
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    private int mSendTime = SEND_CODE_TIME;
    private TextView mSendCode;
    /**
     * mType is overwritten from the intent in onCreate and only picks the hint text.
     */
    private String mType="tel";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_tel);
        StaticInfo.mLstActivity.add(this);
        setActionBar(
                getResources().getDrawable(R.drawable.actionbar_back),
                getResources().getString(R.string.forget_step2),
                "");
        mType = getIntent().getStringExtra("type");
        init();
    }
    public void init()
    {
        mService = new UserServiceImpl(this);
        mEtTel =  (ClearEditText)findViewById(R.id.forget_tel);
        mEtVerifyCode =  (ClearEditText)findViewById(R.id.forget_code);
        mEtUserid =  (ClearEditText)findViewById(R.id.forget_userid);
        mSendCode = (TextView)findViewById(R.id.forget_send_code);
        
        mEtTel.setTextSize(15);
        mEtVerifyCode.setTextSize(15);
        mEtUserid.setTextSize(15);
        
        // "tel" shows the phone hint, and any other value shows the email hint.
        if (mType.equals("tel"))
        {
            mEtTel.setHint(getResources().getString(R.string.regist_input_tel));
        }
        else
        {
            mEtTel.setHint(getResources().getString(R.string.regist_input_email));
        }
        mEtVerifyCode.setHint(getResources().getString(R.string.regist_input_verify_code));
        mEtUserid.setHint(getResources().getString(R.string.forget_input_userid));
        
        findViewById(R.id.forget_verify).setOnClickListener(this);
        findViewById(R.id.receive_verify_code_not).setOnClickListener(this);
        mSendCode.setOnClickListener(this);
        getActionBarLeft().setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.receive_verify_code_not:
                CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
                // The dialog title lists the usual reasons a code SMS does not arrive, and its
                // single button only closes the dialog.
                builder.setTitle("未收到验证码短信有以下几种情况：①手机号码填写有误；②短信运营商网络延迟；③手机防火墙将验证码短信屏蔽；④手机关机或欠费停机。 ");
                builder.setPositiveButton("知道了",
                        new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which)
                    {
                        dialog.dismiss();

                    }
                });
                builder.create().show();
                break;
            case R.id.forget_send_code:
                if (TextUtils.isEmpty(mEtTel.getText().toString()))
                {
                    AppUtil.showToast(this, getResources().getString(R.string.regist_input_tel_not_null));
                    return;
                }
                // The code is not sent yet. The account check must pass first, and its success
                // handler sends it.
                mService.checkCustomer(mEtTel.getText().toString());
                break;
            case R.id.forget_verify:
                if (TextUtils.isEmpty(mEtVerifyCode.getText().toString()))
                {
                    AppUtil.showToast(this, getResources().getString(R.string.regist_input_verify_code_not_null));
                    return;
                }
                // The typed code, contact and user id are sent together. Only the code is checked
                // for emptiness here.
                mService.checkCode(mEtVerifyCode.getText().toString(), mEtTel.getText().toString(), mEtUserid.getText().toString());
                break;

            default:
                break;
        }
    }
    @Override
    public void onSuccess(Object data, String fucName)
    {
        if (fucName.equals("checkCode"))
        {
            if (data != null)
            {
                User user = (User)data;
                Intent intent = new Intent();
                intent.setClass(this, ForgetInputNewPassActivity.class);
                intent.putExtra("username", mEtTel.getText().toString());
                intent.putExtra("token", user.getToken());
                startActivity(intent);
                // Finishing removes this step, so going back from the new-password screen skips
                // it.
                finish();
            }
        }
        else if (fucName.equals("checkCustomer"))
        {
            // mTimer is null after onDestroy, so a response that arrives late does not start a
            // countdown.
            if (data != null && mTimer != null)
            {
                CheckCustomer check = (CheckCustomer)data;
                // A customer_id of "0" means no account matches the entered contact.
                if (check.getCustomer_id().equals("0"))
                {
                    AppUtil.showToast(this, "用户名不存在，请重新输入");
                    return;
                }
                else
                {
                    // The button is disabled and greyed before the countdown starts, so the code
                    // cannot be requested again while it runs.
                    mSendCode.setClickable(false);
                    mSendCode.setTextColor(getResources().getColor(R.color.app_line));
                    if (mTimerTask == null)
                    {
                        mTimerTask = new MyTimerTask();
                    }
                    // The first tick runs at once and the rest follow every 1000 ms.
                    mTimer.schedule(mTimerTask, 0, 1000);
                    // The code is requested only after the account check passed and the countdown
                    // started. The second argument is fixed at "0".
                    mService.sendVercode(mEtTel.getText().toString() , "0");
                }
            }
        }
    }
    @Override
    public void onFailure(String code, String error, String fucName)
    {
        AppUtil.showToast(this, error);
        // mDialog is cancelled only when it is set.
        if (mDialog != null)
        {
            mDialog.cancel();
        }
    }
    @Override
    public void onRequestStart()
    {
        
    }
    /**
     * Runs on the thread that created the activity, so it can change the views that the timer
     * thread cannot. The text counts down from 60 to 1 over the first sixty ticks. The sixty-first
     * tick sees 0, restores the label and color, and cancels the task.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (mSendTime == 0)
            {
                mSendCode.setText(getResources().getString(R.string.regist_send_code));
                mSendTime = SEND_CODE_TIME;
                mSendCode.setClickable(true);
                mSendCode.setTextColor(Color.BLACK);
                mTimerTask.cancel();
                // Clearing the task lets the next successful account check create a new one.
                mTimerTask = null;
            }
            else
            {
                mSendCode.setText(getResources().getString(R.string.regist_send_code_left_time, mSendTime));
                mSendTime--;
            }
        };
    };
    /**
     * Runs on the Timer's background thread and only posts a message, leaving every view change to
     * mHandler.
     */
    class MyTimerTask extends TimerTask
    {
        @Override
        public void run()
        {
            mHandler.sendEmptyMessage(0);
        }
    }
    @Override
    protected void onDestroy()
    {
        // Cancelling stops any running countdown from posting after the activity is gone. Clearing
        // the field makes the checkCustomer branch skip any late result.
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Page views are reported under the action bar title, the same name that onPause uses to
        // end the page.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
