/*
 * Renders a shopping cart grouped by store. Each row is a store with a check box, a name and a
 * running total, and under it there is one inflated sub-row per product with quantity buttons, a
 * product check box and a gift or promotion badge. All user actions go to the hosting Context,
 * which must implement onShoppingListBtnClickListener; the adapter itself only writes each item's
 * index and checked flag. Callbacks name a product by its store position and its index within that
 * store, which getView writes into each item while binding. setmList must be called before the
 * list asks for its count.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.dto.shoppinglist.ShoppingList;
import com.melvelix.customer.dto.shoppinglist.ShoppingListItem;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShoppingListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private List<ShoppingList> mList;

    private Context mContext;

    private FinalBitmap fb;

    /**
     * This is the host Context, cast at construction, and it receives every store and product
     * action.
     */
    private onShoppingListBtnClickListener mListener;

    /**
     * In every callback, p is the store's position in the list and ip is the product's index
     * inside that store.
     */
    public interface onShoppingListBtnClickListener {
        void onAddProduct(ShoppingListItem item, int p, int ip);

        void onSubProduct(ShoppingListItem item, int p, int ip);

        void onShopProductCheck(boolean f, int p, int ip);

        void onNumProduct(ShoppingListItem item, int p, int ip);

        /**
         * Called on any touch of a store check box, before the box handles the touch itself.
         */
        void onShopTouch(View v);

        void onShopCheck(View v, int p, boolean f);

    }

    public ShoppingListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        fb = FinalBitmap.create(context);
        // The cast throws ClassCastException if the Context does not implement the listener
        // interface, so only such a Context can build this adapter.
        mListener = (onShoppingListBtnClickListener) context;
    }

    public List<ShoppingList> getmList() {
        return mList;
    }

    public void setmList(List<ShoppingList> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int pisition) {
        return mList.get(pisition);
    }

    @Override
    public long getItemId(int pisition) {
        return pisition;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        final int curP = position;
        ViewHolder holder;

        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.shopping_list_item, vg, false);
            holder = new ViewHolder();

            holder.product = (LinearLayout) v.findViewById(R.id.ll);
            holder.check = (CheckBox) v.findViewById(R.id.shop_check);
            holder.name = (TextView) v.findViewById(R.id.shop_name);
            holder.price = (TextView) v.findViewById(R.id.shop_total_price);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (mList != null) {

            final ShoppingList shop = mList.get(position);
            // Both store check box listeners are attached again on every bind, so a recycled row
            // reports its current position and not the one it was first built for.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mListener.onShopCheck(buttonView, curP, isChecked);
                }
            });

            holder.check.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mListener.onShopTouch(v);
                    // Returning false leaves the touch unconsumed, so the check box still toggles
                    // normally after the host is told.
                    return false;
                }
            });

            holder.name.setText(shop.getStore_name());
            // The check listener is already attached here, so if the bound state differs from the
            // recycled box's state, the host gets an onShopCheck call for this position.
            holder.check.setChecked(shop.isChecked());
            // Product sub-rows from the previous binding are removed before this store's products
            // are added.
            holder.product.removeAllViews();

            // The total starts at zero and is shown at once, so a store with no products, or no
            // checked products, shows a zero total.
            float totalPrice = 0;
            holder.price.setText(mContext.getResources().getString(
                    R.string.product_old_price,
                    CommonUtils.getDecimal(totalPrice + "", 2)));

            int i = 0;
            for (final ShoppingListItem item : shop.getProduct_data()) {
                View p = mLayoutInflater.inflate(R.layout.shopping_list_product_item, null, false);
                ImageView pic = (ImageView) p.findViewById(R.id.product_pic);
                TextView name = (TextView) p.findViewById(R.id.product_name);
                final TextView num = (TextView) p.findViewById(R.id.count_et);
                TextView price = (TextView) p.findViewById(R.id.product_price);
                TextView size = (TextView) p.findViewById(R.id.product_size);
                TextView old_price = (TextView) p.findViewById(R.id.product_old_price);
                CheckBox check = (CheckBox) p.findViewById(R.id.product_check);
                ImageButton add = (ImageButton) p.findViewById(R.id.count_add_btn);
                ImageButton sub = (ImageButton) p.findViewById(R.id.count_sub_btn);
                ImageView cu = (ImageView) p.findViewById(R.id.product_cu);
                View line = p.findViewById(R.id.line);

                // The item's index within its store is written onto the item and onto its check
                // box tag; the listeners below read it back as ip.
                item.setIndex(i + "");
                check.setTag(i);

                fb.display(pic, item.getImage());
                name.setText(item.getName());
                num.setText(item.getQty());
                price.setText(mContext.getResources().getString(R.string.product_old_price,
                        CommonUtils.getDecimal(item.getPrice(), 2)));
                old_price.setText(mContext.getResources().getString(R.string.product_old_price,
                        CommonUtils.getDecimal(item.getSale_price(), 2)));

                old_price.setPaintFlags(old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                size.setText(mContext.getResources().getString(R.string.product_size, item.getUnit()));
                // The divider is hidden only under the last product, so with three products only
                // the third has none.
                if (i == (shop.getProduct_data().size() - 1)) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                holder.product.addView(p);

                // A gift item (begift "1") always shows the gift badge; other items show the
                // promotion badge only when is_promotion is "1" and hide it otherwise.
                if ("1".equals(item.getBegift())) {
                    cu.setBackgroundResource(R.drawable.gift);
                    cu.setVisibility(View.VISIBLE);
                }else{
                    cu.setBackgroundResource(R.drawable.shoppinglist_cu);
                    if(item.getIs_promotion().equals("1")){
                        cu.setVisibility(View.VISIBLE);
                    }else{
                        cu.setVisibility(View.GONE);
                    }
                }
                
                // Gift items cannot have their quantity changed, so both buttons and the count
                // field are disabled for them and enabled for every other item.
                if (!TextUtils.isEmpty(item.getBegift()) && item.getBegift().equals("1")) {
                    add.setEnabled(false);
                    sub.setEnabled(false);
                    num.setEnabled(false);
                } else {
                    add.setEnabled(true);
                    sub.setEnabled(true);
                    num.setEnabled(true);
                }

                // Only checked products add price times quantity. For example, a checked item at
                // "2.5" with quantity "2" and another at "1" with quantity "3" give 8.0. The total
                // text is refreshed after each product, so the last refresh holds the full sum.
                if (item.isChecked()) {
                    totalPrice += Float.valueOf(item.getPrice()) * Integer.parseInt(item.getQty());
                }

                holder.price.setText(mContext.getResources().getString(
                        R.string.product_old_price,
                        CommonUtils.getDecimal(totalPrice + "", 2)));

                // set listener
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The index comes from the box's tag, set above for this product, and the
                        // item's own flag is updated after the host is told.
                        mListener.onShopProductCheck(isChecked, curP, (Integer) buttonView.getTag());
                        item.setChecked(isChecked);
                    }
                });

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host receives a fresh item holding only the row id and the requested
                        // quantity, which is one more than the count on screen, so "3" becomes
                        // "4"; the displayed count is not changed here.
                        ShoppingListItem itemAdd = new ShoppingListItem();
                        String count = (Integer.parseInt(num.getText().toString()) + 1) + "";
                        itemAdd.setRowid(item.getRowid());
                        itemAdd.setQty(count);
                        mListener.onAddProduct(itemAdd, curP, Integer.parseInt(item.getIndex()));
                    }
                });

                sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingListItem itemSub = new ShoppingListItem();
                        int n = Integer.parseInt(num.getText().toString());
                        // A count of 1 is the floor: the minus button does nothing there, and from
                        // "2" it requests "1".
                        if (n > 1) {
                            String count = (n - 1) + "";
                            itemSub.setRowid(item.getRowid());
                            itemSub.setQty(count);
                            mListener.onSubProduct(itemSub, curP, Integer.parseInt(item.getIndex()));
                        }
                    }
                });

                num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike add and subtract, a tap on the count passes the bound item
                        // itself.
                        mListener.onNumProduct(item, curP, Integer.parseInt(item.getIndex()));
                    }
                });

                // This is set after the listener is attached, so a state change here also calls
                // onShopProductCheck and writes the same flag back to the item.
                check.setChecked(item.isChecked());
                i++;
                
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only items whose begift is exactly "0" open the product detail screen
                        // with their product_base_id; gift items and items with an empty flag do
                        // nothing on tap.
                        if(!TextUtils.isEmpty(item.getBegift()) && item.getBegift().equals("0")){
                            Intent intent = new Intent();
                            intent.setClass(mContext, ProductDetailActivity.class);
                            intent.putExtra("product_base_id", item.getProduct_base_id());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
        return v;
    }

    public class ViewHolder {
        public TextView name;
        public TextView price;
        public CheckBox check;
        public LinearLayout product;
    }

}
