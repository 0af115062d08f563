/*
 * Lets the user pick one value for each product option, look up the matching product variant, then
 * buy it now or add it to the cart. The intent extras seed the name, image, price, option list and
 * mode tag, and one grid per option is built from the option list. Each grid's picked position is
 * kept in mHsCurPosition, and its shown value name in specMap. Once every option has a pick, the
 * SKU keys are joined and sent to getProductIdBySku. The handlers onSuccess, onFailure and
 * onRequestStart then update mProduct, the error state, the buttons and the loading dialog
 * according to fucName.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ProductUnitSelectAdapter;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.dto.product.ProductOption;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.IShoppingListService;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.service.impl.ShoppingListServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Acts as its own click listener and as the IAppCallBack passed to both services it creates.
 */
public class ProductUnitSelectActivity extends Activity implements
		OnClickListener, IAppCallBack {
	private IShoppingListService mServiceShop;
	private LayoutInflater mLayoutInflater;
	private LinearLayout mOptionLl;
	private LinearLayout mBtnAll;
	private String mTag;
	private TextView mBuyNowText;// 立即购买、取消
	private TextView mAddShoppingText;// 加入购物车、确定
	/**
	 * Option index to the value name shown for it; read by setProductSpecText.
	 */
	private Map<Integer, String> specMap = new HashMap<Integer, String>();

	/**
	 * Option index to the selected position in that option's value map. Its size reaching
	 * mLstOption.size() is the cue to start a SKU lookup.
	 */
	private HashMap<Object, Integer> mHsCurPosition = new HashMap<Object, Integer>();
	private String mProductName;
	private LinearLayout buyNowLin;
	private LinearLayout addCartLin;
	/**
	 * Starts empty and is replaced by each successful lookup; the buy and cart checks read its
	 * product_id.
	 */
	private Product mProduct = new Product();
	private String mProductBaseId;
	private IProdcutService mService;
	private EditText mEtCount;
	private String mNoProductFlag;
	private Button mNoProduct;
	private List<ProductOption> mLstOption;
	private FinalBitmap fb;
	private ImageView mPic;
	private TextView mName;
	private TextView mPrice;
	private TextView mLeft;
	private Dialog mProgressDialog;
	private TextView mProductSpecText;
	private String format;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_unit_select);
		// Order matters: init reads the extras and views, initListener needs mEtCount, and
		// initButton needs mTag. refreshEtCount writes the first count through the watcher already
		// attached. initData ends by firing the first lookup with every option's first value.
		init();
		initListener();
		initButton();
		refreshEtCount();
		initData();
	}

	private void init() {
		mProgressDialog = AppUtil.createLoadingDialog(this, "");
		mLayoutInflater = LayoutInflater.from(this);
		mService = new ProductServiceImpl(this);
		mServiceShop = new ShoppingListServiceImpl(this);
		fb = FinalBitmap.create(this); // 初始化FinalBitmap模块
		mTag = getIntent().getStringExtra("tag");
		mProductBaseId = getIntent().getStringExtra("product_base_id");
		mProductName = getIntent().getStringExtra("product_name");
		// Unchecked cast of the serialized option list; a missing extra leaves it null, and
		// initData then builds no rows.
		mLstOption = (List<ProductOption>) getIntent().getSerializableExtra(
				"option");
		mNoProductFlag = getIntent().getStringExtra("no_product");
		mIsMerge = getIntent().getStringExtra("is_merge");
		mImage = getIntent().getStringExtra("image");
		format = getIntent().getStringExtra("format");
		mProductPrice = getIntent().getStringExtra("price");
		mBuyNowText = (TextView) findViewById(R.id.buy_now);
		mAddShoppingText = (TextView) findViewById(R.id.add_shoppinglist);
		mEtCount = (EditText) findViewById(R.id.product_select_count_et);
		mPic = (ImageView) findViewById(R.id.product_pic);
		mName = (TextView) findViewById(R.id.product_name);
		mPrice = (TextView) findViewById(R.id.product_price);
		mLeft = (TextView) findViewById(R.id.product_left);
		mOptionLl = (LinearLayout) findViewById(R.id.product_option_ll);
		mNoProduct = (Button) findViewById(R.id.product_no);
		mBtnAll = (LinearLayout) findViewById(R.id.product_btn_ll);
		mAddCartLL = (LinearLayout) findViewById(R.id.product_ll_cart);
		mProductSpecText = (TextView) findViewById(R.id.product_spec_text);
		discountText = (TextView) findViewById(R.id.product_discount_text);
	}

	private void initListener() {
		buyNowLin = (LinearLayout) findViewById(R.id.product_ll_buy_now);
		buyNowLin.setOnClickListener(this);
		addCartLin = (LinearLayout) findViewById(R.id.product_ll_cart);
		addCartLin.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.product_select_count_sub_btn).setOnClickListener(this);
		findViewById(R.id.product_select_count_add_btn).setOnClickListener(this);
		// Keeps mCount in step with typed text and clamps it to 1..10000. An empty field leaves
		// mCount at its last value.
		mEtCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				// Any edit clears the failed-lookup flag, so after a stock error a changed
				// quantity can be submitted again.
				mProductNotExist = false;
				if (!TextUtils.isEmpty(arg0.toString())) {
					mCount = Integer.parseInt(arg0.toString());
					// Only the exact text "0" is reset to 1. setText re-enters this watcher with
					// "1", which changes nothing more.
					if ("0".equals(arg0.toString())) {
						mEtCount.setText("1");
						mCount = 1;
					} else {
						// Example: mCount 10000 plus the add button gives text "10001". This
						// resets it to "10000", and the re-entered call leaves it there.
						if (mCount > 10000) {
							mEtCount.setText("10000");
							mCount = 10000;
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

	}

	/**
	 * Builds the label by joining specMap values in the map's iteration order, each with a leading
	 * "/", then dropping the first slash.
	 */
	private void setProductSpecText() {
		StringBuilder builder = new StringBuilder("");
		Iterator iterator = specMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			builder.append("/" + specMap.get(key));
			ProductOption opt = mLstOption.get(key);
			if (opt != null) {
				// For options whose name contains 包装 or 规格, the product's format is appended
				// unless the value already contains it. Example: {0:"Red", 1:"500g"} with option 1
				// matching and format "box" gives "Red/500g(box)".
				if (opt.getOption_name().contains("包装")
						|| opt.getOption_name().contains("规格")) {
					if (mProduct != null
							&& !TextUtils.isEmpty(mProduct.getFormat())
							&& !specMap.get(key).contains(mProduct.getFormat())) {
						builder.append("(" + mProduct.getFormat() + ")");
					}
				}
			}
		}
		String s = builder.toString().substring(1, builder.toString().length());
		mProductSpecText.setText(s);
	}

	/**
	 * Default pick for option id: position 0 and its value name. Called once per option from
	 * initData, so the last call completes the map and triggers the lookup.
	 */
	private void initSpecSelected(int id, String valueName) {
		mHsCurPosition.put(id, 0);
		specMap.put(id, valueName);
		setProductSpecText();
		if (mHsCurPosition.size() == mLstOption.size()) {
			String data = "";
			// Joins each option's SKU key for the picked position with ";". Example: keys "a" and
			// "b" give "a;b".
			for (int i = 0; i < mLstOption.size(); i++) {
				if (i != 0) {
					data += ";"
							+ mLstOption
									.get(i)
									.getOption_value_map()
									.get(mHsCurPosition.get(i))
									.getOption_sku_key();
				} else {
					data += mLstOption.get(i).getOption_value_map()
							.get(mHsCurPosition.get(i)).getOption_sku_key();
				}
			}
			mService.getProductIdBySku(mProductBaseId, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the statistics library times the page while it is
		// visible.
		StatService.onPageStart(this, "规格");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "规格");
	}

	private String mImage;
	private LinearLayout mAddCartLL;
	private TextView discountText;
	private String mIsMerge;
	private String mProductPrice;

	/**
	 * Shows the values passed in the intent until a lookup result replaces the image and price in
	 * refreshUI.
	 */
	private void initData() {
		mName.setText(mProductName);
		fb.display(mPic, mImage);
		mPrice.setText(getResources().getString(R.string.product_old_price,
				mProductPrice));
		if (mLstOption != null && mLstOption.size() > 0) {
			for (int i = 0; i < mLstOption.size(); i++) {
				final ProductOption option = mLstOption.get(i);
				View v = mLayoutInflater.inflate(
						R.layout.product_detail_unit_item, null);
				final TextView name = (TextView) v
						.findViewById(R.id.option_name);
				final GridView listview = (GridView) v
						.findViewById(R.id.listview);
				ProductUnitSelectAdapter adapter = new ProductUnitSelectAdapter(
						this);
				adapter.setPopularWordList(option.getOption_value_map());
				listview.setAdapter(adapter);
				name.setText(option.getOption_name() + "：");
				// The grid id is the option index; the click handler uses it as the key into
				// specMap and mHsCurPosition.
				listview.setId(i);
				mOptionLl.addView(v);
				// Assumes each option's value map has an entry at 0.
				initSpecSelected(i, option.getOption_value_map().get(0).getOption_value_name());
				// On a click: record the value name, highlight the tapped cell, grey the previous
				// one if it differs, store the new position, then look up the SKU again.
				listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView nameCur = (TextView) listview.getChildAt(
								position).findViewById(R.id.text);
						specMap.put(listview.getId(), nameCur.getText()
								.toString());
						setProductSpecText();
						((LinearLayout) listview.getChildAt(position)
								.findViewById(R.id.linearLayout1))
								.setBackgroundResource(R.drawable.product_uint_green_shape);
						nameCur.setTextColor(getResources().getColor(
								R.color.white));
						// The previous pick for this grid, or 0 if none is stored.
						if (mHsCurPosition.containsKey(listview.getId())) {
							mCurPosition = mHsCurPosition.get(listview.getId());
						} else {
							mCurPosition = 0;
						}
						if (mCurPosition != position)// 点击了与上次不同的item
						{
							LinearLayout linearLast = (LinearLayout) listview
									.getChildAt(mCurPosition).findViewById(
											R.id.linearLayout1);// 上一次点击的item
							TextView nameLast = (TextView) listview
									.getChildAt(mCurPosition).findViewById(
											R.id.text);
							linearLast
									.setBackgroundResource(R.drawable.product_uint_grey_shape);
							nameLast.setTextColor(Color.BLACK);
						}

						if (mHsCurPosition.containsKey(listview.getId())) {
							mHsCurPosition.remove(listview.getId());
						}
						// put alone replaces an existing entry, so the map keeps one entry per
						// grid.
						mHsCurPosition.put(listview.getId(), position);

						// 判断是否选完规格
						if (mHsCurPosition.size() == mLstOption.size()) {
							String data = "";
							for (int i = 0; i < mLstOption.size(); i++) {
								if (i != 0) {
									data += ";"
											+ mLstOption
													.get(i)
													.getOption_value_map()
													.get(mHsCurPosition.get(i))
													.getOption_sku_key();
								} else {
									data += mLstOption.get(i)
											.getOption_value_map()
											.get(mHsCurPosition.get(i))
											.getOption_sku_key();
								}
							}
							mService.getProductIdBySku(mProductBaseId, data);
						}
					}
				});

			}
		}
	}

	/**
	 * Outside "detail" mode the two buttons read as OK (cart) and Cancel (buy now).
	 */
	private void initButton() {
		if (!mTag.equals("detail")) {
			mAddShoppingText.setText(getResources().getString(R.string.ok));
			mBuyNowText.setText(getResources().getString(R.string.cancel));
		} else {
			// In "detail" mode a no_product extra of "0" swaps the button row for the no-product
			// button.
			if (mNoProductFlag != null && mNoProductFlag.equals("0")) {
				mNoProduct.setVisibility(View.VISIBLE);
				mBtnAll.setVisibility(View.GONE);
			} else {
				mNoProduct.setVisibility(View.GONE);
				mBtnAll.setVisibility(View.VISIBLE);
			}
			// The cart button shows only when is_merge is "1".
			if (mIsMerge != null && mIsMerge.equals("1")) {
				mAddCartLL.setVisibility(View.VISIBLE);
			} else {
				mAddCartLL.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scratch value for the click handler: the grid's previous position.
	 */
	private int mCurPosition = 0;
	/**
	 * Quantity mirrored from the count field. Starts at 1, and the buttons never take it below 1.
	 */
	private int mCount = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.product_ll_buy_now:
			// Login is checked first; toLoginByFinishSelf is used, and the break skips the
			// purchase.
			if (AppUtil.needLogin(this)) {
				AppUtil.toLoginByFinishSelf(this);
				break;
			}
			if (mTag.equals("detail")) {
				// Checks run in a fixed order: all options picked, lookup not failed, quantity
				// filled, variant id known. The first failing check shows its toast.
				if (mHsCurPosition.size() < mLstOption.size()) {
					AppUtil.showToast(this, "请选择规格");
				} else if (mProductNotExist) {
					AppUtil.showToast(this, mErrorText);
				} else if (TextUtils.isEmpty(mEtCount.getText().toString()
						.trim())) {
					AppUtil.showToast(this, "请填写购买数量");
				} else if (mProduct.getProduct_id() == null) {
					AppUtil.showToast(this, mErrorText);
				} else {
					// Disabled until onSuccess or onFailure re-enables it, which blocks repeat
					// submissions while a request is pending.
					buyNowLin.setEnabled(false);
					IShoppingListService shoppingListService = new ShoppingListServiceImpl(
							this);
					shoppingListService.buyNow(mProduct.getProduct_id(),
							mEtCount.getText().toString(), null);
				}
			} else {
				// In other modes this button is Cancel.
				finish();
			}
			break;
		case R.id.product_ll_cart:
			if (AppUtil.needLogin(this)) {
				AppUtil.toLoginByFinishSelf(this);
				break;
			}
			if (mHsCurPosition.size() < mLstOption.size()) {
				AppUtil.showToast(this, "请选择规格");
			} else {
				// "detail" and "add_cart" both add to the cart, passing name and VIP price. Any
				// other tag makes this OK button buy now instead.
				if (mTag.equals("detail")) {
					if (mProductNotExist) {

						AppUtil.showToast(this, mErrorText);
					} else if (TextUtils.isEmpty(mEtCount.getText().toString()
							.trim())) {
						AppUtil.showToast(this, "请填写购买数量");
					} else if (mProduct.getProduct_id() == null) {
						AppUtil.showToast(this, mErrorText);
					} else {
						addCartLin.setEnabled(false);
						mServiceShop.add(mProduct.getProduct_id(),
								mEtCount.getText().toString(), mProductName,
								mProduct.getProduct_vipprice(), null);
					}

				} else if (mTag.equals("add_cart")) {

					if (mProductNotExist) {

						AppUtil.showToast(this, mErrorText);
					} else if (TextUtils.isEmpty(mEtCount.getText().toString()
							.trim())) {
						AppUtil.showToast(this, "请填写购买数量");
					} else if (mProduct.getProduct_id() == null) {
						AppUtil.showToast(this, mErrorText);
					} else {
						addCartLin.setEnabled(false);
						// 加入我的购物车
						mServiceShop.add(mProduct.getProduct_id(),
								mEtCount.getText().toString(), mProductName,
								mProduct.getProduct_vipprice(), null);
					}
				} else {
					if (mProductNotExist) {

						AppUtil.showToast(this, mErrorText);
					} else if (TextUtils.isEmpty(mEtCount.getText().toString()
							.trim())) {
						AppUtil.showToast(this, "请填写购买数量");
					} else if (mProduct.getProduct_id() == null) {
						AppUtil.showToast(this, mErrorText);
					} else {
						addCartLin.setEnabled(false);
						IShoppingListService shoppingListService = new ShoppingListServiceImpl(
								this);
						shoppingListService.buyNow(mProduct.getProduct_id(),
								mEtCount.getText().toString(), null);
					}
				}
			}
			break;
		// Decrements with a floor of 1; the add button has no cap here and relies on the watcher's
		// 10000 clamp.
		case R.id.product_select_count_sub_btn:
			mProductNotExist = false;
			mCount -= 1;
			if (mCount < 1) {
				mCount = 1;
			}
			refreshEtCount();
			break;
		case R.id.product_select_count_add_btn:
			mProductNotExist = false;
			mCount += 1;
			refreshEtCount();
			break;
		default:
			break;
		}
	}

	/**
	 * setText fires the watcher, so clamping also applies to button changes.
	 */
	private void refreshEtCount() {
		mEtCount.setText("" + mCount);
		// Keeps the cursor at the end of the new text.
		mEtCount.setSelection(mEtCount.length());
	}

	/**
	 * Last lookup error text, shown again when the user tries to buy after a failed lookup.
	 */
	private String mErrorText;

	/**
	 * Redraws image, two-decimal VIP price, stock text, spec label and discount line from the
	 * looked-up variant.
	 */
	private void refreshUI() {
		fb.display(mPic, mProduct.getProduct_image());

		mPrice.setText(getResources().getString(R.string.product_old_price,
				CommonUtils.getDecimal(mProduct.getProduct_vipprice(), 2)));
		// A null or "0" stock_status shows the no-stock text.
		if (mProduct.getStock_status() != null
				&& !mProduct.getStock_status().equals("0")) {
			mLeft.setText("库存充足");
		} else {
			mLeft.setText("暂无库存");
		}

		setProductSpecText();
		if (!TextUtils.isEmpty(mProduct.getDiscount_message())) {
			discountText.setText(mProduct.getDiscount_message());
		} else {
			discountText.setText("");
		}
	}

	/**
	 * Set when a SKU lookup fails; cleared by a successful lookup, any count edit or the count
	 * buttons.
	 */
	private boolean mProductNotExist = false;

	@Override
	public void onSuccess(Object data, String fucName) {
		// Re-enables both buttons for every result, since either may have been disabled by
		// onClick.
		buyNowLin.setEnabled(true);
		addCartLin.setEnabled(true);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// A null result keeps the previous product and flag.
		if (fucName.equals("getProductIdBySku")) {
			if (data != null) {
				mProduct = (Product) data;
				refreshUI();
				mProductNotExist = false;
			}
		} else if (fucName.equals("buyNow")) {
			// A buy-now success opens order confirmation with the variant id and the quantity
			// parsed from the field.
			Intent intent = new Intent();
			intent.setClass(this, OrderConfirmActivity.class);
			intent.putExtra("product_id",
					mProduct.getProduct_id());
			intent.putExtra("qty",
					Integer.parseInt(mEtCount.getText().toString()));
			startActivity(intent);
		} else {
			// Any other call name closes this screen.
			finish();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		buyNowLin.setEnabled(true);
		addCartLin.setEnabled(true);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		AppUtil.showToast(this, errText);
		// Failure handling beyond the toast applies only to the SKU lookup.
		if (fucName.equals("getProductIdBySku")) {
			mProductNotExist = true;
			mErrorText = errText;
			// Spaces are removed before comparing with product_less_stock. On that error mProduct
			// is kept, so editing the count clears the flag and allows a retry with the same
			// variant. Any other error replaces it with a fresh Product.
			if (!getString(R.string.product_less_stock).equals(
					errText.replace(" ", ""))) {
				mProduct = new Product();
			}
		}

	}

	/**
	 * Shows the loading dialog; onSuccess and onFailure dismiss it.
	 */
	@Override
	public void onRequestStart() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}

}
