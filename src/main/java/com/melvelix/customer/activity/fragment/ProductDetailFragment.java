/*
 * Shows the host activity's product description as HTML in a WebView and reports the page to the
 * statistics service under the host's action-bar title. The host must be a
 * ProductDescriptionActivty, because onAttach casts to it. The description is reloaded on every
 * resume, so a changed description shows when the page becomes visible again.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductDescriptionActivty;

public class ProductDetailFragment extends BaseFragment {
	private WebView mWebVie;
	private ProductDescriptionActivty mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_detail_fragment, container
				, false);
		mWebVie = (WebView) v.findViewById(R.id.web_view);
		WebSettings webSettings = mWebVie.getSettings();
		// Together with overview mode, this makes the HTML lay out at its own viewport width and
		// then zoom out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
        return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ProductDescriptionActivty) activity;
	}

	@Override
	public void onResume() {
		if (null != mActivity) {
			refreshUI();
		}
		// The same title text is read again in onPause, so the page start and end are reported
		// under one name.
		StatService.onPageStart(mActivity, mActivity.getActionBarTitle().getText().toString());
		super.onResume();
	}

	public void refreshUI() {
		// A null or empty description leaves whatever the WebView showed before.
		if (!TextUtils.isEmpty(mActivity.getDescription())) {
			// With a null base URL, relative links in the HTML have no page address to resolve
			// against.
			mWebVie.loadDataWithBaseURL(null, mActivity.getDescription(),
					"text/html", "utf-8", null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(mActivity, mActivity.getActionBarTitle().getText().toString());
	}
	
}
