/*
 * Shows the product's brand story as HTML in a WebView and reports page start and end to
 * StatService. It reads the product from the host ProductDetailActivity, which onAttach stores and
 * refreshUI reads on each resume.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductDetailActivity;

// 商品品牌故事界面
public class BrandDetailFragment extends BaseFragment {

    private WebView mWebVie;
    /**
     * Set in onAttach; onResume, onPause and refreshUI all read the product and the action bar
     * title through it.
     */
    private ProductDetailActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.brand_detail_fragment, container,
                false);
        mWebVie = (WebView) v.findViewById(R.id.web_view);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any activity other than ProductDetailActivity
        // hosts this fragment.
        mActivity = (ProductDetailActivity) activity;
    }

    @Override
    public void onResume() {
        if (mActivity != null) {
            refreshUI();
        }
        // Uses the action bar title as the page name, and onPause ends the page with the same
        // title, so each start has a matching end.
        StatService.onPageStart(mActivity, mActivity.getActionBarTitle()
                .getText().toString());
        super.onResume();
    }

    public void refreshUI() {
        // The HTML is loaded with a null base URL, so the page has no base for resolving relative
        // links or images.
        if (mActivity.mProduct != null
                && !TextUtils.isEmpty(mActivity.mProduct.getDescription()))
            mWebVie.loadDataWithBaseURL(null, mActivity.mProduct
                    .getManufacturer().getStory(), "text/html", "utf-8", null);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(mActivity, mActivity.getActionBarTitle()
                .getText().toString());
    }
}
