/*
 * Lists the codes of one order. onCreate reads order_id from the intent, binds an adapter to an
 * initially empty list and asks IUserService.orderScan for that order. A non-null result replaces
 * the adapter's list and refreshes it, while failures leave the list as it was.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookCodeListAdapter;
import com.melvelix.customer.dto.dinner.pay.BookCode;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class BookCodeListActivity extends BaseActivity implements IUserCallBack {

    private String mOrderId;
    private BookCodeListAdapter mAdapter;
    private ListView mLv;
    /**
     * Starts empty so the ListView has an adapter with data before the request returns.
     */
    private List<BookCode> mList = new ArrayList<BookCode>();
    private IUserService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cook_code_list);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "二维码列表", null, null);
        init();
        Log.d("ccc", "" + mOrderId);
        // Must follow init, which sets mOrderId and mService; if the extra is missing, a null
        // order id is still sent.
        mService.orderScan(null, mOrderId);

    }

    private void init() {
        mOrderId = getIntent().getStringExtra("order_id");
        mService = new UserServiceImpl(this);
        mLv = (ListView) findViewById(R.id.listview);
        mAdapter = new BookCodeListAdapter(this);
        mAdapter.setmList(mList);
        mLv.setAdapter(mAdapter);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        // There is no fucName check, so any successful result from this service that carries data
        // is cast to a list of BookCode.
        if (data != null) {
            mList = (List<BookCode>) data;
            mAdapter.setmList(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {}

    @Override
    public void onRequestStart() {}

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
