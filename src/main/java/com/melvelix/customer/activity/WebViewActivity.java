/*
 * Shows the user agreement page bundled in the app's assets inside a WebView, under an action bar
 * with a back button. It also records page statistics on resume and pause.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

public class WebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"用户协议", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(R.id.web_view);
		String url = "file:///android_asset/UserProtocol.html";
		web.loadUrl(url);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name comes from the title set in onCreate, so the start and end events share
		// one name.
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

}
