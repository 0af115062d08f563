/*
 * Shows a web page whose address comes from the "url" intent extra, with JavaScript on, and turns
 * some in-page links into native actions. MyWebViewClient intercepts each navigation. Links
 * starting with "jrmobile" go to AppUtil.homeNewClickLink. http links that carry a store_code or
 * product_code query parameter start a product service lookup. The lookup's answer comes back
 * through the IProductCallBack methods and opens ProductDetailActivity. Two progress bars are
 * used: loadingBar follows page loading through both web clients, and mProgressBar is shown and
 * hidden around service requests.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.home.Link;
import com.melvelix.customer.dto.product.ProductWeb;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.IProductCallBack;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.util.AppUtil;

public class BannerSaleWebActivty extends BaseActivity implements IProductCallBack {
    /**
     * Read only once, in onCreate; the url parameter of shouldOverrideUrlLoading shadows this
     * field.
     */
    private String url;
    private WebView mWebView;
    /**
     * Page-load bar from the layout, filled 0 to 100 by MyChromeClient and shown or hidden by
     * MyWebViewClient.
     */
    private ProgressBar loadingBar;

    /**
     * Request indicator from AppUtil.createProgressBar, toggled by onRequestStart and the two
     * result callbacks.
     */
    private ProgressBar mProgressBar;
    private IProdcutService prodcutService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        // The service reports back to this activity, so its results land in onSuccess, onFailure
        // and onRequestStart below.
        prodcutService = new ProductServiceImpl(BannerSaleWebActivty.this);
        mProgressBar = AppUtil.createProgressBar(this);
        // The right text acts as a refresh button; the title set here is also the page name
        // StatService gets in onResume and onPause.
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "活动详情", "刷新");
        url = getIntent().getStringExtra("url");
        mWebView = (WebView) findViewById(R.id.webView1);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Both clients are installed before loadUrl so the first page's progress and link handling
        // already go through them.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);

        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BannerSaleWebActivty.this.finish();
            }
        });

        getActionBarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        if (data != null) {
            if (fucName.equals("getProductBaseId")) {
                ProductWeb basePro = (ProductWeb) data;
                if (basePro != null && basePro.getBase_id() != null) {
                    Intent intent2 = new Intent(this, ProductDetailActivity.class);
                    intent2.putExtra("product_base_id", basePro.getBase_id());
                    startActivity(intent2);
                }
            }
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    class MyChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            loadingBar.setProgress(newProgress);
        }

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true tells the WebView not to load the URL itself; it stays true for both
            // intercepted cases, so the current page stays on screen while the native action runs.
            boolean rtn = true;
            if (!TextUtils.isEmpty(url) && url.startsWith("jrmobile")) {
                Link link = new Link();
                link.setLink_type("IMAGE");
                link.setLink_value(url);
                AppUtil.homeNewClickLink(link, BannerSaleWebActivty.this);
            } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Uri uri = Uri.parse(url);

                String storeCode = uri.getQueryParameter("store_code");
                String productCode = uri.getQueryParameter("product_code");
                // Either parameter being non-empty is enough; a link with only product_code sends
                // a null store_code to the lookup, since getQueryParameter returns null for an
                // absent key.
                if (!TextUtils.isEmpty(storeCode) || !TextUtils.isEmpty(productCode)) {
                    prodcutService.getProductBaseId(storeCode, productCode);
                } else {
                    rtn = super.shouldOverrideUrlLoading(view, url);
                }

            } else {
                rtn = super.shouldOverrideUrlLoading(view, url);
            }
            return rtn;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingBar.setVisibility(View.VISIBLE);
            // Reset on every page start so the bar does not begin at the previous page's final
            // value.
            loadingBar.setMax(100);
            loadingBar.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Start and end both read the current title text, so they pair up as long as the title is
        // unchanged between them.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }


}
