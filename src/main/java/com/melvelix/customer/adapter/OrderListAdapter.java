/*
 * Lists the user's orders. Each row shows the order number, date, a price line built from the
 * total and product count, the status, and a strip of product thumbnails. The adapter is tied to
 * OrderNewListActivity, which launches the follow-up screens for tracking (request code 0),
 * comment (1) and return (2). Their results go back to that activity. Rows are recycled through a
 * ViewHolder, and every bind re-attaches listeners built from the current order so that recycled
 * rows never act on an earlier order.
 */
package com.melvelix.customer.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.AssessProductActivity;
import com.melvelix.customer.activity.OrderNewListActivity;
import com.melvelix.customer.activity.OrderTrackingActivity;
import com.melvelix.customer.activity.ReturnProductActivity;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.order.order.OrderProduct;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/*
 * 数据展现和事件监听
 */
public class OrderListAdapter extends BaseAdapter {
	private List<OrderItem> orderItems;
	private OrderNewListActivity context;

	private FinalBitmap fb;

	public OrderListAdapter(OrderNewListActivity context,
							List<OrderItem> orderItems) {
		super();
		this.context = context;
		this.orderItems = orderItems;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still expect a real list.
		return orderItems==null?0:orderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderItems.get(position);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.order_new_list_item,null);
			viewHolder.orderNum=(TextView)convertView.findViewById(R.id.order_list_orderNum);
			viewHolder.orderTime=(TextView) convertView.findViewById(R.id.order_list_orderTime);
			viewHolder.orderPrice=(TextView)convertView.findViewById(R.id.order_list_orderPrice);
			viewHolder.orderStatus=(TextView)convertView.findViewById(R.id.order_list_orderStatus);
			viewHolder.returnBtn=(Button)convertView.findViewById(R.id.order_list_returnBtn);
			viewHolder.commentBtn=(Button)convertView.findViewById(R.id.order_list_commentBtn);
			viewHolder.trackingBtn = (Button) convertView.findViewById(R.id.order_list_tracking_btn);
			viewHolder.products=(LinearLayout)convertView.findViewById(R.id.order_new_list_products_lin);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.orderNum.setText(orderItems.get(position).getOrder_no());
		// The format string takes the total, passed through CommonUtils.getDecimal with 2 places,
		// and the order's product count.
		String orderPriceFormat = context.getResources().getString(
				R.string.order_item_orderMoney, CommonUtils
						.getDecimal(orderItems.get(position).getTotal(), 2),
				orderItems.get(position).getProduct_count());
		viewHolder.orderPrice.setText(orderPriceFormat);
		viewHolder.orderTime.setText(orderItems.get(position).getDate_added());
		viewHolder.orderStatus.setText(orderItems.get(position).getStatus_name());
		// The order id, date, number and total are copied into the listener at bind time and sent
		// to the return screen.
		viewHolder.returnBtn.setOnClickListener(new OnReturnProductListener(orderItems.get(position).getOrder_id(),orderItems.get(position).getDate_added() , orderItems.get(position).getOrder_no(), orderItems.get(position).getTotal()));
		viewHolder.commentBtn.setOnClickListener(new OnCommentListener(orderItems.get(position).getOrder_no(),orderItems.get(position).getOrder_id()));
		List<OrderProduct> list = orderItems.get(position).getOrder_product();
		// A recycled row still holds thumbnails from its previous order, so they are removed
		// before new ones are added.
		if(viewHolder.products.getChildCount()>0){
			viewHolder.products.removeAllViews();
		}
		// An order with no product list shows an empty thumbnail strip.
		if(list!=null){
			for(int i=0;i<list.size();i++){
				OrderProduct op = list.get(i);
				// A new thumbnail view is inflated for each product on every bind; these views are
				// not reused.
				View v = LayoutInflater.from(context).inflate(R.layout.order_new_list_product_item, null);
				ImageView img=(ImageView) v.findViewById(R.id.order_new_list_product_img);
				TextView text=(TextView) v.findViewById(R.id.order_new_list_product_text);
				fb.display(img,op.getImage());
				text.setText(op.getName());
				viewHolder.products.addView(v);
			}
		}
		// Tracking is only offered for orders with status id "9"
		if(orderItems.get(position).getOrder_status_id().equals("9")){
			// For example, an order whose status id is "9" shows the tracking button, and an order
			// with "5" hides it. GONE frees the button's space in the row.
			viewHolder.trackingBtn.setVisibility(View.VISIBLE);
		}else{
			viewHolder.trackingBtn.setVisibility(View.GONE);
		}
		// Unlike the other two listeners, this one reads orderItems.get(position) when tapped, so
		// it uses whatever order is at that index at that moment.
		viewHolder.trackingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,OrderTrackingActivity.class);
				// The extra is called "orderCode" but carries the order id.
				intent.putExtra("orderCode",orderItems.get(position).getOrder_id());
				context.startActivityForResult(intent,0);
			}
		});
		return convertView;
	}

	/**
	 * Opens the comment screen with the order id and number copied at bind time, using request
	 * code 1.
	 */
	private class OnCommentListener implements android.view.View.OnClickListener{
		private String orderNum;
		private String orderId;

		private OnCommentListener(String orderNum, String orderId) {
			this.orderNum = orderNum;
			this.orderId = orderId;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.putExtra("orderId",orderId);
			intent.putExtra("orderNum",orderNum);
			intent.setClass(context, AssessProductActivity.class);
			context.startActivityForResult(intent,1);
		}
	}

	/**
	 * Opens the return screen with the order id, date, number and total, using request code 2.
	 */
	private class OnReturnProductListener implements android.view.View.OnClickListener{
		private String orderTime;
		private String orderId;
		private String orderNum;
		private String orderMoney;

		private OnReturnProductListener(String orderId, String orderTime, String orderNum, String orderMoney) {
			this.orderTime = orderTime;
			this.orderId = orderId;
			this.orderNum = orderNum;
			this.orderMoney = orderMoney;
		}

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.putExtra("returnOrderId",orderId);
			intent.putExtra("orderTime",orderTime);
			intent.putExtra("orderNum",orderNum);
			intent.putExtra("orderMoney",orderMoney);
			intent.setClass(context, ReturnProductActivity.class);
			context.startActivityForResult(intent,2);
		}
	}

	private class ViewHolder{
		public TextView orderNum;
		public TextView orderTime;
		public TextView orderPrice;
		public TextView orderStatus;
		public Button returnBtn;
		public Button commentBtn;
		public Button trackingBtn;
		public LinearLayout products;
	}
}
