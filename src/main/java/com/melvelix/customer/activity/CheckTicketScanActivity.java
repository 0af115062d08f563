/*
 * Lets staff check a ticket for one activity either by scanning a QR code with the camera or by
 * typing the code. Both paths open CheckTicketResultActivity with the activity id and the code
 * content under "data". The camera runs only while the screen is in the foreground: onResume
 * registers this activity as the result handler and starts the camera, and onPause stops it.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.ZXingScannerView;

/**
 * 扫描二维码界面
 */
public class CheckTicketScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    private EditText inputEdit;
    private Button inputBtn;

    /**
     * Read once from the launching intent's "activity_id" extra and forwarded unchanged on every
     * result intent; it is null if the extra is absent.
     */
    private String activity_id;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_check_ticket);

        activity_id = getIntent().getStringExtra("activity_id");

        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "扫描","");

        mScannerView = (ZXingScannerView)findViewById(R.id.zxingbar);
        inputEdit = (EditText) findViewById(R.id.code_input_EditText_input);
        inputBtn = (Button) findViewById(R.id.code_input_Button_inputBtn);


        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and no screen is opened. Whitespace-only input
                // is not empty here and passes through.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    AppUtil.showToast(CheckTicketScanActivity.this, "条码输入框不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(CheckTicketScanActivity.this, CheckTicketResultActivity.class);
                    intent.putExtra("activity_id", activity_id);
                    // A typed code is wrapped like the ticket's QR content, {"type":"activity","data":code}.
                    JsonObject qr = new JsonObject();
                    qr.addProperty("type", "activity");
                    qr.addProperty("data", inputEdit.getText().toString());
                    intent.putExtra("data", qr.toString());
                    startActivity(intent);
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Setting the handler before starting the camera means a code decoded as soon as the
        // camera runs is delivered to handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent();
        intent.setClass(this, CheckTicketResultActivity.class);
        intent.putExtra("activity_id", activity_id);
        // A scanned code is passed as its raw decoded text, while typed input is wrapped in JSON;
        // the result screen receives both forms under the same key.
        intent.putExtra("data", rawResult.getText());
        startActivity(intent);
    }


}
