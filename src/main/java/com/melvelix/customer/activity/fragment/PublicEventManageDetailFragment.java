/*
 * Inflates the management screen for one event, keeps references to its counters, title, modify
 * controls and content area, and fills a non-scrolling grid with action tiles. Each tile pairs the
 * icon and the label found at the same index in two parallel arrays. findViews also attaches the
 * grid adapter, so the grid is filled as soon as onCreateView returns. The adapter is an inner
 * class so it can read both arrays directly.
 */
package com.melvelix.customer.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.view.GridViewNoScroll;

public class PublicEventManageDetailFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView joinerCountText;
	private TextView readCountText;
	private TextView shareCountText;
	private TextView commentCountText;
	private TextView praiseCountText;
	private LinearLayout titleLin;
	private TextView titleText;
	private LinearLayout modifyLin;
	private TextView modifyBtn;
	private ImageView modifyImg;
	private LinearLayout  eventContentLin;
	private GridViewNoScroll handleGrid;
	/**
	 * Icon ids for the grid tiles. Index i pairs with resourceName[i], so the two arrays must stay
	 * the same length; both now hold 7 entries.
	 */
	private int[] resouce={R.drawable.iv_share,R.drawable.iv_export_list,R.drawable.iv_look,
			R.drawable.iv_mass_message,R.drawable.iv_send_again,R.drawable.iv_download_code,R.drawable.iv_manager_coverpager};
	/**
	 * Labels for the tiles. Their count is what getCount reports, so it sets how many tiles
	 * appear.
	 */
	private String[] resourceName={"分享","导出名单","查看","群发消息","再发一个","下载二维码","添加封面"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_event_manage_detail, null);
		findViews(v);
		return v;
	}

	private void findViews(View v) {
		joinerCountText=(TextView)v.findViewById(R.id.fra_event_mana_detail_joiner_count_text);
		readCountText=(TextView)v.findViewById(R.id.fra_event_mana_detail_read_count);
		shareCountText=(TextView)v.findViewById(R.id.fra_event_mana_detail_share_count);
		commentCountText=(TextView)v.findViewById(R.id.fra_event_mana_detail_comment_count);
		praiseCountText=(TextView)v.findViewById(R.id.fra_event_mana_detail_praise_count);
		titleLin=(LinearLayout)v.findViewById(R.id.fra_event_mana_detail_title_unmodify_lin);
		titleText=(TextView)v.findViewById(R.id.fra_event_mana_detail_title_unmodify_text);
		modifyLin=(LinearLayout)v.findViewById(R.id.fra_event_mana_detail_modify_btn_lin);
		modifyBtn=(TextView)v.findViewById(R.id.fra_event_mana_detail_modify_btn_text);
		modifyImg=(ImageView)v.findViewById(R.id.fra_event_mana_detail_modify_btn_img);
		eventContentLin=(LinearLayout)v.findViewById(R.id.fra_event_mana_detail_content_lin);
		handleGrid=(GridViewNoScroll)v.findViewById(R.id.fra_event_mana_detail_handle_gridview);
		
		// The adapter needs no data of its own because it reads the enclosing fragment's arrays.
		handleGrid.setAdapter(new GridViewAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	 /**
	  * Each item is simply its position. getItem returns the boxed index and getItemId returns the
	  * same number.
	  */
	 class GridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return resourceName.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v= LayoutInflater.from(getActivity()).inflate(R.layout.item_public_event_manage_handle, null);
			ImageView img=(ImageView)v.findViewById(R.id.item_public_event_manage_handle_img);
			TextView text=(TextView)v.findViewById(R.id.item_public_event_manage_handle_text);
			// position comes from getCount, which uses resourceName's length, so reading resouce
			// here relies on the two arrays having equal length.
			img.setImageResource(resouce[position]);
			text.setText(resourceName[position]);
			
			return v;
		}
		
	}

}
