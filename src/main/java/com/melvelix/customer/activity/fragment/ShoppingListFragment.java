/*
 * Shopping cart screen inside MainActivity: cart data is loaded and changed through
 * IShoppingListService, and its replies come back through refresh(obj, fucName) or onFailure,
 * dispatched on the operation name. mList holds shops, each with product_data items; the checked
 * flags on those DTOs drive the select-all box, each shop box, the total price and the row ids
 * gathered into mListSelect for delete and checkout. The public on* methods receive row events,
 * such as a shop or product checkbox or a quantity change. Two touch flags separate real user taps
 * from checkbox changes made in code, so only taps cascade down to shops and items.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.OrderConfirmActivity;
import com.melvelix.customer.activity.ShoppingListCountSelectActivity;
import com.melvelix.customer.adapter.ShoppingListAdapter;
import com.melvelix.customer.dto.shoppinglist.ShoppingList;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IShoppingListService;
import com.melvelix.customer.service.impl.ShoppingListServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.CustomerAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach; the cast means this fragment can only be hosted by MainActivity.
	 */
	private MainActivity mActivity;
	private LinearLayout mBlankLl;
	private ListView mListview;
	private ShoppingListAdapter mAdapter;
	/**
	 * Replaced wholesale in refresh, so every replacement must be handed to the adapter again
	 * through setmList.
	 */
	private List<ShoppingList> mList = new ArrayList<ShoppingList>();
	/**
	 * Row ids of checked items, rebuilt by getSelectedProduct right before delete or checkout;
	 * this same list goes to the service and to OrderConfirmActivity.
	 */
	private ArrayList<String> mListSelect = new ArrayList<String>();
	private CheckBox mCheckAll;
	/**
	 * Set by a touch and cleared after the next onShopCheck, so a shop box changed in code only
	 * updates its own flag.
	 */
	private boolean mIsShopTouch;
	/**
	 * Set by touching the select-all box and cleared after the next change event, so
	 * refreshCheckAll setting the box in code does not recheck every item.
	 */
	private boolean mIsCheckAllTouch;

	private TextView mOrderOk;
	private TextView mTotalPrice;
	private float mTotalPriceNum;
	private IShoppingListService mService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = (MainActivity) activity;
		mService = new ShoppingListServiceImpl(mActivity);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.product_shopping_list_layout, container, false);

		mListview = (ListView) layout.findViewById(R.id.listview);
		mCheckAll = (CheckBox) layout.findViewById(R.id.shopping_select_all);

		mOrderOk = (TextView) layout.findViewById(R.id.shopping_order_ok);
		mTotalPrice = (TextView) layout.findViewById(R.id.shopping_total_price);
		mBlankLl = (LinearLayout) layout.findViewById(R.id.blank);

		mOrderOk.setOnClickListener(this);
		layout.findViewById(R.id.blank_jump).setOnClickListener(this);

		// The adapter starts with the current list, empty on first creation, so the first total is
		// shown as zero.
		mAdapter = new ShoppingListAdapter(mActivity);
		mAdapter.setmList(mList);
		mListview.setAdapter(mAdapter);
		refreshTotalPrice();

		initListener();
		return layout;
	}

	private void initListener() {
		mCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 仅在用户亲手点击全选时联动所有商家和商品
				if (mIsCheckAllTouch) {
					// With an empty list this loop does nothing and the adapter is not notified.
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setChecked(isChecked);
						for (int j = 0; j < mList.get(i).getProduct_data().size(); j++) {
							mList.get(i).getProduct_data().get(j).setChecked(isChecked);
						}
						mAdapter.notifyDataSetChanged();
						refreshTotalPrice();
					}

				}

				// Cleared even when the change came from code, arming the cascade only for the one
				// change that follows a touch.
				mIsCheckAllTouch = false;
			}
		});

		mCheckAll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false lets the box still handle the touch and toggle, so
				// onCheckedChanged runs with the flag already set; it also arms mIsShopTouch.
				mIsCheckAllTouch = true;
				mIsShopTouch = true;
				return false;
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBar();
		// Marks the goods tab as current and reloads the cart from the service on every resume.
		StaticInfo.mCurFragmentTag = getString(R.string.tab_goods);
		StaticInfo.isFragmentSwitchSuccess = true;
		mService.content(null);
		// The page name is read from the action bar title just set, the same text onPause reads
		// for onPageEnd.
		StatService.onPageStart(mActivity, mActivity.getActionBarTitle().getText().toString());
	}

	private void setActionBar() {
		mActivity.setActionBar(null, getResources().getString(R.string.shopping_list_title), null, getResources().getDrawable(R.drawable.actionbar_del));
		mActivity.getActionBarCenterLayout().setVisibility(View.GONE);
		mActivity.getActionBarRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection is rebuilt first; an empty one gives a toast and no dialog, and
				// confirming passes mListSelect to mService.clear.
				getSelectedProduct();
				if (mListSelect != null && mListSelect.size() > 0) {
					CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(mActivity);
					builder.setTitle("确定要删除该商品吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mService.clear(mListSelect, null);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					AppUtil.showToast(mActivity, "请选择要删除的商品！");
				}
			}
		});
	}

	// 直接点了商铺的checkbox
	public void onShopTouch(View v) {
		mIsShopTouch = true;
	}

	// 选定了商铺
	public void onShopCheck(View v, int p, boolean checked) {
		// The shop flag is always stored; its items follow only after a real touch. Example: tap a
		// shop box, onShopTouch sets the flag, onShopCheck(true) checks each item, then the flag
		// is cleared.
		mList.get(p).setChecked(checked);
		if (mIsShopTouch) {
			for (ShoppingListItem item : mList.get(p).getProduct_data()) {
				item.setChecked(checked);
			}
			mAdapter.notifyDataSetChanged();
		}
		refreshCheckAll();
		mIsShopTouch = false;
	}

	/**
	 * 选定了商品
	 */
	public void onShopProductCheck(boolean checked, int parent_p, int position) {
		// Stores the item flag, recomputes the total, then derives the shop flag from all of that
		// shop's items.
		ShoppingList shopList = mList.get(parent_p);
		shopList.getProduct_data().get(position).setChecked(checked);
		refreshTotalPrice();
		refreshShopChecked(parent_p);
		mAdapter.notifyDataSetChanged();
	}

	// 增加了商品
	public void onAddProduct(ShoppingListItem num, int parent_position, int position) {
		// Sends this item's row id and current quantity to the service; the positions are not
		// read.
		mService.update(null, num.getRowid(), num.getQty());
	}

	// 减少了商品
	public void onSubProduct(ShoppingListItem num, int parent_position, int position) {
		mService.update(null, num.getRowid(), num.getQty());
	}

	// 商品数量
	public void onNumProduct(ShoppingListItem num, int parent_position, int position) {
		Intent intent = new Intent();
		intent.putExtra("num", num.getQty());
		intent.putExtra("row_id", num.getRowid());
		intent.setClass(mActivity, ShoppingListCountSelectActivity.class);
		// Request code 113; onActivityResult only acts when the result code is also 113.
		startActivityForResult(intent, 113);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 结算
		case R.id.shopping_order_ok:
			// Checkout runs only when at least one item is checked.
			getSelectedProduct();
			if (mListSelect != null && mListSelect.size() > 0) {
				checkOrder();
			} else {
				AppUtil.showToast(mActivity, getResources().getString(R.string.shopping_choose_no_product));
			}
			break;

		// 跳转到首页
		case R.id.blank_jump:
			// The clicked tab is recorded before switching, which keeps refreshDelBtn from acting
			// while the home tab is selected.
			StaticInfo.mCurClickFragmentTag = getResources().getString(R.string.tab_home);
			mActivity.setTabSelection(getResources().getString(R.string.tab_home));
			break;
		}
	}

	public void refresh(Object obj, String fucName) {
		// "clear" prunes the local list, "checkOrder" opens order confirmation with the selected
		// row ids, and any other name treats obj as a new list, returning with nothing changed
		// when obj is null.
		if (fucName.equals("clear")) {
			getNewProduct();
		} else if (fucName.equals("checkOrder")) {
			Intent intent = new Intent();
			intent.setClass(mActivity, OrderConfirmActivity.class);
			intent.putStringArrayListExtra("select", mListSelect);
			startActivity(intent);
		} else {
			if (obj == null) {
				return;
			}
			mTotalPriceNum = 0;
			mList = (List<ShoppingList>) obj;
		}

		// Runs after every branch, so after a load, a delete or a checkout reply every remaining
		// shop and item becomes checked.
		setChecked();
		if (mList == null || mList.size() == 0) {
			mBlankLl.setVisibility(View.VISIBLE);
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
			refreshCheckAll();
			refreshTotalPrice();
		} else {
			mBlankLl.setVisibility(View.GONE);
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
			refreshCheckAll();
			refreshTotalPrice();
		}
		// Updates the delete icon to match whether the list is now empty.
		refreshDelBtn();
	}

	public void onFailure(String errCode, String errText, String fucName) {
		// Only checkout failures are handled: the error text is shown and the cart is reloaded;
		// other failures are ignored.
		if (fucName.equals("checkOrder")) {
			AppUtil.showToast(mActivity, errText);
			mService.content(null);
		}
	}

	/**
	 * Collects row ids in shop order, then item order, from the checked flags only.
	 */
	private void getSelectedProduct() {
		mListSelect.clear();
		for (ShoppingList lst : mList) {
			for (ShoppingListItem item : lst.getProduct_data()) {
				if (item.isChecked()) {
					mListSelect.add(item.getRowid());
				}
			}
		}
	}

	private void getNewProduct() {
		// 未全选时逐个删除已选中的数据，全选时清空列表
		if (!mCheckAll.isChecked()) {
			// 遍历商家
			for (int i = mList.size() - 1; i >= 0; i--) {
				ShoppingList l = mList.get(i);

				// 此商家如果已选中，删除此商家数据
				if (l.isChecked()) {
					mList.remove(i);
				} else {
					// 删除此商家中已选中的商品
					for (int j = l.getProduct_data().size() - 1; j >= 0; j--) {
						ShoppingListItem item = mList.get(i).getProduct_data().get(j);
						if (item.isChecked()) {
							mList.get(i).getProduct_data().remove(j);
						}
					}
				}
			}
			if (mList == null) {
				mList = new ArrayList<ShoppingList>();
			}
		} else {
			mList.clear();
		}

		// Set in code with mIsCheckAllTouch false, so this unchecks the box without touching any
		// item.
		mCheckAll.setChecked(false);
		refreshTotalPrice();
	}

	/**
	 * Marks every shop and every item checked.
	 */
	private void setChecked() {
		for (int i = 0; i < mList.size(); i++) {
			ShoppingList lst = mList.get(i);
			if (i < mList.size()) {
				boolean b = true;
				for (int j = 0; j < lst.getProduct_data().size(); j++) {
					ShoppingListItem item = lst.getProduct_data().get(j);
					item.setChecked(b);
				}
				lst.setChecked(b);
			}
		}
	}

	/**
	 * Select-all is checked only when the list is non-empty and every shop flag is true.
	 */
	private void refreshCheckAll() {
		if (mList.size() > 0) {
			boolean b = true;
			for (ShoppingList s : mList) {
				if (!s.isChecked()) {
					b = false;
					break;
				}
			}
			mCheckAll.setChecked(b);
		} else {
			mCheckAll.setChecked(false);
		}
	}

	private void refreshTotalPrice() {
		mTotalPriceNum = 0;
		for (int i = 0; i < mList.size(); i++) {
			ShoppingList lst = mList.get(i);
			for (ShoppingListItem item : lst.getProduct_data()) {
				if (item.isChecked()) {
					// Price and quantity are strings parsed with Float.valueOf, so non-numeric
					// text throws NumberFormatException. Example: price "12.5", qty "2" adds 25.0.
					float price = Float.valueOf(item.getPrice()) * Float.valueOf(item.getQty());
					mTotalPriceNum += price;
				}
			}
		}

		String s = getResources().getString(R.string.shopping_total_price, CommonUtils.getDecimal(mTotalPriceNum + "", 2));
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		// setSpan throws if the formatted text is shorter than 3 characters.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_orange)), 3, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mTotalPrice.setText(style);
	}

	private void refreshShopChecked(int parent_p) {
		ShoppingList shopList = mList.get(parent_p);
		// A shop with no items counts as fully checked.
		boolean b = true;
		for (ShoppingListItem item : shopList.getProduct_data()) {
			if (!item.isChecked()) {
				b = false;
				break;
			}
		}
		shopList.setChecked(b);

		// 只局部刷新当前可见的商家复选框
		int i = parent_p - mListview.getFirstVisiblePosition();
		// A shop scrolled off screen has no child view, so only its flag is updated here.
		if (null == mListview.getChildAt(i)) {
			return;
		}
		
		CheckBox check = (CheckBox) mListview.getChildAt(i).findViewById(R.id.shop_check);
		check.setChecked(b);
	}

	/**
	 * Resets data without redrawing the adapter or the total text; the box is refreshed only once
	 * the view exists.
	 */
	public void clearData() {
		mList.clear();
		mListSelect.clear();
		mTotalPriceNum = 0;
		if (mCheckAll != null) {
			refreshCheckAll();
		}
	}

	public void refreshDelBtn() {
		// Acts only while the goods tab is the clicked tab, showing the delete icon only when the
		// cart has items.
		if (StaticInfo.mCurClickFragmentTag.equals(mActivity.getResources().getString(R.string.tab_goods))) {
			if (mList == null || mList.size() == 0) {
				mActivity.setActionBar(null, getResources().getString(R.string.shopping_list_title), null, null);
			} else {
				mActivity.setActionBar(null, getResources().getString(R.string.shopping_list_title), null, getResources().getDrawable(R.drawable.actionbar_del));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The new quantity comes back as a string extra and is sent to the service with its row
		// id.
		if (requestCode == 113 && resultCode == 113) {
			String rowId = data.getStringExtra("row_id");
			String qty = data.getStringExtra("qty");
			mService.update(null, rowId, qty);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(mActivity, mActivity.getActionBarTitle().getText().toString());
	}

	private void checkOrder() {
		if (mListSelect != null && mListSelect.size() > 0) {
			mService.checkOrder(null, mListSelect, null);
		}
	}
}
