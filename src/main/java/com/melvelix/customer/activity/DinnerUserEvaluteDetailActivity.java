/*
 * Shows one dinner review: the author, the comment text, and its images in a swipeable pager with
 * left and right arrow buttons and a "current of total" label. The review arrives as a
 * serializable "userEvalute" intent extra. The views are looked up first, then getData reads the
 * extra and builds one image view per review image. The label is updated by the arrow handlers and
 * by the pager's page-change listener.
 */
package com.melvelix.customer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookDinnerViewPagerAdapter;
import com.melvelix.customer.dto.dinner.UserEvalute;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DinnerUserEvaluteDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Pager adapter built over viewLists, which holds one ImageView per review image in the order
     * of getReview_images.
     */
    private BookDinnerViewPagerAdapter adapter;
    private List<View> viewLists;
    /**点评图片左移ImageView*/
    private ImageView scrollLeftImg;
    /**点评图片右移ImageView*/
    private ImageView scrollRightImg;
    /**点评图片选择索引值Textview*/
    private TextView uploadPicIndex;
    /**点评图片ViewPager*/
    private ViewPager uploadPicViewPager;
    /**点评人*/
    private TextView userEvaluteName;
    /**点评内容*/
    private TextView userEvaluteContent;
    /**点评实体*/
    private UserEvalute userEvalute;
    
    /**fb图片加载工具*/
    private FinalBitmap fb;
    
    /**图片下载错误图片*/
    private Bitmap  loadFailureBitmap ;
    
    /**加载过程中图片*/
    private Bitmap  loadingBitmap;
    
    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evalute_upload_pic);
        // 设置标题栏
        setActionBar(getResources().
                getDrawable(R.drawable.actionbar_back), "", "");
        // Besides finding the views, this also loads the review and builds the pager through
        // getData.
        getViewID();
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    /**
     * 获取控件ID
     */
    private void getViewID() {
        fb = FinalBitmap.create(this);
        // The loading placeholder and the failure image come from the same drawable, so a failed
        // download looks the same as one still in progress.
        loadFailureBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dinner_evalute_def); 
        loadingBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dinner_evalute_def); 
        uploadPicIndex = (TextView) findViewById(R.id.activity_user_evalute_upload_piccount_text);
        uploadPicViewPager = (ViewPager) findViewById(R.id.activity_user_evalute_upload_viewpager);
        scrollLeftImg = (ImageView) findViewById(R.id.activity_user_evalute_upload_leftimg);
        scrollRightImg = (ImageView) findViewById(R.id.activity_user_evalute_upload_rightimg);
        userEvaluteContent = (TextView) findViewById(R.id.activity_user_evalute_upload_evalute_content_text);
        userEvaluteName = (TextView) findViewById(R.id.activity_user_evalute_upload_evalute_name_text);
        
        scrollLeftImg.setOnClickListener(this);
        scrollRightImg.setOnClickListener(this);
        
        // Must run after the views are found, because getData writes into the label, the text
        // views and the pager.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_evalute_upload_leftimg:
                // The left arrow does nothing on the first image, but the label is still
                // rewritten.
                if (uploadPicViewPager.getCurrentItem() != 0) {
                    uploadPicViewPager.setCurrentItem(uploadPicViewPager.getCurrentItem() - 1);
                }
                uploadPicIndex.setText(String.format(getString(R.string.user_evalute_upload_piccount_label),
                        String.valueOf(uploadPicViewPager.getCurrentItem() + 1), userEvalute.getReview_images().size()));
                break;
            case R.id.activity_user_evalute_upload_rightimg:
                // The right arrow stops at the last index. With three images at index 2 it stays
                // there and the label still reads 3 of 3.
                if (uploadPicViewPager.getCurrentItem() != userEvalute.getReview_images().size() - 1) {
                    uploadPicViewPager.setCurrentItem(uploadPicViewPager.getCurrentItem() + 1);
                }
                uploadPicIndex.setText(String.format(getString(R.string.user_evalute_upload_piccount_label),
                        String.valueOf(uploadPicViewPager.getCurrentItem() + 1), userEvalute.getReview_images().size()));
                break;
        }
    }
    
    /**
     * 初始化页面数据
     */
    private void getData() {
        userEvalute = (UserEvalute) getIntent().getSerializableExtra("userEvalute");
        // The pager has no adapter yet, so getCurrentItem is 0 and the label starts at position 1.
        uploadPicIndex.setText(String.format(getString(R.string.user_evalute_upload_piccount_label),
                String.valueOf(uploadPicViewPager.getCurrentItem() + 1), userEvalute.getReview_images().size()));
        userEvaluteContent.setText(userEvalute.getComment());
        userEvaluteName.setText(userEvalute.getAuthor());
        initViewPager(userEvalute);
    }
    
    /**
     * 初始化ViewPager
     * @param user
     */
    private void initViewPager(UserEvalute user) {
        viewLists = new ArrayList<View>();
        // One full-size stretched image view per image URL, in the order of getReview_images.
        for (int j = 0; j < user.getReview_images().size(); j++) {
            ImageView img = new ImageView(this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // FinalBitmap loads the image into the view asynchronously, showing loadingBitmap
            // meanwhile and loadFailureBitmap if the download fails.
            fb.display(img, user.getReview_images().get(j), loadingBitmap, loadFailureBitmap);
            viewLists.add(img);
        }
        adapter = new BookDinnerViewPagerAdapter(viewLists);
        uploadPicViewPager.setAdapter(adapter);

        // Keeps the label in step when the user swipes instead of using the arrows.
        uploadPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                uploadPicIndex.setText(String.format(getString(R.string.user_evalute_upload_piccount_label),
                        String.valueOf(index + 1), userEvalute.getReview_images().size()));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics use the action-bar title, which this screen sets to an empty string.
        StatService.onPageStart(this, this.getActionBarTitle().getText().toString());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, this.getActionBarTitle().getText().toString());
    }
}
