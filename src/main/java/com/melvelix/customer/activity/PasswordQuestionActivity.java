/*
 * Lets the user set a password security question. On start it fetches the preset questions with
 * the stored token and appends a placeholder entry whose id is "0", meaning "write my own
 * question". Choosing that entry shows a text field for the custom question, while a preset entry
 * hides it. The submit button checks that the required fields are filled and sends the question
 * id, question text and answer. When the server confirms, the activity returns RESULT_OK to its
 * caller and closes. Server errors appear as toasts with the server's text.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.UserQuestion;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

public class PasswordQuestionActivity extends BaseActivity implements IUserCallBack, AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Spinner questionSpinner;
    private EditText configEditText;
    private EditText answerEditText;
    private Button submit;

    /**
     * Intent value telling whether a question is already configured; 1 means yes, and the default
     * is 0.
     */
    private int protectQuestionStatus;
    private IUserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        String email = getIntent().getStringExtra("email");
        String phoneNum = getIntent().getStringExtra("phoneNum");
        protectQuestionStatus = getIntent().getIntExtra("protectQuestionStatus",0);
        if ("".equals(phoneNum) && "".equals(email)) {
        }
        setContentView(R.layout.activity_password_question);
        questionSpinner = (Spinner) findViewById(R.id.activity_password_question_spinner);
        configEditText = (EditText) findViewById(R.id.activity_password_question_configQuestion);
        answerEditText = (EditText) findViewById(R.id.activity_password_question_answer);
        submit = (Button) findViewById(R.id.activity_password_question_submit);
        userService = new UserServiceImpl(this);
        String token = CommonUtils.getSharePrefs("token", "", this);
        // Asynchronous; the spinner is filled only when onSuccess receives the question list.
        userService.getSafeQuestion(token);
        questionSpinner.setOnItemSelectedListener(this);
        submit.setOnClickListener(this);

    }

    private void initActionBar() {
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                "设置密保问题",
                "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        if ("getSafeQuestion".equals(fucName))  {
            List<UserQuestion> userQuestions = (List<UserQuestion>) data;
            UserQuestion uq = new UserQuestion();
            uq.setName(getResources().getString(R.string.spinner_config_question));
            // Id "0" marks the custom-question entry; onItemSelected and onClick both branch on
            // this value.
            uq.setSecurityquestion_id("0");
            userQuestions.add(uq);
            // When a question is configured, the entry just before the placeholder is moved to the
            // front so it is shown first. Example: the server sends [A,B,C], the placeholder P
            // gives [A,B,C,P], C is inserted at index 0 to give [C,A,B,C,P], and removing index
            // size-2 (3) leaves [C,A,B,P]. This needs at least one server entry in the list.
            if (1 == protectQuestionStatus) {//密保问题已配置
                UserQuestion myUq = userQuestions.get(userQuestions.size() - 2);
                userQuestions.add(0, myUq);
                userQuestions.remove(userQuestions.size() - 2);
            }
            ArrayAdapter<UserQuestion> adapter = new ArrayAdapter<UserQuestion>(this, R.layout.safe_question_spinner_item, userQuestions);
            adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
            questionSpinner.setAdapter(adapter);
        }else if ("sendSafeQuestion".equals(fucName)) {
            // The caller's own intent, carrying an added passwordQuestion extra of 0, is returned
            // as the result.
            setResult(RESULT_OK,getIntent().putExtra("passwordQuestion",0));
            finish();
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        AppUtil.showToast(this,errText);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection clears the answer, so a value typed for one question is never sent with
        // another. The custom entry also clears and shows the question field, and a preset entry
        // hides it.
        UserQuestion uq = (UserQuestion) questionSpinner.getAdapter().getItem(position);
        if (Integer.parseInt(uq.getSecurityquestion_id()) == 0) {
            configEditText.setText("");
            answerEditText.setText("");
            configEditText.setVisibility(View.VISIBLE);
            configEditText.requestFocus();
        }else {
            answerEditText.setText("");
            answerEditText.requestFocus();
            configEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * For the custom entry, both the question and the answer must be non-empty, and the typed
     * question text is sent. For a preset entry, only the answer is required and the entry's name
     * is sent as the question text. Blank input shows the matching toast and sends nothing.
     */
    @Override
    public void onClick(View v) {
        UserQuestion uq = (UserQuestion) questionSpinner.getSelectedItem();
        if (Integer.parseInt(uq.getSecurityquestion_id()) == 0) {
            if ("".equals(configEditText.getText().toString())) {
                AppUtil.showToast(this,getResources().getString(R.string.config_question_not_null));
            }else if ("".equals(answerEditText.getText().toString())) {
                AppUtil.showToast(this,getResources().getString(R.string.config_question_answer_not_null));
            }else {
                submitQuestion(uq.getSecurityquestion_id(), configEditText.getText().toString(), answerEditText.getText().toString());
            }
        }else {
            if ("".equals(answerEditText.getText().toString())) {
                AppUtil.showToast(this,getResources().getString(R.string.config_question_answer_not_null));
            }else {
                submitQuestion(uq.getSecurityquestion_id(), uq.getName(), answerEditText.getText().toString());
            }
        }

    }

    /**
     * Reads the token again at send time and hands everything to the service; the reply arrives in
     * onSuccess under "sendSafeQuestion".
     */
    private void submitQuestion(String questionId, String question, String answer) {
        String token = CommonUtils.getSharePrefs("token", "", this);
        userService.sendSafeQuestion(token,questionId,question,answer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
