/*
 * One pull-to-refresh list that shows either favorite products (position 0) or favorite shops
 * (position 1). A pull down resets that tab's offset; a pull up advances it by one page and
 * records the list size. Either pull then asks MyFavoriteActivity for data. The host answers by
 * calling setListData, which clears the list after a pull down, appends the page, rebinds the
 * adapter and turns off pull-up once a page adds nothing. refreshAnimation starts the first load
 * by running the pull-down path.
 */
package com.melvelix.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.DinnerRoomDetailActivity;
import com.melvelix.customer.activity.MyFavoriteActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.ShopDetailActivity;
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.adapter.MyFavoriteProductAdapter;
import com.melvelix.customer.adapter.MyFavoriteShopAdapter;
import com.melvelix.customer.dto.favorite.FavoriteProduct;
import com.melvelix.customer.dto.favorite.FavoriteShop;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyFavoriteContentFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	/**
	 * Chooses the tab, 0 for products and 1 for shops; any other value makes every handler do
	 * nothing.
	 */
	private int position;
	private String token;
	
	//商品分页
	private int startTabOne = 0;
	private int limitTabOne = 10;
	/**
	 * 0 before any pull, 1 after a pull down (replace the list), 2 after a pull up (append);
	 * setListData reads it.
	 */
	private int pullModeTabOne = 0;
	
	//店铺分页
	private int startTabTwo = 0;
	private int limitTabTwo = 10;
	private int pullModeTabTwo = 0;
	
	/**
	 * The same instance is cleared and refilled rather than replaced, because the adapter built in
	 * setListData holds a reference to it.
	 */
	private LinkedList<FavoriteProduct> favoriteProductList;
	private LinkedList<FavoriteShop> favoriteShopList;
	
	private ListView favoriteListView;
	private PullToRefreshListView mPullToRefreshListView;
	
	private MyFavoriteProductAdapter productAdapter;
	private MyFavoriteShopAdapter shopAdapter;
	
	//记算商品和店铺的总数是否概是拉下更多;
	private int productEndCount = 0;
	private int shopEndCount = 0;
	
	public MyFavoriteContentFragment(int position) {
		this.position = position;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_favorite_layout, container,false);
		token = CommonUtils.getSharePrefs("token", "", getActivity()); 
		mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.my_favorite_layout_list);
		// BOTH enables pull-down refresh and pull-up load-more.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		favoriteListView = mPullToRefreshListView.getRefreshableView();
		System.out.println("I am onCreateView");
		return v;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		//商品
		if (position == 0) {
			Intent intent = new Intent();
			intent.putExtra("product_id",((FavoriteProduct)parent.getAdapter().getItem(index)).getProduct_id());
			intent.putExtra("product_base_id",((FavoriteProduct)parent.getAdapter().getItem(index)).getProduct_base_id());
			intent.setClass(getActivity(), ProductDetailActivity.class);
			startActivity(intent);
		}
		
		//店铺
		if (1 == position) {
			Intent intent = new Intent();
			
			// With the constant on the left, a null category code falls through to the general
			// shop detail branch.
			if (StaticInfo.FavoriteDinnerShopFlag.equals(((FavoriteShop)parent.getAdapter().getItem(index)).getIndustry_store_category_code())){
				// Each target screen gets its own extras: storeId and bookedType for dinner,
				// store_id and store_name for takeaway, shop_code and shop_name otherwise.
				intent.putExtra("storeId", ((FavoriteShop)parent.getAdapter().getItem(index)).getStore_id());
				intent.putExtra("bookedType", "bookdinner");
				intent.setClass(getActivity(), DinnerRoomDetailActivity.class);
			}else if (StaticInfo.FavoriteTakeAwayShopFlag.equals(((FavoriteShop)parent.getAdapter().getItem(index)).getIndustry_store_category_code())) {
				intent.setClass(getActivity(), TakeAwayCategoryActivity.class);
				intent.putExtra("store_id",((FavoriteShop)parent.getAdapter().getItem(index)).getStore_id());
				intent.putExtra("store_name",((FavoriteShop)parent.getAdapter().getItem(index)).getStore_name());
			}else {
				intent.putExtra("shop_code", ((FavoriteShop)parent.getAdapter().getItem(index)).getStore_code());
				intent.putExtra("shop_name", ((FavoriteShop)parent.getAdapter().getItem(index)).getStore_name());
				intent.setClass(getActivity(), ShopDetailActivity.class);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//商品 tab = 0
		if (position == 0) {
			pullModeTabOne = 1;
			// Returns to the first page; with mode 1 the no-more check in setListData cannot fire.
			startTabOne = 0;
			productEndCount = 0;
			((MyFavoriteActivity)getActivity()).getTabOneData(startTabOne,limitTabOne);
		}
		
		//店铺tab = 1
		if (1 == position) {
			pullModeTabTwo = 1;
			startTabTwo = 0;
			shopEndCount = 0;
			((MyFavoriteActivity)getActivity()).getTabTwoData(startTabTwo,limitTabTwo);
		}
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//商品
		if (position == 0) {
			pullModeTabOne = 2;
			// With limit 10, the offset goes 0, 10, 20 on successive pulls.
			startTabOne += limitTabOne;
			// The size before the load is recorded, for example 10; if the reply adds nothing, the
			// size is still 10, which equals productEndCount and triggers the no-more branch.
			// Before any data it is 0.
			productEndCount = favoriteProductList == null ? 0 : favoriteProductList.size();
			((MyFavoriteActivity)getActivity()).getTabOneData(startTabOne,limitTabOne);
		}
		
		//店铺
		if (1 == position) {
			pullModeTabTwo = 2;
			startTabTwo += limitTabTwo;
			shopEndCount = favoriteShopList == null ? 0 : favoriteShopList.size();
			((MyFavoriteActivity)getActivity()).getTabTwoData(startTabTwo,limitTabTwo);
		}
		
	}
	
	public void setListData(List list){
		// Pull-up is re-enabled on every delivery, so a pull down that comes after a no-more
		// result brings it back.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		if (position == 0) {
			// Unchecked cast; the caller must pass a list whose elements match this tab.
			List<FavoriteProduct> favoriteProducts = (List<FavoriteProduct>) list;
			
			if (1 == pullModeTabOne) {
				// Clearing only after a pull down keeps the old rows in place while pages are
				// appended.
				cleanLinkedList(favoriteProductList);
			}
			
			if (favoriteProductList == null) {
				favoriteProductList = new LinkedList<FavoriteProduct>();
			}
			
			if (favoriteProducts != null && !favoriteProducts.isEmpty()) {
				favoriteProductList.addAll(favoriteProducts);
			}
			
			// The adapter is created once over favoriteProductList; later deliveries only notify
			// it.
			if (productAdapter == null) {
				productAdapter = new MyFavoriteProductAdapter(getActivity(),favoriteProductList);
			}
			favoriteListView.setAdapter(productAdapter);
			productAdapter.notifyDataSetChanged();
			// Scrolls to the first row of the page just loaded, such as row 10 for the second
			// page, or to the top after a refresh.
			favoriteListView.setSelection(startTabOne);
			// Ends the header or footer spinner whichever pull started it.
			mPullToRefreshListView.onRefreshComplete();
			
			if (pullModeTabOne == 2 && favoriteProductList.size() == productEndCount) {//最后一个数据啦
				System.out.println("favoriteProductList.size() == productEndCount ");
				AppUtil.showToast(getActivity(), getResources().getString(R.string.store_up_noMore));
				// PULL_FROM_START leaves refresh available but stops further pull-up loads.
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		
		if (1 == position) {
			List<FavoriteShop> favoriteShops = (List<FavoriteShop>) list;
			
			if (1 == pullModeTabTwo) {
				cleanLinkedList(favoriteShopList);
			}
			
			if (favoriteShopList == null) {
				favoriteShopList = new LinkedList<FavoriteShop>();
			}
			
			if (favoriteShops != null && !favoriteShops.isEmpty()) {
				favoriteShopList.addAll(favoriteShops);
			}
			
			if (shopAdapter == null) {
				shopAdapter = new MyFavoriteShopAdapter(getActivity(),favoriteShopList);
			}
			favoriteListView.setAdapter(shopAdapter);
			shopAdapter.notifyDataSetChanged();
			favoriteListView.setSelection(startTabTwo);
			mPullToRefreshListView.onRefreshComplete();
			
			if (pullModeTabTwo == 2 && favoriteShopList.size() == shopEndCount) {//最后一个
				System.out.println("favoriteShopList.size() == shopEndCount");
				AppUtil.showToast(getActivity(), getResources().getString(R.string.store_up_noMore));
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		
	}
	
	
	/**
	 * Raw type so one helper serves both lists; a null or empty list is left unchanged.
	 */
	private void cleanLinkedList(@SuppressWarnings("rawtypes") LinkedList linkedList){
		if (linkedList != null && !linkedList.isEmpty()) {
			linkedList.clear();
		}
	}
	
	public void refreshAnimation(){
		mPullToRefreshListView.setRefreshing(true);
		// setRefreshing of pulltorefresh 2.1.1 only shows the header; the load is started here
		onPullDownToRefresh(mPullToRefreshListView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPause so the statistics start and end pair up.
		StatService.onPageStart(getActivity(),"我的收藏");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "我的收藏");
	}
	
}
