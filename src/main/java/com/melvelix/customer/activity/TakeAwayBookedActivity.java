/*
 * Shows the take-away cart for one store and lets the user change dish counts, delete a store's
 * dishes, edit the delivery address and submit the order for checking. On create it reads the
 * store id, date, time, district, address and coordinates from the launching intent and asks the
 * cart service for the cart content. Each service call reports back through onRequestStart, then
 * onSuccess or onFailure, and onSuccess branches on the function name. The position fields are
 * written just before an update or clear request and read when its reply arrives, so each request
 * depends on its own reply. An address returned from the edit screen is geocoded and triggers a
 * new content request with the new coordinates. A successful order check opens the confirmation
 * screen.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.TakeAwayBookedAdapter;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.TASelectedCook;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.dto.dinner.cart.TakeAwayBooked;
import com.melvelix.customer.dto.takeaway.TakeAwayOrderConfirm;
import com.melvelix.customer.dto.takeaway.TakeAwayStore;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.service.ITakeAwayCartService;
import com.melvelix.customer.service.impl.TakeAwayCartServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.StringHandleUtil;
import com.melvelix.customer.view.AdapterViewOnclickListener;
import com.melvelix.customer.view.CustomerAlertDialog;

import java.util.ArrayList;

/**
 * Acts as its own click listener, cart-adapter callback (count changes and delete taps), service
 * callback and geocoder listener, so all results land on this one instance and share its fields.
 */
public class TakeAwayBookedActivity extends BaseActivity implements View.OnClickListener,IOnHandleBookedDish,IAppCallBack,AdapterViewOnclickListener,OnGetGeoCoderResultListener {
       
       private TextView mTvTotalPrice;
       
       private TextView orderSubmitBtn;
       
       private TextView mTvAddress;
       
       /**
        * Last reply to an update call; only its cp_count is read, to refresh mTotalCount.
        */
       private BookingCartAddResult mAddResult;
       
       private ProgressBar mProgress;
       
       private ITakeAwayCartService mService;
       
       /**
        * Index of the changed dish within its store's dish list, set by onBookedCountUpdate and
        * read by updateTotalPrice when the update succeeds.
        */
       private int mCurPosition;
       
       /**
        * Index of the store whose dishes are being deleted; set when the delete dialog opens, and
        * that store is removed from the list when the clear reply arrives.
        */
       private int mCurClearPosition;
       
       /**
        * Index of the store that owns the dish being updated, paired with mCurPosition.
        */
       private int mCurStoreP;
       
       /**
        * Starts as an empty cart so the refresh methods have an object to read before the first
        * content reply replaces it.
        */
       private TakeAwayBooked mBooked = new TakeAwayBooked();
       
       private ListView mLv;
       
       private TakeAwayBookedAdapter mAdapter;
       
       private String mStoreId;
       
       private String mDate;
       
       private String mTime;
       
       /**
        * Cart quantity as a string from the server; null or "0" makes check() refuse submission,
        * and a clear reply resets it to null.
        */
       private String mTotalCount;
       
       private String mDistrictId;
       
       private String mAddress;
       
       private GeoCoder mGeoCoder;
       
       /**
        * Coordinates kept as strings, first taken from the intent and later from geocoding; sent
        * with every content request and passed on to the store list screen.
        */
       private String latitude, longitude;
       
       @Override
       protected void onCreate(Bundle savedInstanceState){
              super.onCreate(savedInstanceState);
              
              setContentView(R.layout.take_away_booked_list);
              setActionBar(null, getString(R.string.take_away_booked_label),
                           null, getResources().getDrawable(R.drawable.booked_close_click)
                           );
              // init() must run first: it creates mService and reads the store id, date, time and
              // coordinates that this request sends.
              init();
              mService.content(null, mStoreId, latitude, longitude, mDate, mTime);
              
       }
       
       private void init(){
              // The progress bar is shown by onRequestStart and hidden again on each success or
              // failure reply.
              mProgress = AppUtil.createProgressBar(this);
              mService = new TakeAwayCartServiceImpl(this);
              mStoreId = getIntent().getStringExtra("store_id");
              mDate = getIntent().getStringExtra("use_date");
              mTime = getIntent().getStringExtra("use_time");
              mDistrictId = getIntent().getStringExtra("district_id");
              mAddress = getIntent().getStringExtra("address");
              latitude = getIntent().getStringExtra("latitude");
              longitude = getIntent().getStringExtra("longitude");
              // Views are looked up before the adapter is attached, because mLv is null until
              // then.
              getViewID();
              
              mAdapter = new TakeAwayBookedAdapter(this);
              mLv.setAdapter(mAdapter);
              // Closing returns result code 1200 with the current address, so the caller can keep
              // any address edited here.
              getActionBarRight().setOnClickListener(new View.OnClickListener() {
                     
                     @Override
                     public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("address", mAddress);
                            setResult(1200, intent);
                            finish();
                     }
              });
       }
       
       private void getViewID(){
              mTvTotalPrice = (TextView)findViewById(R.id.booked_total_price);
              orderSubmitBtn = (TextView)findViewById(R.id.booked_submit);
              mLv = (ListView)findViewById(R.id.listview);
              mTvAddress = (TextView)findViewById(R.id.address);
              orderSubmitBtn.setOnClickListener(this);
              findViewById(R.id.address).setOnClickListener(this);
              // Shows a first total computed from the locally selected dishes held by
              // TASelectedCook; refreshUI replaces it with the server total once content arrives.
              changeCookNum();
       }
       
       @SuppressLint("NewApi")
       @Override
       public void onClick(View v){
              switch(v.getId()){
                     case R.id.booked_submit:
                            // The address dialog opens only if check() passes: an address is set,
                            // the cart is not empty, and no store is flagged out of delivery
                            // range.
                            if(check()){
                                   
                                   final LinearLayout ll = new LinearLayout(this);
                                   ll.setPadding(5, 5, 5, 5);
                                   ll.setBackgroundResource(R.drawable.take_away_four_line_bg);
                                   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                   ll.setLayoutParams(lp);
                                   
                                   addressEdit = new EditText(this);
                                   // The fixed region prefix is stripped so the user edits only
                                   // the local part, and mAddress is overwritten here, before the
                                   // dialog is confirmed; the prefix is added back for display
                                   // below when the text lacks the city name.
                                   mAddress = mAddress.replaceAll("山东省青岛市", "");
                                   addressEdit.setText(mAddress);
                                   // Places the cursor at the end of the prefilled text.
                                   addressEdit.setSelection(mAddress.length());
                                   addressEdit.setBackgroundResource(0);
                                   addressEdit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                   addressEdit.setPadding(5, 5, 5, 5);
                                   addressEdit.setLines(2);
                                   ll.addView(addressEdit);
                                   
                                   alertDialog = new AlertDialog.Builder(this).setTitle("请修改或确认收货地址").setView(ll).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                          
                                          @Override
                                          public void onClick(DialogInterface dialog,int which){
                                                 // An empty entry only shows a notice that stays
                                                 // until dismissed; nothing is sent.
                                                 if(addressEdit.getText().toString().length()==0){
                                                        new AlertDialog.Builder(TakeAwayBookedActivity.this).setTitle("提示").setMessage("送货地址不能为空").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                               public void onClick(DialogInterface dialog,int id){
                                                                      dialog.cancel();
                                                               }
                                                        }
                                                                                                                              ).show();
                                                 }else{
                                                        mAddress = addressEdit.getText().toString();
                                                        // checkOrder needs a district id; an address that
                                                        // names no known area yields "" and stops here with
                                                        // a toast.
                                                        String districtId = getDistrictId(mAddress);
                                                        if(TextUtils.isEmpty(districtId)){
                                                               AppUtil.showToast(TakeAwayBookedActivity.this, "请填写有效的地址");
                                                        }else{
                                                               // mAddress is sent to checkOrder without the prefix;
                                                               // only the label shows the prefixed form.
                                                               if(mAddress.contains("青岛")){
                                                                      mTvAddress.setText(getResources().getString(R.string.take_away_addr_label1,
                                                                                                                  mAddress
                                                                                        ));
                                                               }else{
                                                                      mTvAddress.setText(getResources().getString(R.string.take_away_addr_label1,
                                                                                                                  "山东省青岛市" + mAddress
                                                                                        ));
                                                               }
                                                               // The reply arrives in onSuccess under "checkOrder"
                                                               // and opens the confirmation screen.
                                                               mService.checkOrder(null, districtId, mAddress, mStoreId);
                                                        }
                                                 }
                                          }
                                   }
                                                           ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                          
                                          @Override
                                          public void onClick(DialogInterface dialog,int which){
                                                 alertDialog.dismiss();
                                          }
                                   }
                                                                               ).create();
                                   alertDialog.show();
                                   
                            }
                            break;
                     // Opens the address editor with request code 1010; onActivityResult accepts
                     // its reply only when the result code is also 1010.
                     case R.id.address:
                            Intent intent = new Intent();
                            intent.setClass(this, TakeAwayAddrssEditActivity.class);
                            intent.putExtra("address", mAddress);
                            startActivityForResult(intent, 1010);
                            break;
                     default:
                            break;
              }
       }
       
       /**
        * Scans the area names in StaticInfo in array order and returns the code of the first name
        * contained in the address whose code begins with "138"; names whose code has another
        * prefix are skipped and the scan continues. If the address contains two listed names, the
        * one earlier in mAreaName wins when its code qualifies. Returns an empty string when
        * nothing matches.
        */
       private String getDistrictId(String address){
              for(int i = 0; i < StaticInfo.mAreaName.length; i++){
                     if(address.contains(StaticInfo.mAreaName[i])){
                            String code = StaticInfo.mHsAreaCode.get(StaticInfo.mAreaName[i]);
                            if(code.startsWith("138")){
                                   return code;
                            }
                            
                     }
              }
              return "";
       }
       
       /**
        * Kept as fields so the dialog's button handlers, created inside onClick, can reach the
        * same dialog and text box.
        */
       Dialog alertDialog;
       
       EditText addressEdit;
       
       /**
        * Returns false after the first failed rule, checked in order: missing address, empty cart,
        * then the first store flagged out of range; each failure shows its own toast or dialog.
        */
       private boolean check(){
              boolean flag = false;
              if(TextUtils.isEmpty(mAddress)){
                     AppUtil.showToast(this, "请填写收货地址");
                     return flag;
              }
              if(TextUtils.isEmpty(mTotalCount) || mTotalCount.equals("0")){
                     AppUtil.showToast(this, "菜品为空，请添加菜品");
                     return flag;
              }
              
              if(mBooked != null && mBooked.getStoreList() != null){
                     for(TakeAwayStore sto:mBooked.getStoreList()){
                            // An is_over_range value of "1" marks a store that cannot deliver to
                            // the current address; only the first such store gets a dialog.
                            if(sto.getIs_over_range().equals("1")){
                                   CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
                                   builder.setTitle("   已超出送餐范围      ");
                                   // Re-search starts the store list with the current coordinates
                                   // and address; this screen stays on the back stack.
                                   builder.setPositiveButton("重新搜索", new DialogInterface.OnClickListener() {
                                          
                                          @Override
                                          public void onClick(DialogInterface dialog,int which){
                                                 dialog.dismiss();
                                                 Intent intent = new Intent();
                                                 intent.setClass(TakeAwayBookedActivity.this, TakeAwayListActivity.class);
                                                 intent.putExtra("latitude", latitude);
                                                 intent.putExtra("longitude", longitude);
                                                 intent.putExtra("address", mAddress);
                                                 startActivity(intent);
                                          }
                                   }
                                                          );
                                   builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                          
                                          @Override
                                          public void onClick(DialogInterface dialog,int which){
                                                 dialog.dismiss();
                                          }
                                   }
                                                             );
                                   builder.create().show();
                                   return flag;
                            }
                     }
              }
              
              return true;
       }
       
       /**
        * Collects the map's values as dishes in the map's key-set order; a null argument gives an
        * empty list, not null.
        */
       private ArrayList<Dish> getListByMap(TASelectedCook map){
              ArrayList<Dish> list = new ArrayList<Dish>();
              if(map == null){
                     return list;
              }else{
                     for(String id:map.getMapData().keySet()){
                            Dish dish = (Dish) map.getMapData().get(id);
                            list.add(dish);
                     }
                     return list;
              }
       }
       
       @Override
       protected void onActivityResult(int requestCode, int resultCode, Intent data){
              if(requestCode == 1010 && resultCode == 1010){
                     if(data != null){
                            String add = data.getStringExtra("address");
                            mAddress = add;
                            // Geocoding runs asynchronously: the label updates at once, while the
                            // reply in onGetGeoCodeResult reloads the cart content for the new
                            // coordinates.
                            getGeoPointByAddr(add, "青岛");
                            mTvAddress.setText(getResources().getString(R.string.take_away_addr_label1,
                                                                        add
                                   ));
                     }
              }
              super.onActivityResult(requestCode, resultCode, data);
       }
       
       @Override
       public void onBookedCountUpdate(Activity mActivity,final Dish dish,int position,int parent_p){
              // The indices are stored before the request so updateTotalPrice can find the same
              // dish when the reply arrives; a second update sent before the first replies
              // overwrites them.
              mCurPosition = position;
              mCurStoreP = parent_p;
              // Sends the pending count tem_count; the dish's quantity is set to it only after the
              // server confirms.
              mService.update(null, dish.getProduct_id(), dish.getTem_count());
       }
       
       @Override
       public void OnRefreshBookedCook(int position,String flag,Dish dish){
              
       }
       
       public void changeCookNum(){
              // Formats the total from the locally selected dish map rather than from mBooked.
              mTvTotalPrice.setText(String.format(getString(R.string.booked_cook_total_money_label), "" + StringHandleUtil.getTotalMoneyByDishMap(TASelectedCook.getManager().getMapData())));
       }
       
       /**
        * Fills the footer with the server's cart total to two decimals and the address label,
        * using an empty string when no address is set.
        */
       private void refreshUI(){
              mTvTotalPrice.setText(getResources().getString(R.string.booked_cook_total_money_label,
                                                             CommonUtils.getDecimal(mBooked.getTotal(), 2)
                     ));
              mTvAddress.setText(getResources().getString(R.string.take_away_addr_label1,
                                                          mAddress == null ? "" : mAddress
                     ));
       }
       
       /**
        * Sums the per-store totals, parsed from strings, into the footer; for stores totalling
        * "20.5" and "14" it shows 34.5 to two decimals. Leaves the label unchanged when there is
        * no store list.
        */
       private void refreshTotalPrice(){
              Double total = 0d;
              if(mBooked == null || mBooked.getStoreList() == null){
                     return;
              }
              for(TakeAwayStore b:mBooked.getStoreList()){
                     total += Double.valueOf(b.getTotal());
              }
              
              mTvTotalPrice.setText(getResources().getString(R.string.booked_cook_total_money_label,
                                                             CommonUtils.getDecimal(total + "", 2)
                     ));
       }
       
       @Override
       public void onSuccess(Object data,String fucName){
              hideProgress(mProgress);
              // The clear branch comes before the null check so the store is removed from the list
              // even when the reply carries no message text.
              if(fucName.equals("clear")){
                     if(data != null){
                            String info = (String)data;
                            AppUtil.showToast(this, info);
                     }
                     mTotalCount = null;
                     mBooked.getStoreList().remove(mCurClearPosition);
                     mAdapter.setmBooked(mBooked);
                     mAdapter.notifyDataSetChanged();
                     refreshTotalPrice();
              }
              if(data == null){
                     return;
              }
              if(fucName.equals("content")){
                     // Replaces the whole cart, so any positions stored from earlier requests
                     // refer to this new list from now on.
                     mBooked = (TakeAwayBooked)data;
                     refreshUI();
                     mTotalCount = mBooked.getQuantity();
                     mAdapter.setmBooked(mBooked);
                     mAdapter.notifyDataSetChanged();
                     // Resizes the list to fit its new rows once the adapter has them.
                     AppUtil.setListViewHeightBasedOnChildren(mLv);
              }else if(fucName.equals("update")){
                     mAddResult = (BookingCartAddResult)data;
                     mTotalCount = mAddResult.getCp_count();
                     // Order matters: updateTotalPrice first rewrites the changed dish and its
                     // store total, then refreshTotalPrice sums the store totals for the footer.
                     updateTotalPrice();
                     refreshTotalPrice();
                     mAdapter.setmBooked(mBooked);
                     mAdapter.notifyDataSetChanged();
              }else if(fucName.equals("checkOrder")){
                     TakeAwayOrderConfirm check = (TakeAwayOrderConfirm)data;
                     Intent intent = new Intent();
                     intent.setClass(this, TakeAwayOrderConfirmActivity.class);
                     intent.putExtra("check_order", check);
                     intent.putExtra("store_id", mStoreId);
                     startActivity(intent);
              }
       }
       
       /**
        * Applies the confirmed count to the dish at mCurStoreP and mCurPosition, sets its total to
        * vip_price times quantity, then rebuilds the store total from all its dishes. Example:
        * vip_price "12.5" with quantity 3 gives "37.5"; with two other dishes at 10 and 20 the
        * store total becomes "67.5".
        */
       private void updateTotalPrice(){
              Double total = 0d;
              TakeAwayStore store = mBooked.getStoreList().get(mCurStoreP);
              Dish dish = store.getDish_products().get(mCurPosition);
              dish.setQuantity(dish.getTem_count());
              dish.setTotal(Double.parseDouble(dish.getVip_price()) * Integer.parseInt(dish.getQuantity()) + "");
              store = mBooked.getStoreList().get(mCurStoreP);
              for(int i = 0; i < store.getDish_products().size(); i++){
                     // The changed dish is skipped in the loop and added once after it, from its
                     // freshly set total.
                     if(i != mCurPosition){
                            total += Double.valueOf(store.getDish_products().get(i).getTotal());
                     }
              }
              total += Double.valueOf(dish.getTotal());
              
              store.setTotal(total + "");
       }
       
       @Override
       public void onFailure(String errCode,String errText,String fucName){
              AppUtil.showToast(this, errText);
              hideProgress(mProgress);
       }
       
       @Override
       public void onRequestStart(){
              // Called when a service request begins; its progress bar is hidden in onSuccess or
              // onFailure.
              showProgress(mProgress);
       }
       
       @Override
       public void onBookedDinnerCountUpdate(Activity mActivity,DinnerRoom room,int position){
              
       }
       
       /**
        * Records the tapped store position, then asks for confirmation before deleting; nothing
        * happens when the cart has no stores.
        */
       @Override
       public void onAdapterViewOnclick(View v,final int position){
              mCurClearPosition = position;
              if(mBooked != null && mBooked.getStoreList() != null && mBooked.getStoreList().size() > 0){
                     CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
                     builder.setTitle("   确定删除已点菜品吗吗？      ");
                     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog,int which){
                                   dialog.dismiss();
                                   // The store id is read when the user confirms, from the
                                   // position captured when the dialog opened.
                                   String storoeId = mBooked.getStoreList().get(position).getStore_id();
                                   mService.clear(null, null, storoeId);
                            }
                     }
                                                 );
                     builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog,int which){
                                   dialog.dismiss();
                            }
                     }
                                               );
                     builder.create().show();
              }
       }
       
       /**
        * Destroys any earlier geocoder before making a new one, so only one instance holds this
        * listener and onDestroy has just one to release.
        */
       private void getGeoPointByAddr(String adress, String city){
              if(mGeoCoder != null){
                     mGeoCoder.destroy();
              }
              mGeoCoder = GeoCoder.newInstance();
              mGeoCoder.setOnGetGeoCodeResultListener(this);
              mGeoCoder.geocode(new GeoCodeOption().address(adress).city(city));
       }
       
       @Override
       public void onGetGeoCodeResult(GeoCodeResult result){
              // On failure no content request is sent, so the cart keeps the data from the
              // previous coordinates.
              if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
                     latitude = "latitude";
                     longitude = "longitude";
              }else{
                     latitude = result.getLocation().latitude + "";
                     longitude = result.getLocation().longitude + "";
                     // Reloads the cart so delivery range and prices reflect the new location.
                     mService.content(null, mStoreId, latitude, longitude, mDate, mTime);
              }
       }
       
       @Override
       public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result){
       }
       
       @Override
       protected void onResume(){
              super.onResume();
              // Pairs with StatService.onPause so the statistics service records the time this
              // screen is visible.
              StatService.onResume(this);
       }
       
       @Override
       protected void onPause(){
              super.onPause();
              StatService.onPause(this);
       }
       
       @Override
       protected void onDestroy(){
              // Releases the geocoder before the activity goes away so its listener no longer
              // refers to this instance.
              if(mGeoCoder != null){
                     mGeoCoder.destroy();
                     mGeoCoder = null;
              }
              super.onDestroy();
       }
}
