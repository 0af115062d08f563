/*
 * Binds a list of DinnerRoom records to list rows. Each getView call inflates a new row and loads
 * the store logo asynchronously through FinalBitmap, using placeholder bitmaps. It then fills in
 * the name, average score, per-person price, distance, discount line and address, and rebuilds a
 * horizontal strip of tag icons. The list is held by reference and can be replaced with
 * setLimitList, after which the caller must call notifyDataSetChanged for the rows to refresh. Tag
 * icons come from addTagViews, which matches each tag name against a string-array resource and
 * maps the matching index to a drawable through getTagImg.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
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

public class DinnerRoomListAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<DinnerRoom> list;
	private FinalBitmap fb;
	private Bitmap loadFailureBitmap,loadingBitmap;

	public DinnerRoomListAdapter(Context c,List<DinnerRoom> list){
		mContext = c;
		this.list = list;
		fb = FinalBitmap.create(c);
		// The loading and failure placeholders are decoded from the same drawable, so a failed
		// logo load looks the same as one still in progress.
		loadFailureBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.moren1);
		loadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.moren1);
	}
	
	/**
	 * Swaps the backing list without notifying the view; getCount calls list.size(), so a null
	 * list throws there.
	 */
	public void setLimitList(List<DinnerRoom> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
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
            // A new row is inflated with a null parent on every call, so the tag strip and widget
            // lookups are rebuilt for each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dinnerroom_list_item, null);
            ImageView roomImg = (ImageView) convertView.findViewById(R.id.dinnerroom_list_cover_img);
            RatingBar cookStyle= (RatingBar) convertView.findViewById(R.id.dinnerroom_list_score_bar);
            TextView roomName = (TextView) convertView.findViewById(R.id.dinnerroom_list_roomname_text);
            TextView peopleAva = (TextView) convertView.findViewById(R.id.dinnerroom_list_person_average_text);
            TextView distanceText = (TextView) convertView.findViewById(R.id.dinnerroom_list_location_text);
            TextView storeAddr = (TextView) convertView.findViewById(R.id.dinnerroom_list_store_addr_text);
            TextView salesContent = (TextView) convertView.findViewById(R.id.dinnerroom_list_sales_content_text);
            LinearLayout salesImgContainer = (LinearLayout) convertView.findViewById(R.id.sales_img_container);
        
        DinnerRoom room = list.get(position);
        
        fb.display(roomImg, room.getStore_logo(),loadingBitmap,loadFailureBitmap);
        roomName.setText(room.getStore_name());
        
        // The three grade fields are combined into one numeric string; Float.parseFloat throws
        // NumberFormatException if that string is not a number.
        String avarage = StringHandleUtil.getAvarageScore(room.getFinal_grade(), room.getRating_grade(), room.getService_grade());
        cookStyle.setRating(Float.parseFloat(avarage));
        
        // The per-person price is wrapped in colour markup, inserted into the format string
        // resource, and then parsed by Html.fromHtml so the colour is rendered.
        peopleAva.setText(Html.fromHtml(String.format(mContext.getString(R.string.dinnerroom_detail_ava_label), 
                StringHandleUtil.getColorText(room.getPerprice(),"#6eba2c"))));
        // The distance value and the unit label from resources are concatenated with no separator
        // between them.
        distanceText.setText(new StringBuilder().append(room.getDistance()).append(mContext.getString(R.string.dinnerroom_list_location_label)).toString());
        
        // A discount status of exactly "0" hides the discount line; any other value, including
        // null, shows discount_message.
        if("0".equals(room.getDiscount_status())){
            salesContent.setVisibility(View.GONE);
        }
        else{
            salesContent.setVisibility(View.VISIBLE);
            salesContent.setText(room.getDiscount_message());
        }
        
        storeAddr.setText(room.getAddress());
        
        // Clearing the container first ensures it holds only the single tag strip built for this
        // room.
        salesImgContainer.removeAllViews();
        salesImgContainer.addView(addTagViews(room.getStore_tag()));
		return convertView;
	}
	
	class ViewHolder{
		ImageView roomImg;
		RatingBar cookStyle;
		TextView roomName;
		TextView peopleAva;
		TextView distanceText;
		TextView storeAddr;
		TextView salesContent;
		LinearLayout salesImgContainer;
	}
    
    /**
     * Builds a horizontal strip of icons from the first four tags only; the list must be non-null.
     * For example, tags named [matching, unmatched, matching] give two icons.
     */
    private LinearLayout addTagViews(List<Tags> list) {

        LinearLayout lin = new LinearLayout(mContext);
        lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lin.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < list.size(); i++) {

            // Only indices 0 to 3 are examined, so a tag that gets no icon is not replaced by a
            // fifth tag.
            if (i < 4) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.tag_layout, null);
                ImageView img = (ImageView) v.findViewById(R.id.imageView1);

                // The name is compared with every array entry, so if the name appears more than
                // once, the last equal entry wins.
                String[] tagsArray = mContext.getResources().getStringArray(R.array.tags);
                Tags tag = list.get(i);
                int index = -1;
                for (int j = 0; j < tagsArray.length; j++) {
                    if (tagsArray[j].equals(tag.getName())) {
                        index = j;
                    }
                }

                // An index of -1 (no match) or an index above 9 yields -1 from getTagImg, and that
                // tag view is dropped rather than added.
                if (getTagImg(index) != -1) {
                    img.setBackgroundResource(getTagImg(index));
                    lin.addView(v);
                }
            }

        }

        return lin;
    }

    /**
     * Maps array positions 0 to 9 to drawables tag_0 to tag_9; any other index returns the
     * sentinel -1, which addTagViews treats as no icon.
     */
    private int getTagImg(int index) {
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

        }

        return indexTag;
    }

}
