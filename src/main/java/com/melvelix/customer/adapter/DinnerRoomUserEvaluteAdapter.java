/*
 * Binds user reviews to list rows, reusing each row through a ViewHolder stored in the view's tag.
 * A row shows the author, date, three score texts and the comment. When the review has images, it
 * also shows the first image, the image count and a tap area that opens
 * DinnerUserEvaluteDetailActivity with the whole UserEvalute as an extra. setType switches the
 * label of the second score between two fixed strings: "takeaway" selects one and any other value
 * selects the other. As with the other adapters here, replacing the list through setLimitList
 * needs notifyDataSetChanged afterwards.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.DinnerUserEvaluteDetailActivity;
import com.melvelix.customer.dto.dinner.UserEvalute;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DinnerRoomUserEvaluteAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<UserEvalute> response;
	private FinalBitmap fb;
	/**
	 * Starts empty, so the non-takeaway label is used until setType("takeaway") is called.
	 */
	private String type = "";

	public DinnerRoomUserEvaluteAdapter(Context c,List<UserEvalute> list){
		mContext = c;
		response = list;
		fb = FinalBitmap.create(mContext);
	}
	
	public void setLimitList(List<UserEvalute> list) {
		response = list;
	}
	
	public void setType(String type) {
	    this.type = type;
	}
	
	@Override
	public int getCount() {
		return response.size();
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
		ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows get their holder
        // back from the tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_evalute_list_item, null);
            holder.userName =  (TextView) convertView.findViewById(R.id.user_evalute_user_name_text);
            holder.userCommentTime= (TextView) convertView.findViewById(R.id.user_evalute_time_text);
            holder.uploadRl =  (RelativeLayout) convertView.findViewById(R.id.user_evalute_user_upload_pic_rl);
            holder.uploadCoverImg =  (ImageView) convertView.findViewById(R.id.user_evalute_user_upload_pic_cover_img);
            holder.uploadImgCount = (TextView) convertView.findViewById(R.id.user_evalute_user_upload_pic_index_text);
            holder.userEvaluteContent =  (TextView) convertView.findViewById(R.id.user_evalute_user_content_text);
            holder.taste =  (TextView) convertView.findViewById(R.id.user_evalute_user_taste_text);
            holder.environment =  (TextView) convertView.findViewById(R.id.user_evalute_user_service_text);
            holder.service =  (TextView) convertView.findViewById(R.id.user_evalute_user_speed_text);
            holder.envLabel = (TextView) convertView.findViewById(R.id.user_evalute_env_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        final UserEvalute userEvalute = response.get(position);
        holder.userName.setText(userEvalute.getAuthor());
        holder.userCommentTime.setText(userEvalute.getDate_added());
        
        // getReview_images must be non-null; an empty list hides the whole image area, including
        // its click target.
        if(userEvalute.getReview_images().size() == 0){
            holder.uploadRl.setVisibility(View.GONE);
        }else{
            holder.uploadRl.setVisibility(View.VISIBLE);
            // Only the first image is loaded as the cover, while the count shows the total; for
            // example, three images show "3".
            fb.display(holder.uploadCoverImg, userEvalute.getReview_images().get(0));
            holder.uploadImgCount.setText(new StringBuilder().append(userEvalute.getReview_images().size()).toString());
        }
        
        holder.taste.setText(userEvalute.getTaste());
        holder.environment.setText(userEvalute.getEnvironment());
        holder.service.setText(userEvalute.getService());
        holder.userEvaluteContent.setText(userEvalute.getComment());
        
        // The listener is set again on every bind, so a recycled row opens the review it currently
        // shows. putExtra with this object compiles only if UserEvalute is Serializable or
        // Parcelable.
        holder.uploadRl.setOnClickListener(new View.OnClickListener(){

			@Override
            public void onClick(View v) {
	            Intent intent = new Intent();
	            intent.setClass(mContext, DinnerUserEvaluteDetailActivity.class);
	            intent.putExtra("userEvalute", userEvalute);
	            mContext.startActivity(intent);
            }
        	
        });
        
        // The literal comes first in the comparison, so a null type simply selects the else
        // branch.
        if ("takeaway".equals(type)) {
            holder.envLabel.setText("配送：");
        } else {
            holder.envLabel.setText("环境：");
        }
        
		return convertView;
	}
	
	class ViewHolder{
		TextView userName,userCommentTime,userEvaluteContent,uploadImgCount,taste,environment,service,envLabel;
		RelativeLayout uploadRl;
		ImageView uploadCoverImg;
	}

}
