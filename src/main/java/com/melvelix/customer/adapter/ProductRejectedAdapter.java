/*
 * Builds the rows of a returned-product list from ProductRejectOrder records passed in at
 * construction. Each row shows the return code, its status and the date it was added, plus details
 * of the first product in its product_data: the image through FinalBitmap, store name, product
 * name, total, and quantity with unit. No setter is present, so every method reads the list given
 * to the constructor.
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
import com.melvelix.customer.dto.order.rorder.ProductRejectOrder;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 类描述：退货商品列表的适配器
 */
public class ProductRejectedAdapter extends BaseAdapter {
    private Context context;
    private List<ProductRejectOrder> proList;
    private FinalBitmap fb;

    public ProductRejectedAdapter(Context context, List<ProductRejectOrder> proList) {
        this.context = context;
        this.proList = proList;
        fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null.
        return proList.size();
    }

    @Override
    public Object getItem(int position) {
        return proList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so row IDs cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent skips the root layout params of return_product_item;
            // the holder is kept as the tag for reuse.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.return_product_item, null);
            viewHolder.rOrderNum = (TextView) convertView.findViewById(R.id.return_product_rOrderNum);
            viewHolder.rOrderNumStatus = (TextView) convertView.findViewById(R.id.return_product_rOrderNumStatus);
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.return_product_productImg);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.return_product_shopName);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.return_product_productName);
            viewHolder.productPrice = (TextView) convertView.findViewById(R.id.return_product_productPrice);
            viewHolder.productPriceCount = (TextView) convertView.findViewById(R.id.return_product_productPriceCount);
            viewHolder.returnDate = (TextView) convertView.findViewById(R.id.return_product_returnDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every view in the holder is set on each bind, so a recycled row shows only the current
        // return.
        viewHolder.rOrderNum.setText(proList.get(position).getReturn_code());
        viewHolder.rOrderNumStatus.setText(proList.get(position).getStatus_name());
        // Only the first entry of product_data is shown. Each return order must hold at least one
        // product, and it must be an ROrder: otherwise get(0) throws IndexOutOfBoundsException, or
        // reading it throws ClassCastException.
        fb.display(viewHolder.productImg, proList.get(position).getProduct_data().get(0).getImage());
        viewHolder.shopName.setText(proList.get(position).getProduct_data().get(0).getStore_name());
        viewHolder.productName.setText(proList.get(position).getProduct_data().get(0).getName());
        // date_added is shown exactly as given, unlike the review list, which trims its date.
        viewHolder.returnDate.setText(proList.get(position).getDate_added());
        // These three values are read as strings and passed straight into format resources without
        // being parsed.
        String productTotal = proList.get(position).getProduct_data().get(0).getProduct_total();
        String productQuantity = proList.get(position).getProduct_data().get(0).getQuantity();
        String productUnit = proList.get(position).getProduct_data().get(0).getUnit();
        // Quantity and unit fill the two arguments of order_detail_item_priceAndUnit1, for example
        // 2 and box, while the total alone fills order_detail_item_priceAndUnit.
        viewHolder.productPriceCount.setText(context.getResources()
                .getString(R.string.order_detail_item_priceAndUnit1, productQuantity, productUnit));
        viewHolder.productPrice.setText(context.getResources()
                .getString(R.string.order_detail_item_priceAndUnit, productTotal));
        return convertView;
    }

    /**
     * Private holder that caches the eight views looked up once for each inflated row.
     */
    private class ViewHolder {
        public TextView rOrderNum;
        public TextView rOrderNumStatus;
        public ImageView productImg;
        public TextView shopName;
        public TextView productName;
        public TextView productPrice;
        public TextView productPriceCount;
        public TextView returnDate;
    }
}
