/*
 * Reads barcodes with the camera through ZXingScannerView and also accepts a code typed by hand.
 * The camera runs only between onResume and onPause, where this activity registers as the result
 * handler. handleResult passes non-QR codes to ScanResultActivity through sendTMCode, and typed
 * codes go the same way through ManualInputListener. QR codes whose text starts with "http" open
 * that URL in BannerSaleWebActivty. After each result the camera is started again so scanning goes
 * on.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.google.zxing.Result;
import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.ZXingScannerView;

public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;
    private Button inputButton;
    private Button scanHistoryButton;
    private EditText input;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Keeps the screen on while the scanner is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_new);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "扫描", "");
        mScannerView = (ZXingScannerView) findViewById(R.id.zxingbar);


        input = (EditText) findViewById(R.id.activity_scan_EditText_input);
        inputButton = (Button) findViewById(R.id.activity_scan_Button_inputBtn);
        scanHistoryButton = (Button) findViewById(R.id.activity_scan_Button_scanHistoryButton);


        ImageView left = getActionBarLeft();
        left.setImageResource(R.drawable.actionbar_back);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
        // The manual entry button sends the typed code; the listeners are attached on each resume
        // rather than in onCreate.
        inputButton.setOnClickListener(new ManualInputListener());
        scanHistoryButton.setOnClickListener(new SubmitOrderListener());
        StatService.onPageStart(ScanActivity.this,getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause, so it is not held while the activity is in
        // the background.
        mScannerView.stopCamera();           // Stop camera on pause
        StatService.onPageEnd(ScanActivity.this,getActionBarTitle().getText().toString());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Opens ScanResultActivity with the code in the "tmCode" extra, where it becomes the search
     * key.
     */
    public void sendTMCode(String tmCode) {
        Intent intent = new Intent();
        intent.putExtra("tmCode", tmCode);
        intent.setClass(ScanActivity.this, ScanResultActivity.class);
        startActivity(intent);
    }

    class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }

    }

    class ManualInputListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty field is refused with a toast; otherwise the code is sent and the field is
            // cleared for the next entry.
            String inputText = input.getText().toString();
            if (!"".equals(inputText)) {
                sendTMCode(inputText);
                input.setText("");
            } else {
                AppUtil.showToast(ScanActivity.this, getResources().getString(R.string.scan_code_notNull));
            }
        }

    }

    @Override
    public void handleResult(Result result) {
        // Branches on the barcode format's name: QR codes may open web addresses, and any other
        // format is treated as a product code.
        if (result.getBarcodeFormat().toString().equals("QR_CODE")) {
            // Only text starting with "http", which also covers "https", opens the web page; other
            // QR text is only printed to standard output.
            if (result.getText().toString().startsWith("http")) {
                Intent intent = new Intent();
                intent.setClass(ScanActivity.this, BannerSaleWebActivty.class);
                intent.putExtra("url", result.getText().toString());
                startActivity(intent);
            }

            System.out.println("---二维码---" + result.getText().toString());

        } else {
            // Empty non-QR results are ignored.
            if (result.getText().toString() != null && !"".equals(result.getText().toString())) {
                sendTMCode(result.getText().toString());
            }
        }

        // Restarts the camera so the next code can be read.
        mScannerView.startCamera();
    }

    private class SubmitOrderListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }

    }
}
