/*
 * Collects a rating for a store order and submits it as a review. Three rating bars each store
 * their value in a field and post a message to the handler. The handler shows a per-category label
 * and recomputes the one-decimal average shown on a read-only total bar. Camera results add photo
 * file names to the grid's list. On submit, the photos are Base64-encoded on a worker thread, then
 * the service call is made from the handler. The service callbacks re-enable the button, and
 * success closes the screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.GridImgListAdapter;
import com.melvelix.customer.dto.dinner.UploadPic;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.StringHandleUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyEvaluteActivity extends BaseActivity implements View.OnClickListener,IBookDinnerCallBack   {

    private TextView dinnerRoomName,tasteScoreText,environmentScoreText,serviceScoreText,totalScoreText,
            environmentLabelText;
    private RatingBar tasteBar,environmentBar,serviceBar,totalScoreBar;
    
    /**
     * Each score is 0 until its bar is touched, and submit treats 0 as "not rated".
     */
    private float tasteScore,environmentScore,serviceScore; //评分值
    private EditText evaluteContentEdit;
    private GridView mGridView;
    private Button selectPicImg ,submitBtn;
    private GridImgListAdapter adapter;
    /**
     * Holds one file name per photo; the same list backs the grid adapter and is read by the
     * upload thread.
     */
    private List<String> picPathList = new ArrayList<String>();
    private ProgressBar mProgressBar;
    /**
     * All four values come from the launching intent; without orderId, submit does nothing.
     */
    private String storeCode,storeName,orderId,bookType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evalute);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getString(R.string.my_evalute_title_label),"");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The intent extras must be read before getViewID, which uses storeName and bookType.
        bookType = getIntent().getStringExtra("bookType");
        storeCode = getIntent().getStringExtra("storeCode");
        storeName = getIntent().getStringExtra("storeName");
        orderId = getIntent().getStringExtra("orderId");
        getViewID();
    }
    private void getViewID(){
        mProgressBar = AppUtil.createProgressBar(this);
        dinnerRoomName = (TextView)findViewById(R.id.activity_my_eavlute_room_name_text);
        dinnerRoomName.setText(storeName);
        tasteBar = (RatingBar)findViewById(R.id.activity_my_eavlute_taste_score_bar);
        tasteScoreText = (TextView)findViewById(R.id.activity_my_eavlute_taste_score_text);
        tasteScoreText.setVisibility(View.GONE);
        environmentBar = (RatingBar)findViewById(R.id.activity_my_eavlute_environment_score_bar);
        environmentScoreText = (TextView)findViewById(R.id.activity_my_eavlute_environment_score_text);
        environmentScoreText.setVisibility(View.GONE);
        serviceBar = (RatingBar)findViewById(R.id.activity_my_eavlute_service_score_bar);
        serviceScoreText = (TextView)findViewById(R.id.activity_my_eavlute_service_score_text);
        totalScoreText = (TextView)findViewById(R.id.activity_my_eavlute_total_score_text);
        serviceScoreText.setVisibility(View.GONE);
        totalScoreBar = (RatingBar)findViewById(R.id.activity_my_eavlute_total_score_bar);
        // The total bar is display-only; the handler sets its value from the average of the three
        // scores.
        totalScoreBar.setIsIndicator(true);
        evaluteContentEdit = (EditText)findViewById(R.id.activity_my_eavlute_edit);
        selectPicImg = (Button)findViewById(R.id.activity_my_eavlute_pic_select_btn);
        mGridView = (GridView)findViewById(R.id.activity_my_eavlute_pic_select_grid);
        environmentLabelText = (TextView)findViewById(R.id.activity_my_eavlute_environment_label_text);
        submitBtn = (Button)findViewById(R.id.my_evalute_submit_btn);
        submitBtn.setOnClickListener(this);
        selectPicImg.setOnClickListener(this);
        initRatingbarChangeListener();
        adapter = new GridImgListAdapter(this, picPathList);
        mGridView.setAdapter(adapter);
        // Only the "takeaway" booking type changes this label's wording; any other value,
        // including null, gets the other label.
        if("takeaway".equals(bookType))environmentLabelText.setText("配送：");
        else environmentLabelText.setText("环境：");
    }
    /**
     * Each listener posts a message with what 0, and arg1 tells the handler which label to
     * refresh: 0 taste, 1 environment, 2 service.
     */
    private void initRatingbarChangeListener(){
        tasteBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                 tasteScore = rating;
                 Message msg = new Message();
                 msg.what = 0;
                 msg.arg1 = 0;
                 myHandler.sendMessage(msg);
            }
        });
        environmentBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                environmentScore = rating;
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = 1;
                myHandler.sendMessage(msg);
            }
        });
        serviceBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                serviceScore = rating;
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = 2;
                myHandler.sendMessage(msg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch(v.getId()){
            case R.id.activity_my_eavlute_pic_select_btn :
                intent.setClass(MyEvaluteActivity.this, CameraActivity.class);
                // The file name is added to the list before the camera starts, so onActivityResult
                // has to drop the last entry when no photo came back.
                String picFileName = StringHandleUtil.getStringFormatByDate() + ".jpg";
                intent.putExtra("fileName", picFileName);
                picPathList.add(picFileName);
                startActivityForResult(intent, 0);
            break;
            case R.id.my_evalute_submit_btn : 
                if(orderId==null)return; //无订单号，不能评价，orderId从上个页面获取
                // Rejects the submit if any of the three categories is still at its initial 0.
                if(tasteScore==0||environmentScore==0||serviceScore==0){AppUtil.showToast(MyEvaluteActivity.this, "请认真填写评分及评论内容");return;}
                if(TextUtils.isEmpty(evaluteContentEdit.getText().toString())){AppUtil.showToast(MyEvaluteActivity.this, "请填写评论内容");return;} 
                // The button stays disabled until onSuccess or onFailure re-enables it, which
                // blocks double submits.
                submitBtn.setEnabled(false);
                showProgress(mProgressBar);
                // Encoding the images runs off the UI thread; the result goes back through the
                // handler as message 2, and the network call is started from there. An empty
                // picture list still posts message 2 with an empty upload list.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        List<UploadPic> uploadPics = new ArrayList<UploadPic>();
                        for(int i=0;i<picPathList.size();i++){
                            UploadPic uploadPic = new UploadPic(); 
                            String fileName = picPathList.get(i);
                            uploadPic.setData(CommonUtils.encodeImageToBase64Str(fileName));
                            uploadPic.setName(fileName); 
                            uploadPics.add(uploadPic);
                        } 
                        Message msg = new Message();
                        msg.obj = uploadPics;
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    }
                }).start();
            break;
        }
    }
    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on the thread that created the activity.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0 : 
                    int flag = msg.arg1;
                    if(flag == 0){
                        tasteScoreText.setVisibility(View.VISIBLE);
                        tasteScoreText.setText(getScoreText(tasteScore));
                    }else if(flag == 1){
                        environmentScoreText.setVisibility(View.VISIBLE);
                        environmentScoreText.setText(getScoreText(environmentScore));
                    }else if(flag == 2){
                        serviceScoreText.setVisibility(View.VISIBLE);
                        serviceScoreText.setText(getScoreText(serviceScore));
                    }
                    // Locale.US forces a '.' decimal separator so that Float.parseFloat below can
                    // read the formatted text. For example, 4, 4 and 5 give 13/3 = 4.333…, which
                    // is formatted as "4.3" and set as the bar's rating.
                    DecimalFormat df = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
                    double average = (tasteScore+environmentScore+serviceScore)/3.0;
                    String  averageStr = df.format(average);
                    totalScoreText.setText(String.format(getString(R.string.my_evalute_total_score_label), averageStr));
                    totalScoreBar.setRating(Float.parseFloat(averageStr));
                break;
                case 1 : 
                    adapter.setPicPathList(picPathList);
                    adapter.notifyDataSetChanged();
                break;
                case 2:
                    BookDinnerServiceImpl bookDinner = new BookDinnerServiceImpl(MyEvaluteActivity.this);
                    //调用发布评价接口
                    bookDinner.addDinnerRoomEvalute(storeCode, tasteScore+"", environmentScore+"", serviceScore+"", "", "", "", "", "", evaluteContentEdit.getText().toString(), orderId,(List)msg.obj);
                break;
            }
        }
    };
    /**
     * Below 3 gives the first label (e.g. 2.5). From 3 up to but not including 5 gives the second
     * (e.g. 4.5). Exactly 5 gives the third. Only a score above 5 falls through to the empty
     * string.
     */
    private String getScoreText(float score){
        if(score < 3)return "一般";
            else if(score >= 3 && score < 5)return "好";
            else if(score == 5)return "非常好";
             else return ""; 
    }
    @Override
    public void finish() {
        // Every way of closing this screen, including the back button and a successful submit,
        // reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // StaticInfo.photoState is shared static state set elsewhere. Only 0 keeps the pending
        // file name and refreshes the grid. Any other state, or a non-OK result, removes the name
        // added in onClick. The state is then reset to -1 for the next capture.
        if (resultCode == RESULT_OK) {// 相机Activity 返回值
            if(StaticInfo.photoState == 0){
                 myHandler.sendEmptyMessage(1);
                }else if(!picPathList.isEmpty()){
                    picPathList.remove(picPathList.size()-1);
                }
           StaticInfo.photoState=-1;
        }else{
            if(!picPathList.isEmpty())picPathList.remove(picPathList.size()-1);
            StaticInfo.photoState=-1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, and the action bar title
        // serves as the page name.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        submitBtn.setEnabled(true);
        // Only the review-submit callback name shows the success toast and closes the screen; any
        // other name just clears the progress state.
        if("addStoreEvalute".equals(fucName)){
            AppUtil.showToast(MyEvaluteActivity.this, "评价成功！");
            finish();
        }
    }
    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
        submitBtn.setEnabled(true);
        // For a failed submit, the server's error text is shown and the screen stays open so the
        // user can retry.
        if("addStoreEvalute".equals(fucName)){
            AppUtil.showToast(MyEvaluteActivity.this, errText);
        }
    }
    @Override
    public void onRequestStart() {
    }
}
