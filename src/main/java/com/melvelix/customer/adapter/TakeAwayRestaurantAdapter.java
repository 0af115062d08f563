/*
 * Renders DinnerRoom stores as restaurant rows showing logo, name, an averaged star rating,
 * delivery text, an optional discount message, opening hours styled by open status, and up to four
 * tag icons. Rows recycle through a ViewHolder in the view tag. Each conditional step therefore
 * sets its visibility, color and paint flags in both branches, which undoes whatever the previous
 * store left behind. Tag icons are found by matching the tag name against the R.array.tags
 * resource and turning the array index into drawables tag_0 to tag_9. setmList must be called
 * before the list is displayed.
 */
package com.melvelix.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.takeaway.Tags;
import com.melvelix.customer.util.StringHandleUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 外卖商家adapter
 */
@SuppressLint("ResourceAsColor") 
public class TakeAwayRestaurantAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;
	/**
	 * Both placeholders are decoded from the same drawable, so a logo that is still loading looks
	 * the same as one that failed.
	 */
	private Bitmap loadFailureBitmap, loadingBitmap;
	private List<DinnerRoom> mList;

	public TakeAwayRestaurantAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		loadFailureBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.moren1);
		loadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.moren1);
	}
	
	public List<DinnerRoom> getmList() {
		return mList;
	}

	public void setmList(List<DinnerRoom> mList) {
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
	public View getView(final int pisition, View v, ViewGroup vg) {
		ViewHolder holder = null;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.take_away_food_restaurant_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) v.findViewById(R.id.restaurant_name);
			holder.score = (RatingBar) v.findViewById(R.id.restaurant_taste);
			holder.pic = (ImageView) v.findViewById(R.id.restaurant_pic);
			holder.startSendText = (TextView) v.findViewById(R.id.start_send_text);
			holder.completeSendText = (TextView) v.findViewById(R.id.complete_send_text);
			holder.saleContentText = (TextView) v.findViewById(R.id.sales_content_text);
			holder.openHoursText = (TextView) v.findViewById(R.id.open_hours_text);
			holder.openHoursLabel = (TextView) v.findViewById(R.id.open_hours_label);
			holder.openHoursStatus = (TextView) v.findViewById(R.id.open_hours_status);
			holder.salesImgContainer = (LinearLayout) v.findViewById(R.id.sales_img_container);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		DinnerRoom msg = mList.get(pisition);
		holder.name.setText(msg.getStore_name());
		// FinalBitmap shows loadingBitmap until the logo arrives, and loadFailureBitmap if the
		// logo cannot be loaded.
		fb.display(holder.pic, msg.getStore_logo(),loadingBitmap,loadFailureBitmap);

		// The three grade fields are combined by StringHandleUtil.getAvarageScore. The returned
		// string must parse as a float, or parseFloat throws NumberFormatException.
		String avarage = StringHandleUtil.getAvarageScore(msg.getFinal_grade(),msg.getRating_grade(), msg.getService_grade());
		holder.score.setRating(Float.parseFloat(avarage));
		
		// The format string takes two arguments in this order: delivery cash first, then minimum
		// order cash.
		holder.startSendText.setText(String.format(mContext.getString(R.string.take_away_dilivery_desciption),msg.getDeliverycash(),msg.getMinbookcash()));
		// The discount message is shown only when discount_status is exactly "1"; any other value,
		// null included, hides it.
		if("1".equals(msg.getDiscount_status())){
			holder.saleContentText.setVisibility(View.VISIBLE);
			holder.saleContentText.setText(msg.getDiscount_message());
		}else {
			holder.saleContentText.setVisibility(View.GONE);
		}
		// Open status "0" is styled as closed: the hours are struck through, hours and labels turn
		// app_orange1, and the status label is shown. Null or any other value takes the else
		// branch.
		if("0".equals(msg.getOpen_status())){
			holder.openHoursText.setTextColor(mContext.getResources().getColor(R.color.app_orange1));
			holder.openHoursText.getPaint().setAntiAlias(true);  
			// The OR adds strike-through and keeps any other paint flags already set.
			holder.openHoursText.getPaint().setFlags(holder.openHoursText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.openHoursStatus.setTextColor(mContext.getResources().getColor(R.color.app_orange1));
			holder.openHoursLabel.setTextColor(mContext.getResources().getColor(R.color.app_orange1));
			holder.openHoursStatus.setVisibility(View.VISIBLE);
		}else{
			// 复用的条目可能还带着删除线
			holder.openHoursText.getPaint().setFlags(holder.openHoursText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.openHoursText.setTextColor(Color.parseColor("#666666"));
			holder.openHoursStatus.setTextColor(Color.parseColor("#666666"));
			holder.openHoursLabel.setTextColor(Color.parseColor("#666666"));
			holder.openHoursStatus.setVisibility(View.GONE);
		}
		holder.openHoursText.setText(msg.getOpening_hours());

		// Old tag views are removed first, then addTagViews builds a new horizontal row that
		// becomes the container's only child.
		holder.salesImgContainer.removeAllViews();
		holder.salesImgContainer.addView(addTagViews(holder.salesImgContainer,msg.getStore_tag()));
		return v;
	}	
	
	// 添加标签
	private LinearLayout addTagViews(LinearLayout container, List<Tags> list) {
		// Only the first four entries of the list are considered. An entry whose name is not in
		// R.array.tags (index -1), or whose index is 10 or more, gets no icon and is dropped, so
		// fewer than four icons may appear. For example, names found at array indices 2 and 11, an
		// unknown name and index 0 give icons tag_2 and tag_0. A null list throws on size().
		LinearLayout lin = new LinearLayout(mContext);
		lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));  
		lin.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < list.size(); i++) {
			if (i<4) {
				View v = LayoutInflater.from(mContext).inflate(R.layout.tag_layout, null);
				ImageView img = (ImageView) v.findViewById(R.id.imageView1);
				// The resource array is fetched again for each tag, but the result is the same
				// every time.
				String[] tagsArray = mContext.getResources().getStringArray(R.array.tags);
				Tags tag = list.get(i);
				int index = -1;
				// The scan does not stop at a match, so if the array holds a name twice, the last
				// matching index wins.
				for (int j = 0; j < tagsArray.length; j++) {
					if (tagsArray[j].equals(tag.getName())){
						index = j;
					}
				}
				if (getTagImg(index) != -1) {
					img.setBackgroundResource(getTagImg(index));
					lin.addView(v);
				}
			}
		}
		return lin;
	}
	private int getTagImg(int index) {
		// Indices 0 to 9 map to drawables tag_0 to tag_9. Any other value, including the -1 used
		// for an unmatched name, returns -1, which callers treat as "no icon".
		int indexTag = -1;
		switch (index) {
		case 0:
			indexTag = R.drawable.tag_0;
			break;
		case 1:
			indexTag = R.drawable.tag_1;
			break;
		case 2:
			indexTag = R.drawable.tag_2;
			break;
		case 3:
			indexTag = R.drawable.tag_3;
			break;
		case 4:
			indexTag = R.drawable.tag_4;
			break;
		case 5:
			indexTag = R.drawable.tag_5;
			break;
		case 6:
			indexTag = R.drawable.tag_6;
			break;
		case 7:
			indexTag = R.drawable.tag_7;
			break;
		case 8:
			indexTag = R.drawable.tag_8;
			break;
		case 9:
			indexTag = R.drawable.tag_9;
			break;
		default:
			break;
		}
		return indexTag;
	}

	public class ViewHolder {
		public TextView name;
		public RatingBar score;
		public ImageView pic;
		TextView startSendText;
		TextView completeSendText;
		TextView saleContentText;
		LinearLayout salesImgContainer;
		TextView openHoursText;
		TextView openHoursLabel;
		TextView openHoursStatus;
	}
}
