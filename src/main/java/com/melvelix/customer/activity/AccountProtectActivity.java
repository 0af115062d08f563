/*
 * Shows the account-security screen. Five status flags and the bound phone and email arrive as
 * string extras, and init parses them and paints each row's label, colour and icon. Each tappable
 * row opens its own editing screen: onClick launches it with request code 0, and onActivityResult
 * repaints one row when that screen returns RESULT_OK with a success flag, so the view changes
 * without re-reading the extras. protectQuestion, phoneNum and email are kept in fields because
 * onClick forwards them to those screens. onResume and onPause report page start and end to
 * StatService under the action bar title.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.util.CommonUtils;

/**
 * 账户安全
 */
public class AccountProtectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Password-question flag parsed in init, where 0 means not set; onClick forwards it as
     * protectQuestionStatus.
     */
    private int protectQuestion;
    /**
     * Status labels looked up once in init so onActivityResult can repaint them directly.
     */
    private TextView phoneBindingStatue, emailBindingStatue, realNameAuthStatue, passwordQuestionStatue, payPasswordStatue;
    /**
     * init overwrites these defaults with getStringExtra, which gives null when the extra is
     * absent, so onClick turns null back into "" before forwarding.
     */
    private String phoneNum = "", email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.getSharePrefs("token", null, this);
        // The layout must be set before initActionBar and init, because both look up views in it.
        setContentView(R.layout.activity_account_protect);
        initActionBar();
        init();
    }

    /**
     * Sets the back drawable and a fixed title; init later calls setActionBar again and re-wires
     * the back button, so what stays on screen is set there.
     */
    private void initActionBar() {
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "账户安全", "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountProtectActivity.this.finish();
            }
        });
    }

    private void init() {
        // Each flag arrives as a decimal string; Integer.parseInt throws NumberFormatException on
        // a missing (null) or non-numeric extra, so the launching screen must supply all five.
        int isBindEmail = Integer.parseInt(getIntent().getStringExtra("isBindEmail"));
        int isBindPhone = Integer.parseInt(getIntent().getStringExtra("isBindPhone"));
        int isRealName = Integer.parseInt(getIntent().getStringExtra("isRealName"));
        int payPassword = Integer.parseInt(getIntent().getStringExtra("payPassword"));
        protectQuestion = Integer.parseInt(getIntent().getStringExtra("protectQuestion"));
        phoneNum = getIntent().getStringExtra("phoneNum");
        email = getIntent().getStringExtra("email");
        // Every row starts clickable; the real-name row may lose its listener below, depending on
        // its state.
        findViewById(R.id.activity_account_protect_loginPassword_rl).setOnClickListener(AccountProtectActivity.this);
        findViewById(R.id.activity_account_protect_phoneBinding_rl).setOnClickListener(AccountProtectActivity.this);
        findViewById(R.id.activity_account_protect_emailBinding_rl).setOnClickListener(AccountProtectActivity.this);
        findViewById(R.id.activity_account_protect_realNameAuth_rl).setOnClickListener(AccountProtectActivity.this);
        findViewById(R.id.activity_account_protect_passwordQuestion_rl).setOnClickListener(AccountProtectActivity.this);
        findViewById(R.id.activity_account_protect_payPassword_rl).setOnClickListener(AccountProtectActivity.this);
        phoneBindingStatue = (TextView) findViewById(R.id.activity_account_protect_phoneBinding_statue);
        emailBindingStatue = (TextView) findViewById(R.id.activity_account_protect_emailBinding_statue);
        realNameAuthStatue = (TextView) findViewById(R.id.activity_account_protect_realNameAuth_statue);
        passwordQuestionStatue = (TextView) findViewById(R.id.activity_account_protect_passwordQuestion_statue);
        payPasswordStatue = (TextView) findViewById(R.id.activity_account_protect_payPassword_statue);

        // Any nonzero value counts as bound for the text and for the colour of label and status,
        // while the icon changes only for exactly 1.
        phoneBindingStatue.setText(isBindPhone == 0 ? R.string.noBinding_text : R.string.binding_text);
        phoneBindingStatue.setTextColor(isBindPhone == 0 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.button_background_color));
        ((TextView) findViewById(R.id.activity_account_protect_phoneBinding)).setTextColor(isBindPhone == 0 ? getResources().getColor(R.color.black) : getResources()
                .getColor(R.color.button_background_color));
        if (1 == isBindPhone) {
            findViewById(R.id.activity_account_protect_phoneBinding_img).setBackgroundResource(R.drawable.phone_bindinged_icon);

        }

        emailBindingStatue.setText(isBindEmail == 0 ? R.string.noBinding_text : R.string.binding_text);
        emailBindingStatue.setTextColor(isBindEmail == 0 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.button_background_color));
        ((TextView) findViewById(R.id.activity_account_protect_emailBinding)).setTextColor(isBindEmail == 0 ? getResources().getColor(R.color.black) : getResources().getColor(
                R.color.button_background_color));
        if (1 == isBindEmail) {
            findViewById(R.id.activity_account_protect_emailBinding_img).setBackgroundResource(R.drawable.email_bindinged_icon);

        }
        // 实名认证
        realNameAuthStatue.setText(isRealName == 0 ? R.string.noBinding_text : 1 == isRealName ? R.string.isChecking_text : R.string.passCheck_text);
        // The text has three outcomes: 0 not bound, 1 under review, anything else passed. State 1
        // greys the row and removes its click listener so it can't be opened again; 3 also removes
        // the listener but shows the highlight colour and the passed icon; other values keep the
        // row clickable with default colours.
        if (1 == isRealName) {
            findViewById(R.id.activity_account_protect_realNameAuth_rl).setOnClickListener(null);
            ((TextView) findViewById(R.id.activity_account_protect_realNameAuth)).setTextColor(getResources().getColor(R.color.app_gray3));
            ((TextView) findViewById(R.id.activity_account_protect_realNameAuth_statue)).setTextColor(getResources().getColor(R.color.app_gray3));
        } else if (3 == isRealName) {
            findViewById(R.id.activity_account_protect_realNameAuth_rl).setOnClickListener(null);
            ((TextView) findViewById(R.id.activity_account_protect_realNameAuth)).setTextColor(getResources().getColor(R.color.button_background_color));
            findViewById(R.id.activity_account_protect_realNameAuth_img).setBackgroundResource(R.drawable.real_name_bindinged);
            ((TextView) findViewById(R.id.activity_account_protect_realNameAuth_statue)).setTextColor(getResources().getColor(R.color.button_background_color));
        }

        // 0 shows noSetting_text in black, any other value shows setting_text in the highlight
        // colour; the icon changes only when the flag is exactly 1.
        passwordQuestionStatue.setText(protectQuestion == 0 ? R.string.noSetting_text : R.string.setting_text);
        passwordQuestionStatue.setTextColor(protectQuestion == 0 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.button_background_color));
        ((TextView) findViewById(R.id.activity_account_protect_passwordQuestion)).setTextColor(protectQuestion == 0 ? getResources().getColor(R.color.black) : getResources()
                .getColor(R.color.button_background_color));

        if (1 == protectQuestion) {
            findViewById(R.id.activity_account_protect_passwordQuestion_img).setBackgroundResource(R.drawable.password_protect_icon);

        }
        // Same rule for the pay password: 0 means not set, nonzero means set, and only 1 swaps in
        // the set icon.
        payPasswordStatue.setText(payPassword == 0 ? R.string.noSetting_text : R.string.setting_text);
        payPasswordStatue.setTextColor(payPassword == 0 ? getResources().getColor(R.color.black) : getResources().getColor(R.color.button_background_color));
        ((TextView) findViewById(R.id.activity_account_protect_payPassword)).setTextColor(payPassword == 0 ? getResources().getColor(R.color.black) : getResources().getColor(
                R.color.button_background_color));
        if (1 == payPassword) {
            findViewById(R.id.activity_account_protect_payPassword_img).setBackgroundResource(R.drawable.pay_password_setted_icon);
        }
        // Resets the title from the string resource with no left drawable, then puts the back
        // image straight on the left view and attaches a finishing listener again.
        setActionBar(null, getResources().getString(R.string.accountProtect_title), "");
        getActionBarLeft().setImageResource(R.drawable.actionbar_back);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountProtectActivity.this.finish();
            }
        });

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // One Intent is filled per row: the target class and, for phone, email and password
        // question, the value that screen needs.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.activity_account_protect_loginPassword_rl:// 登录密码

            intent.setClass(AccountProtectActivity.this, ResetPasswordActivity.class);
            break;
        case R.id.activity_account_protect_phoneBinding_rl:// 绑定手机
            intent.setClass(AccountProtectActivity.this, PhoneBindingActivity.class);
            intent.putExtra("phoneNum", phoneNum == null ? "" : phoneNum);
            break;
        case R.id.activity_account_protect_emailBinding_rl:// 绑定email
            intent.setClass(AccountProtectActivity.this, EmailBindingActivity.class);
            intent.putExtra("email", email == null ? "" : email);
            break;
        case R.id.activity_account_protect_realNameAuth_rl:// 实名认证
            intent.setClass(AccountProtectActivity.this, RealNameAuthActivity.class);
            break;
        case R.id.activity_account_protect_passwordQuestion_rl:// 密保
            intent.putExtra("protectQuestionStatus", protectQuestion);
            intent.setClass(AccountProtectActivity.this, PasswordQuestionActivity.class);
            break;
        case R.id.activity_account_protect_payPassword_rl:// 支付密码
            intent.setClass(AccountProtectActivity.this, PayPasswordActivity.class);
            break;
        default:
            break;
        }
        // Request code 0 is the one onActivityResult checks, so every row's result comes back to
        // the same handler.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 0 with RESULT_OK. The branches each test one success flag in a
        // fixed order and the first match wins. Every flag is read with default -1 so an absent
        // key never matches; success is 0 for each flag except realNameAuth, where 1 means the
        // request was submitted. Only the views change; the int fields keep their launch values.
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
            if (data.getIntExtra("payPassword", -1) == 0) {// 设置支付密码成功
                payPasswordStatue.setText(R.string.setting_text);
                payPasswordStatue.setTextColor(getResources().getColor(R.color.button_background_color));
                ((TextView) findViewById(R.id.activity_account_protect_payPassword)).setTextColor(getResources().getColor(R.color.button_background_color));
                findViewById(R.id.activity_account_protect_payPassword_img).setBackgroundResource(R.drawable.pay_password_setted_icon);
            } else if (data.getIntExtra("bindingEmail", -1) == 0) {// 绑定邮箱成功
                emailBindingStatue.setText(R.string.binding_text);
                emailBindingStatue.setTextColor(getResources().getColor(R.color.button_background_color));
                ((TextView) findViewById(R.id.activity_account_protect_emailBinding)).setTextColor(getResources().getColor(R.color.button_background_color));
                findViewById(R.id.activity_account_protect_emailBinding_img).setBackgroundResource(R.drawable.email_bindinged_icon);
            } else if (data.getIntExtra("bindingMobile", -1) == 0) {// 绑定手机成功
                phoneBindingStatue.setText(R.string.binding_text);
                phoneBindingStatue.setTextColor(getResources().getColor(R.color.button_background_color));
                ((TextView) findViewById(R.id.activity_account_protect_phoneBinding)).setTextColor(getResources().getColor(R.color.button_background_color));
                findViewById(R.id.activity_account_protect_phoneBinding_img).setBackgroundResource(R.drawable.phone_bindinged_icon);
            } else if (data.getIntExtra("realNameAuth", -1) == 1) {// 实名认证成功
                // Mirrors the state-1 branch of init: under-review text, grey colours, no click
                // listener, plus the account_protect_name icon.
                realNameAuthStatue.setText(R.string.isChecking_text);
                findViewById(R.id.activity_account_protect_realNameAuth_rl).setOnClickListener(null);
                ((TextView) findViewById(R.id.activity_account_protect_realNameAuth)).setTextColor(getResources().getColor(R.color.app_gray3));
                ((TextView) findViewById(R.id.activity_account_protect_realNameAuth_statue)).setTextColor(getResources().getColor(R.color.app_gray3));
                ((ImageView) findViewById(R.id.activity_account_protect_realNameAuth_img)).setBackgroundResource(R.drawable.account_protect_name);
            } else if (data.getIntExtra("passwordQuestion", -1) == 0) {// 密保
                passwordQuestionStatue.setText(R.string.setting_text);
                passwordQuestionStatue.setTextColor(getResources().getColor(R.color.button_background_color));
                ((TextView) findViewById(R.id.activity_account_protect_passwordQuestion)).setTextColor(getResources().getColor(R.color.button_background_color));
                findViewById(R.id.activity_account_protect_passwordQuestion_img).setBackgroundResource(R.drawable.password_protect_icon);
            } else if (data.getIntExtra("resetPassword", -1) == 0) {

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name is the action bar title text read at resume and at pause, so start and end
        // pair up as long as the title is unchanged in between.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same name as onPageStart so the statistics close the page that was opened.
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
