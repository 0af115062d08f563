/*
 * Lets the user pick an invoice type from a spinner and type an invoice title. It pre-fills both
 * from the "invoiceType" and "invoiceTitle" extras. On submit, a non-empty title is returned
 * together with the chosen type under the same keys, with result code 113.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;

public class OrderInvoiceActivity extends BaseActivity {

    private Spinner spinner;
    private EditText contentEdit;
    private RadioButton typeRadio;
    private Button submitBtn;
    private String invoicetitle;
    private String invoiceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "发票信息", "");
        invoicetitle = getIntent().getStringExtra("invoiceTitle");
        invoiceType = getIntent().getStringExtra("invoiceType");
        spinner = (Spinner) findViewById(R.id.order_invoince_type);
        contentEdit = (EditText) findViewById(R.id.order_invoice_title);
        typeRadio = (RadioButton) findViewById(R.id.order_btn_invoice);
        submitBtn = (Button) findViewById(R.id.invoice_submit);
        // The same resource array feeds the spinner and the lookup in getTypePosition, so
        // positions match.
        String[] type = getResources().getStringArray(R.array.invoiceType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_text_black, type);

        adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
//将adapter 添加到spinner中
        spinner.setAdapter(adapter);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title keeps the screen open with a toast; nothing is returned.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    AppUtil.showToast(OrderInvoiceActivity.this, "请填写发票抬头");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("invoiceType", spinner.getSelectedItem().toString());
                    intent.putExtra("invoiceTitle", contentEdit.getText().toString());
                    // The caller must check for result code 113.
                    setResult(113, intent);
                    finish();
                }
            }
        });
        // Back closes without setResult, so the caller gets the default cancelled result instead
        // of 113.
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pre-fill happens only when a type was passed. A null title then becomes an empty field.
        if (!TextUtils.isEmpty(invoiceType)) {
            spinner.setSelection(getTypePosition(type, invoiceType));
            contentEdit.setText(invoicetitle == null ? "" : invoicetitle);
        }
    }

    /**
     * Linear search by exact string match. A type not in the array falls back to position 0, the
     * first option.
     */
    private int getTypePosition(String[] array, String s) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(s))
                return i;
        }
        return 0;
    }
}
