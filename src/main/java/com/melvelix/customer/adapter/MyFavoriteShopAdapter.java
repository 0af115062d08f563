/*
 * Shows the user's favourite shops as list rows, each with a logo, name, like count and a remove
 * button. The list passed to the constructor is kept by reference and shared with the caller, so a
 * removal here also shrinks the caller's list. getView inflates a row once and caches its views in
 * a ViewHolder. After that it only rebinds data and attaches a fresh remove listener that carries
 * the row's collect id and position.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.MyFavoriteActivity;
import com.melvelix.customer.dto.favorite.FavoriteShop;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyFavoriteShopAdapter extends BaseAdapter {

    private List<FavoriteShop> favoriteShops;
    private Context context;
    /**
     * Loads the shop logos into image views; it is created once per adapter from the context.
     */
    private FinalBitmap fb;

    public MyFavoriteShopAdapter(Context context, List<FavoriteShop> shops) {
        this.context = context;
        this.favoriteShops = shops;
        // The context must be a MyFavoriteActivity, because the remove listener casts it to that
        // type.
        fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return favoriteShops.size();
    }

    @Override
    public Object getItem(int position) {
        return favoriteShops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_favorite_shop_item,null);
            viewHolder.shopName=(TextView) convertView.findViewById(R.id.my_favorite_shop_shopName);
            viewHolder.likeCount=(TextView) convertView.findViewById(R.id.my_favorite_shop_likeCount);
            viewHolder.removeShop=(ImageView) convertView.findViewById(R.id.my_favorite_shop_remove);
            viewHolder.shopImg=(ImageView) convertView.findViewById(R.id.my_favorite_shop_shopImg);
            viewHolder.removeShop=(ImageView) convertView.findViewById(R.id.my_favorite_shop_remove);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // The remove listener is replaced on every bind so that a recycled row never acts on the
        // shop it showed before.
        fb.display(viewHolder.shopImg,favoriteShops.get(position).getStore_logo());
        viewHolder.shopName.setText(favoriteShops.get(position).getStore_name());
        viewHolder.likeCount.setText(favoriteShops.get(position).getStore_favourite());
        viewHolder.removeShop.setOnClickListener(new ShopRemoveOnClickListener(favoriteShops.get(position).getCustomer_collect_id(),position));

        return convertView;
    }

    /**
     * Holds the collect id and position taken at bind time. Example: tapping row 2 tells the
     * activity to remove that row's collect id, then deletes index 2 from the list.
     */
    private class ShopRemoveOnClickListener implements View.OnClickListener {
        private String collectId;
        private int position;

        private ShopRemoveOnClickListener(String collectId, int position) {
            this.collectId = collectId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ((MyFavoriteActivity)context).removeFavorite(collectId);
            favoriteShops.remove(position);
            // Refreshing the list rebinds every visible row, so each listener gets its new
            // position after the rows below the removed one shift up by one.
            MyFavoriteShopAdapter.this.notifyDataSetChanged();
        }
    }
    private class ViewHolder{
        public TextView shopName;
        public TextView likeCount;
        public ImageView removeShop;
        public ImageView shopImg;
    }
}
