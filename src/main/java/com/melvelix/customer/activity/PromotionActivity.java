/*
 * Loads the products of one promotion in pages and shows them in a pull-to-refresh list, with each
 * row opening that product's detail screen. The promotion key comes from the "promotion" intent
 * extra and is passed with the current start offset and page size of 10 to the product service.
 * Results return through onSuccess or onFailure under the name "getPromotions", and mixList merges
 * them into mList before the adapter gets the list again. onRequestStart shows the progress bar
 * and both callbacks hide it.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.PromotionListAdapter;
import com.melvelix.customer.dto.product.HDPromotion;
import com.melvelix.customer.dto.product.HDPromotionResult;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivity extends BaseActivity implements IAppCallBack, PullToRefreshBase.OnRefreshListener2<ListView> {
    private String subject;
    private HDPromotionResult result;
    /**
     * This is an offset and not a page number: it is 0 on a pull-down and the loaded row count on
     * a pull-up, and mixList reads it to pick the merge rule.
     */
    private int start = 0;
    private int limit = 10;
    private ProgressBar mProgressBar;
    /**
     * mixList can replace this list with a new one, so the adapter has to be handed it again after
     * each merge.
     */
    private List<HDPromotion> mList = new ArrayList<HDPromotion>();
    /**
     * 活动列表
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * 适配器
     */
    private PromotionListAdapter adapter;

    private IProdcutService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        mProgressBar = AppUtil.createProgressBar(this);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "", "");
        subject = getIntent().getStringExtra("promotion");

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.promotion_pull_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        adapter = new PromotionListAdapter(this);
        mPullToRefreshListView.setAdapter(adapter);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PromotionActivity.this, ProductDetailActivity.class);
                // The clicked position is taken one higher than the matching index in mList, so
                // position 1 opens mList.get(0).
                intent.putExtra("product_base_id", mList.get(position - 1).getProduct_base_id());
                startActivity(intent);
            }
        });
        mService = new ProductServiceImpl(this);
        mService.getPromotions(subject, String.valueOf(start), String.valueOf(limit));
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        mPullToRefreshListView.onRefreshComplete();
        hideProgress(mProgressBar);
        if (data != null) {
            // Only "getPromotions" results are handled; any other data is ignored here.
            if (fucName.equals("getPromotions")) {
                result = (HDPromotionResult) data;
                // The title stays as it was unless the response carries a non-empty promotion
                // name.
                if (result.getPromotion() != null && !TextUtils.isEmpty(result.getPromotion().getPromotion_name())) {
                    getActionBarTitle().setText(result.getPromotion().getPromotion_name());
                }
                List<HDPromotion> lst = new ArrayList<HDPromotion>();
                lst = result.getProduct();
                if (lst != null && lst.size() > 0) {
                    mixList(lst);
                    // Required because mixList may have made mList a different list object from
                    // the one the adapter holds.
                    adapter.setmList(mList);
                    adapter.notifyDataSetChanged();
                } else if (start != 0) {
                    AppUtil.showToast(PromotionActivity.this, "没有更多了哦！");
                }
            }
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        mPullToRefreshListView.onRefreshComplete();
        hideProgress(mProgressBar);
        if (fucName.equals("getPromotions")) {
            AppUtil.showToast(PromotionActivity.this, errText);
        }
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        start = 0;
        mService.getPromotions(subject, String.valueOf(start), String.valueOf(limit));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With 10 products already loaded, the next request asks for rows starting at offset 10.
        start = mList.size();
        mService.getPromotions(subject, String.valueOf(start), String.valueOf(limit));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the title text at this moment, which is only set from the promotion
        // name after a successful load.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }

    /**
     * 下拉刷新时只把新出现在列表前面的商品加到已有列表之前，其余情况追加到末尾
     */
    private void mixList(List<HDPromotion> lstPro) {
        List<HDPromotion> mLstTemp = new ArrayList<HDPromotion>();
        // Suppose mList is [C, D] and a pull-down returns [A, B, C, D]. The loop stops at C, which
        // matches the current head, so the list becomes [A, B, C, D]. If no fetched item matches
        // the head, every fetched item is placed before the old rows.
        if (start == 0) {
            if (mList.size() > 0) {
                for (HDPromotion p : lstPro) {
                    if (p.getProduct_id().equals(mList.get(0).getProduct_id())) {
                        break;
                    } else {
                        mLstTemp.add(p);
                    }
                }
                // Builds a new list, which is why mList is reassigned here and not changed in
                // place.
                mLstTemp.addAll(mList);
                mList = mLstTemp;
            } else {
                mList.addAll(lstPro);
            }
        } else {
            // A pull-up page is appended to the end with no duplicate check.
            mList.addAll(lstPro);
        }

    }
}
