/*
 * Binds a list of Product objects, fixed at construction, to rows of scan_result_item. Each row
 * shows the product image, name, member price, unit, struck-through sale price and sales count.
 * Views are cached in a ViewHolder kept as the row's tag. Every bind re-reads the product at that
 * position for each field.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.Product;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

//二维码扫描结果列表适配器
public class ScanResultAdapter extends BaseAdapter {

	private List<Product> products;
	private Context context;
	private FinalBitmap fb;
	
	public ScanResultAdapter(Context context,List<Product> products){
		
		// The product list is kept by reference and cannot be replaced later, because the adapter
		// has no setter.
		this.context = context;
		this.products = products;
		// The FinalBitmap instance is created once here and then shared by all rows.
		fb = FinalBitmap.create(this.context);
	}
	
	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor must not be null.
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Product itself, so a click handler can read it directly.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The lookups and the tag are done only for a newly inflated row; a recycled row reuses
		// its tagged holder.
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			// Inflating without a parent leaves the root layout parameters of the XML unresolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.scan_result_item, null);
			
			//商品图片
			viewHolder.productImg = (ImageView) convertView.findViewById(R.id.scan_result_item_productImg);
			//商品单位
			viewHolder.productUnit = (TextView) convertView.findViewById(R.id.scan_result_item_productUnit);
			//线下参考售价
			viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.scan_result_item_oldPrice);
			//会员价
			viewHolder.productPrice = (TextView) convertView.findViewById(R.id.scan_result_item_productPrice);
			//销量
			viewHolder.sellCount = (TextView) convertView.findViewById(R.id.scan_result_item_sellCount);
			//商品名称
			viewHolder.productName = (TextView) convertView.findViewById(R.id.scan_result_item_productName);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//商品图片
		fb.display(viewHolder.productImg, products.get(position).getProduct_image());
		//商品名称
		viewHolder.productName.setText(products.get(position).getProduct_name());
		//商品价格
		viewHolder.productPrice.setText(context.getResources().getString(R.string.store_up_price, products.get(position).getProduct_vipprice()));
		//商品单位
		viewHolder.productUnit.setText(context.getResources().getString(R.string.store_up_unit, products.get(position).getProduct_unit()));
		//商品销售价
		viewHolder.oldPrice.setText(context.getResources().getString(R.string.store_up_price, products.get(position).getProduct_saleprice()));
		// Strike-through is added on each bind, so recycled rows keep it.
		viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		//销量
		viewHolder.sellCount.setText(products.get(position).getSale_count());
		// The same row view is returned whether it was recycled or newly inflated.
		return convertView;
	}
	
	private class ViewHolder{
		
		//商品图片
		public ImageView productImg;
		//商品名称
		public TextView productName;
		//线下参考售价
		public TextView oldPrice;
		//会员价
		public TextView productPrice;
		//商品单位
		public TextView productUnit;
		//销量
		public TextView sellCount;
		
	}

}
