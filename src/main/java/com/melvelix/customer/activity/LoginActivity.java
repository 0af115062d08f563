/*
 * Handles sign-in by username and password or through ShareSDK with WeChat, QQ or Sina Weibo.
 * Password login calls mService.login. The "login" success saves the username, stores
 * telephone_validate and calls getCustomerinfo. Its success stores the profile in shared prefs,
 * then opens BindPhoneActivity or MainActivity, or simply closes. Third-party results reach this
 * class through the PlatformActionListener callbacks, which post a Message that handleMessage
 * turns into a thirdlogin call or a toast. The isThirdLogin flag set on each click decides how a
 * failed getCustomerinfo is routed, and a popup offers usernames read back from a saved file.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.LoginPopupAdapter;
import com.melvelix.customer.dto.login.ThirdLogin;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.FileUtil;
import com.melvelix.customer.view.ClearEditText;
import com.melvelix.customer.view.LoginPopupWindow;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, IUserCallBack,
        LoginPopupAdapter.onLoginPopBtnClickListener, PlatformActionListener, Handler.Callback {
    private ClearEditText mUsername;
    private ClearEditText mPassword;
    private IUserService mService;
    private ProgressBar mProgressBar;
    private LoginPopupWindow mPopup;
    private LinearLayout mUserFl;
    private final String TAG = "aaa";

    /**
     * Comes from the "tag" extra. "back_to_home" makes leaving select the home tab, and
     * "success_to_home" makes a finished login open MainActivity.
     */
    private String mTag;
    /**
     * Set on every login button click, so onFailure knows whether the last attempt was third-party
     * when getCustomerinfo fails.
     */
    private boolean isThirdLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared activity list, and onDestroy clears that whole list.
        StaticInfo.mLstActivity.add(this);
        setContentView(R.layout.activity_login);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources()
                .getString(R.string.login_title), getResources().getString(R.string.login_new_user));
        init();
    }

    public void init() {
        mProgressBar = AppUtil.createProgressBar(this);
        mTag = getIntent().getStringExtra("tag");
        mService = new UserServiceImpl(this);
        mUsername = (ClearEditText) findViewById(R.id.activity_login_EditText_email);
        mPassword = (ClearEditText) findViewById(R.id.activity_login_EditText_password);
        mUserFl = (LinearLayout) findViewById(R.id.activity_login_FrameLayout_username);
        findViewById(R.id.activity_login_Button_login).setOnClickListener(this);
        findViewById(R.id.login_forgotPassword).setOnClickListener(this);
        findViewById(R.id.login_other_username).setOnClickListener(this);
        findViewById(R.id.login_footer_weixin_lin).setOnClickListener(this);
        findViewById(R.id.login_footer_qq_lin).setOnClickListener(this);
        findViewById(R.id.login_footer_douban_lin).setOnClickListener(this);
        findViewById(R.id.login_footer_weibo_lin).setOnClickListener(this);
        mUsername.setHint(getResources().getString(R.string.login_username_hint));
        mUsername.setTextSize(15);
        mPassword.setTextSize(15);
        mPassword.setHint(getResources().getString(R.string.login_pass_hint));
        // setInputTypePass is a ClearEditText method and presumably masks the password field.
        mPassword.setInputTypePass();
        View layout = getLayoutInflater().inflate(R.layout.login_popupwindow, null);
        mPopup = new LoginPopupWindow(layout, this);
        // Fills the username field from the first saved entry and shows or hides the saved-users
        // toggle accordingly.
        showDownIcon();
        getActionBarRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(LoginActivity.this, RegistActivity.class));

            }
        });
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Choosing the home tab before finishing lets the screen underneath switch to it
                // when this one closes.
                if (!TextUtils.isEmpty(mTag) && mTag.equals("back_to_home")) {
                    StaticInfo.mCurClickFragmentTag = getResources().getString(R.string.tab_home);
                }
                finish();
            }
        });
        // Returning false leaves the touch unconsumed, so the keyboard is hidden and the click
        // listener above still runs.
        getActionBarLeft().setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                AppUtil.hideKeyBoard(LoginActivity.this, mPassword);
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_other_username:
            mPopup.showAsDropDown(mUserFl);
            break;
        case R.id.activity_login_Button_login:// 登录
            isThirdLogin = false;
            String username = "";
            String password = "";
            // A null Editable is turned into an empty string, so validate always receives non-null
            // text.
            if (mUsername.getText() == null) {
                username = "";
            } else {
                username = mUsername.getText().toString();
            }
            if (mPassword.getText() == null) {
                password = "";
            } else {
                password = mPassword.getText().toString();
            }
            if (validate(username, password)) {
                AppUtil.hideKeyBoard(this, mPassword);
                // The stored "userId" and "channelId" prefs (empty string if never set) and the
                // platform label "ANDROID" are sent with the credentials.
                mService.login(username, password, CommonUtils.getSharePrefs("userId", "", this),
                        CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
            }
            break;
        case R.id.login_forgotPassword:
            Intent intent = new Intent();
            intent.setClass(this, ForgetPasActivity.class);
            startActivity(intent);

            break;
        case R.id.login_footer_weixin_lin:
            // The progress bar is shown before authorize because the result arrives later through
            // the listener callbacks, which hide it on error or cancel.
            isThirdLogin = true;
            showProgress(mProgressBar);
            Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
            // The SSO setting is chosen from whether the authorization ShareSDK already stores for
            // the platform is still valid.
            if (weixin.isAuthValid()) {
                weixin.SSOSetting(true);
            } else {
                weixin.SSOSetting(false);
            }
            weixin.setPlatformActionListener(this);
            weixin.authorize();
            break;
        case R.id.login_footer_qq_lin:
            isThirdLogin = true;
            showProgress(mProgressBar);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            if (qq.isAuthValid()) {
                qq.SSOSetting(true);
            } else {
                qq.SSOSetting(false);
            }
            qq.setPlatformActionListener(this);
            qq.authorize();
            break;
        case R.id.login_footer_weibo_lin:
            isThirdLogin = true;
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.SSOSetting(true);
            weibo.setPlatformActionListener(this);
            // Weibo asks for the user's info instead of calling authorize, and its outcome still
            // arrives through the same onComplete, onError and onCancel callbacks.
            weibo.showUser(null);
            break;
        case R.id.login_footer_douban_lin:
            // Douban only sets the flag here, and handleMessage skips Douban completions as well.
            isThirdLogin = true;
            break;
        default:
            break;
        }
    }

    /**
     * Username is checked first. For example, with both fields empty, only the username toast
     * appears and the username field gets focus, then false is returned.
     */
    private boolean validate(String username, String password) {
        if ("".equals(username)) {
            AppUtil.showToast(this, getResources().getString(R.string.login_username_not_null));
            mUsername.requestFocus();
            return false;
        } else if ("".equals(password)) {
            AppUtil.showToast(this, getResources().getString(R.string.login_password_not_null));
            mPassword.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        // A null result does nothing except hide the progress bar, so the screen stays open.
        if (data != null) {
            if (fucName.equals("getCustomerinfo")) {
                User user = (User) data;
                CommonUtils.setSharePrefs("nickname", user.getNickname(), this);
                CommonUtils.setSharePrefs("userheadimg", user.getAvatar(), this);
                CommonUtils.setSharePrefs("customer_id", user.getId() + "", this);
                Intent intent = new Intent();
                // An unverified phone ("0") goes to BindPhoneActivity whatever the tag is.
                // Otherwise "success_to_home" opens MainActivity on the home tab, and any other
                // tag just finishes back to the caller.
                if (CommonUtils.getSharePrefs("telephone_validate", "", this).equals("0")) {
                    intent.setClass(this, BindPhoneActivity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(mTag) && mTag.equals("success_to_home")) {
                    StaticInfo.mCurClickFragmentTag = getString(R.string.tab_home);
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                if (fucName.equals("login")) {
                    // A ThirdLogin result under "login" skips saveUser, since the username field
                    // was not used. Both branches store telephone_validate before getCustomerinfo,
                    // because the routing in onSuccess and onFailure reads it.
                    if (data instanceof ThirdLogin) {
                        CommonUtils.setSharePrefs("telephone_validate", ((ThirdLogin) data).getTelephone_validate(),
                                this);
                        mService.getCustomerinfo();
                    } else {
                        User login_user = (User) data;
                        saveUser();
                        CommonUtils.setSharePrefs("telephone_validate", login_user.getTelephone_validate(), this);
                        mService.getCustomerinfo();
                    }

                }
            }
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);

        // When the profile fetch fails, a third-party login still goes straight to MainActivity on
        // the home tab. A password login uses the same bind-phone or home routing as the success
        // path.
        if (fucName.equals("getCustomerinfo")) {
            Intent intent = new Intent();
            if (isThirdLogin) {
                StaticInfo.mCurClickFragmentTag = getString(R.string.tab_home);
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (CommonUtils.getSharePrefs("telephone_validate", "", this).equals("0")) {
                    intent.setClass(this, BindPhoneActivity.class);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(mTag) && mTag.equals("success_to_home")) {
                    StaticInfo.mCurClickFragmentTag = getString(R.string.tab_home);
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        } else {
            // Failures of any other function, such as login itself, only show the server's error
            // text and keep the screen open.
            AppUtil.showToast(LoginActivity.this, errText);
        }


    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back behaves like the action bar back button: it selects the home tab for
            // "back_to_home" and finishes, and then the key is still passed to the superclass.
            if (!TextUtils.isEmpty(mTag) && mTag.equals("back_to_home")) {
                StaticInfo.mCurClickFragmentTag = getResources().getString(R.string.tab_home);
            }
            this.finish();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title names the page for the statistics service. onPause ends the same
        // page name, so each start is paired with an end.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onDestroy() {
        if (StaticInfo.mLstActivity != null) {
            StaticInfo.mLstActivity.clear();
        }

        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUserClick(int positon) {
        // Copies the chosen saved username into the field, moves the cursor to its end and closes
        // the popup.
        User login_user = mPopup.getmLstPopu().get(positon);
        mUsername.setText(login_user.getUsername());
        mUsername.setSelection(mUsername.getText().length());
        mPopup.dismis();

    }

    @Override
    public void onDelClick(int positon) {
        // After the entry is removed from the popup's list, showDownIcon reads the stored list
        // from the file again to update the pre-fill and the toggle's visibility.
        mPopup.getmLstPopu().remove(positon);
        mPopup.notifyDataSetChange();
        showDownIcon();

    }

    /**
     * Only the username is stored for the popup, not the password.
     */
    private void saveUser() {
        User login_user = new User();
        login_user.setUsername(mUsername.getText().toString());
        mPopup.saveUser(login_user);

    }

    private void showDownIcon() {
        @SuppressWarnings("unchecked")
        List<User> lstPopu = (List<User>) FileUtil.readObjectForSortPortalIcon("username", this);
        if (lstPopu != null && lstPopu.size() > 0) {
            User login_user = lstPopu.get(0);
            mUsername.setText(login_user.getUsername());
            findViewById(R.id.login_other_username).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.login_other_username).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        String text = "";
        Platform plat = (Platform) msg.obj;
        text = AppUtil.actionToString(msg.arg2);
        // arg1 is set by the listener callbacks below: 1 for complete, 2 for error, 3 for cancel.
        // The action text in arg2 is replaced by a platform message in the error and cancel cases.
        switch (msg.arg1) {
        case 1:
            if (plat.getName().equals("Douban")) {
                // Douban authorization is ignored
            } else if (plat.getName().equals("SinaWeibo")) {
                Platform sina = ShareSDK.getPlatform("SinaWeibo");
                String openid = sina.getDb().getUserId();
                String icon = sina.getDb().getUserIcon();
                String nickname = sina.getDb().getUserName();
                String gender = sina.getDb().getUserGender();
                // Sina and QQ report gender as "m" for male, which is sent as "1"; any other value
                // is sent as "0". For example, QQ gender "f" sends "0".
                if (gender.equals("m")) {
                    mService.thirdlogin("sina", openid, nickname, icon, "1", CommonUtils.getSharePrefs("userId", "",
                            this), CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
                } else {
                    mService.thirdlogin("sina", openid, nickname, icon, "0", CommonUtils.getSharePrefs("userId", "",
                            this), CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
                }
            } else if (plat.getName().equals("Wechat")) {
                Platform wechat = ShareSDK.getPlatform("Wechat");
                String icon = wechat.getDb().getUserIcon();
                String nickname = wechat.getDb().getUserName();
                String gender = wechat.getDb().get("gender");
                // WeChat uses the unionid from the platform db as the account id, while Sina and
                // QQ use getUserId.
                String unionid = wechat.getDb().get("unionid");
                // WeChat gender "2" is sent as "0" and anything else as "1". For example, gender
                // "1" sends "1".
                if (gender.equals("2")) {
                    mService.thirdlogin("wx", unionid, nickname, icon, "0", CommonUtils.getSharePrefs("userId", "",
                            this), CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
                } else {
                    mService.thirdlogin("wx", unionid, nickname, icon, "1", CommonUtils.getSharePrefs("userId", "",
                            this), CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
                }
            } else if (plat.getName().equals("QQ")) {
                Platform qq = ShareSDK.getPlatform("QQ");
                String openid = qq.getDb().getUserId();
                String icon = qq.getDb().getUserIcon();
                String nickname = qq.getDb().getUserName();
                String gender = qq.getDb().getUserGender();
                if (gender.equals("m")) {
                    mService.thirdlogin("qq", openid, nickname, icon, "1", CommonUtils.getSharePrefs("userId", "",
                            this), CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
                } else {
                    mService.thirdlogin("qq", openid, nickname, icon, "0", CommonUtils.getSharePrefs("userId", "", this),
                            CommonUtils.getSharePrefs("channelId", "", this), "ANDROID");
                }
            }
            break;
        case 2:
            // On error or cancel the progress bar shown at the click is hidden and a toast names
            // the platform. For Douban the message stays the action text from actionToString.
            hideProgress(mProgressBar);
            if (plat.getName().equals("SinaWeibo")) {
                text = String.format(getResources().getString(R.string.login_third_party_login_fail),
                        getResources().getString(R.string.login_sina));
            } else if (plat.getName().equals("Wechat")) {
                text = String.format(getResources().getString(R.string.login_third_party_login_fail),
                        getResources().getString(R.string.login_weixin));
            } else if (plat.getName().equals("QQ")) {
                text = String.format(getResources().getString(R.string.login_third_party_login_fail),
                        getResources().getString(R.string.login_qq));
            }
            Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            hideProgress(mProgressBar);
            if (plat.getName().equals("SinaWeibo")) {
                text = String.format(getResources().getString(R.string.login_third_party_login_cancel),
                        getResources().getString(R.string.login_sina));
            } else if (plat.getName().equals("Wechat")) {
                text = String.format(getResources().getString(R.string.login_third_party_login_cancel),
                        getResources().getString(R.string.login_weixin));
            } else if (plat.getName().equals("QQ")) {
                text = String.format(getResources().getString(R.string.login_third_party_login_cancel),
                        getResources().getString(R.string.login_qq));
            }
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            break;
        }

        return false;
    }

    /**
     * Each listener callback only packs its result into a Message and hands it to UIHandler, so
     * the UI work happens in handleMessage.
     */
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    public void onError(Platform platform, int action, Throwable t) {
        // The stack trace is printed, and then the error is reported like the other outcomes, with
        // arg1 set to 2.
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }
}
