/*
 * Answers a security question to recover a password. The user enters a username and fetches the
 * question, and the first question in the returned list is shown. Its id and the typed answer are
 * then sent for checking. A successful check returns a User whose token is passed to
 * ForgetInputNewPassActivity. The activity adds itself to StaticInfo.mLstActivity and reports page
 * start and end to Baidu StatService under the action bar title.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.dto.user.UserQuestion;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForgetByQuestionActivity extends BaseActivity implements OnClickListener, IUserCallBack
{
    
    private IUserService mService;
    private ClearEditText mUsername,mAnswer;
    private TextView mQuestion;
    private String mQuestionStr;
    /**
     * This list is replaced by the result of getPasswordQuestion, and only its first entry is
     * used.
     */
    private List<UserQuestion> mList = new ArrayList<UserQuestion>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StaticInfo.mLstActivity.add(this);
        setContentView(R.layout.forget_by_question);
        setActionBar(
                getResources().getDrawable(R.drawable.actionbar_back),
                getResources().getString(R.string.forget_step2),
                "");
        init();
    }
    private void init()
    {
        mService = new UserServiceImpl(this);
        mUsername = (ClearEditText)findViewById(R.id.forget_input_username);
        mAnswer = (ClearEditText)findViewById(R.id.forget_input_answer);
        mQuestion = (TextView)findViewById(R.id.forget_question);
        findViewById(R.id.forget_get_question).setOnClickListener(this);
        findViewById(R.id.forget_next).setOnClickListener(this);
        
        mUsername.setTextSize(15);
        mAnswer.setTextSize(15);
        mUsername.setHint(getResources().getString(R.string.forget_input_user));
        mAnswer.setHint(getResources().getString(R.string.forget_input_answer));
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
            case R.id.forget_get_question:
               // The username is sent as typed, with no local check that it is filled in.
               mService.getPasswordQuestion(mUsername.getText().toString());
                break;
            case R.id.forget_next:
                // mQuestionStr is set only when a non-empty question list arrived, so this check
                // also keeps mList.get(0) below from running on an empty list.
                if (TextUtils.isEmpty(mQuestionStr))
                {
                    AppUtil.showToast(this, "请先获取密保问题");
                    return;
                }
                // The check request carries one map, holding the question id and the answer,
                // wrapped in a list.
                HashMap<String, String> hs = new HashMap<String, String>();
                hs.put("securityquestion_id", mList.get(0).getSecurityquestion_id());
                hs.put("securityanswer", mAnswer.getText().toString());
                List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
                list.add(hs);
                mService.checkPasswordQuestion(mUsername.getText().toString(), list);
                break;
    
            default:
                break;
        }
    }
    @Override
    public void onSuccess(Object data, String fucName)
    {
        // A null result is ignored for both requests.
        if (data != null)
        {
            if (fucName.equals("getPasswordQuestion"))
            {
                mList = (List<UserQuestion>)data;
                if (mList.size()>0)
                {
                    mQuestionStr = mList.get(0).getName();
                    
                }
                else
                {
                    mQuestionStr = null;
                }
                // With an empty list this shows nothing.
                mQuestion.setText(mQuestionStr);
            }
            else
            {
                // Any result other than the question list is treated as a passed answer check and
                // carries the reset token.
                User user = (User)data;
                Intent intent = new Intent();
                intent.setClass(this, ForgetInputNewPassActivity.class);
                intent.putExtra("token", user.getToken());
                startActivity(intent);
            }
            
        }
    }
    @Override
    public void onFailure(String errCode, String errText, String fucName)
    {
        // Each failure, from either request, is shown to the user as the server's error text.
        AppUtil.showToast(this, errText);
    }
    @Override
    public void onRequestStart()
    {
    }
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
}
