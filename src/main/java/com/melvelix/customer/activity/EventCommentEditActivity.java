/*
 * Lets the user write a comment with up to six photos, optional quick-pick tags and the current
 * address, then submits it through the eat-fresh service. photoList drives the photo grid, with
 * the newest file name at the front and a "logo" entry at the end that stands for the add-photo
 * tile. pathList collects the server paths returned by image uploads, in arrival order. A tap on
 * the add tile goes to CameraActivity, and onActivityResult starts the upload; the service reports
 * back through onRequestStart, onSuccess and onFailure, told apart by function name. The location
 * client fills the address text from its first fix.
 */
package com.melvelix.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.event.EatFreshDetaill;
import com.melvelix.customer.dto.event.EatFreshTag;
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.dto.event.UploadImageResult;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.StringHandleUtil;
import com.melvelix.customer.view.GridViewNoScroll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 吃鲜发表评论
 */
public class EventCommentEditActivity extends BaseActivity implements IAppCallBack {

    /**
     * Set when the page is opened from an eat-fresh detail; its tags feed the quick-select
     * checkboxes, and their selected flags are read back on submit.
     */
    private EatFreshDetaill mDetaill;
    /**
     * type picks the comment target ("activity" sends no tags) and must be non-empty or the submit
     * button does nothing; typeId is sent alongside it.
     */
    private String type, typeId;
    private EventItem eventDetail;
    private RelativeLayout fastSelectRl;
    private EditText commentContentEdit;
    private TextView addressText;
    private GridViewNoScroll gridViewNoScroll;
    /**
     * Grid model: photo file names under StaticInfo.DATA_PATH, newest at index 0, plus the "logo"
     * entry that renders the add tile.
     */
    private List<String> photoList = new ArrayList<String>();
    /**
     * Server paths from successful uploads, oldest first, joined into the images field on submit.
     */
    private List<String> pathList = new ArrayList<String>();
    private GridImageAdapter adapter;
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    private FinalBitmap fb;
    private IEatFreshService mService;
    private ProgressBar mProgressBar;
    /**
     * Together with isFirstLoc, decides which location callbacks may overwrite the address text.
     */
    private boolean isRequest = false;
    private boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_comment_edit);
        type = getIntent().getStringExtra("type");
        typeId = getIntent().getStringExtra("type_id");
        mDetaill = (EatFreshDetaill) getIntent().getSerializableExtra("detail");
        eventDetail = (EventItem) getIntent().getSerializableExtra("event_detail");
        if (mDetaill != null) {
            setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "吃货点评", "提交");
        } else {
            setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "发表点评", "提交");
        }
        initView();
        // Seeds the grid with the add tile so that the first tap opens the camera.
        photoList.add("logo");
        adapter = new GridImageAdapter();
        gridViewNoScroll.setAdapter(adapter);
        if (mDetaill == null && eventDetail == null) { // 活动和评价有一个不为空就不需要隐藏
            fastSelectRl.setVisibility(View.GONE);
        }
        if (mDetaill != null && mDetaill.getTag() != null && !mDetaill.getTag().isEmpty()) {
            fastSelectRl.setVisibility(View.VISIBLE);
            initFastSelect(mDetaill.getTag());
        }
        // Runs after the detail check, so an event with tags hides the panel even when detail tags
        // have just made it visible.
        if (eventDetail != null && eventDetail.getTag() != null && !eventDetail.getTag().isEmpty()) {
            fastSelectRl.setVisibility(View.GONE);
        }
        // Starts location updates; the address can arrive after the user has begun typing.
        initBaiduMap();
        getActionBarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyBoard(EventCommentEditActivity.this, commentContentEdit);
                if (!TextUtils.isEmpty(type)) {
                    if (TextUtils.isEmpty(commentContentEdit.getText().toString())) {
                        AppUtil.showToast(EventCommentEditActivity.this, "评论内容不能为空");
                    } else {
                        String images;
                        if (pathList.isEmpty()) {
                            images = "";
                        } else {
                            // ArrayList.toString joins entries with ", ", so two paths a and b
                            // become "a, b" once the brackets are stripped.
                            images = pathList.toString().replace("[", "").replace("]", "");
                        }
                        // Activity comments carry no tags; any other type sends the ids of the
                        // checked tags.
                        if (type.equals("activity")) {
                            mService.submitComment(type, typeId, commentContentEdit.getText()
                                    .toString(), images, addressText.getText().toString(), "");
                        } else {
                            mService.submitComment(type, typeId, commentContentEdit.getText()
                                    .toString(), images, addressText.getText().toString(),
                                    getSelectedTags());
                        }
                    }
                }
            }
        });
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a comma-separated list of the ids of checked tags. For example, with tags 3 and 7
     * checked it builds "3,7,", and the trailing-comma trim turns that into "3,7". Returns "" when
     * the panel is not on screen or nothing is checked. Relies on the tags' selected flags, which
     * the checkboxes from initFastSelect keep in sync.
     */
    private String getSelectedTags() {
        StringBuilder sb = new StringBuilder("");
        // isShown is true only when the panel and all its ancestors are visible, so tags on a
        // hidden panel are not sent.
        if (fastSelectRl.isShown()) {
            for (int i = 0; i < mDetaill.getTag().size(); i++) {
                EatFreshTag tag = mDetaill.getTag().get(i);
                if (tag.isSelected()) {
                    sb.append(tag.getId());
                    sb.append(",");
                }
            }
        }
        if (sb.toString().endsWith(",")) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    private void initView() {
        // Creates the image loader, progress bar and service before the views are looked up; the
        // service takes this activity as its callback.
        fb = FinalBitmap.create(this);
        mProgressBar = AppUtil.createProgressBar(this);
        mService = new EatFrashServiceImpl(this);
        fastSelectRl = (RelativeLayout) findViewById(R.id.comment_edit_fast_select_rl);
        commentContentEdit = (EditText) findViewById(R.id.comment_edit_content_edit);
        addressText = (TextView) findViewById(R.id.comment_edit_address_text);
        gridViewNoScroll = (GridViewNoScroll) findViewById(R.id.comment_edit_photo_upload_grid);
        gridViewNoScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 跳转拍照或获取图片地址

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the camera; taps on existing photos do nothing.
                if (position == photoList.size() - 1&& photoList.get(position).equals("logo")) {
                    Intent intent = new Intent();
                    intent.setClass(EventCommentEditActivity.this, CameraActivity.class);
                    String picFileName = StringHandleUtil.getStringFormatByDate() + ".jpg";
                    intent.putExtra("fileName", picFileName);
                    // The name is inserted before the camera returns so that onActivityResult
                    // finds it at index 0 and either uploads or removes it.
                    photoList.add(0, picFileName);
                    startActivityForResult(intent, 0);
                }
            }
        });
        gridViewNoScroll.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                // The add tile cannot be deleted.
                if (!photoList.get(position).equals("logo")) {
                    new AlertDialog.Builder(EventCommentEditActivity.this)
                            .setMessage("确定删除该图片")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Maps the grid position to pathList, which holds uploads in
                                    // the reverse order. Example: photoList [c, b, a, logo] gives
                                    // 4 - 1 - 1 - 0 = 2 for position 0, the newest photo and the
                                    // third upload. This must run before the removal below, which
                                    // changes the size.
                                    int pathIndex = photoList.size()
                                            - (photoList.contains("logo") ? 1 : 0) - 1 - position;
                                    photoList.remove(position);
                                    if (pathIndex >= 0 && pathIndex < pathList.size() && pathList.get(pathIndex) != null) {
                                        pathList.remove(pathIndex);
                                    }
                                    // Deleting from a full grid of six photos brings the add tile
                                    // back.
                                    if (photoList.size() < 6 && !photoList.contains("logo")) {
                                        photoList.add("logo");
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Rebuilds the tag checkboxes from scratch, two per row. Each checkbox writes its state
     * straight into its tag, so the list passed in is the one getSelectedTags later reads.
     */
    private void initFastSelect(List<EatFreshTag> list) {
        if (fastSelectRl.getChildCount() > 0) {
            fastSelectRl.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            final EatFreshTag tag = list.get(i);
            CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(
                    R.layout.item_eat_comment_checkbox, null);
            // Ids start at 1 and match the ids getLayoutParams uses to anchor each box to its
            // neighbours.
            checkBox.setId(i + 1);
            checkBox.setLayoutParams(getLayoutParams(i, i + 1));
            checkBox.setText(tag.getName());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    tag.setSelected(isChecked);
                }
            });
            fastSelectRl.addView(checkBox);
        }
    }

    /**
     * Places checkbox i (view id viewId = i + 1) in a two-column grid. Odd indexes go right of the
     * previous box and align with its top. Index 0 starts at the parent's left, and other even
     * indexes sit below the box two before and align with its left edge. Example: i = 2 (id 3)
     * goes below id 1, and i = 3 (id 4) sits right of id 3.
     */
    private RelativeLayout.LayoutParams getLayoutParams(int i, int viewId) {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (i % 2 == 1) {
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.setMargins(0, 0, 0, 0);
            rl.addRule(RelativeLayout.ALIGN_TOP, viewId - 1);
            rl.addRule(RelativeLayout.RIGHT_OF, viewId - 1);
        } else if (i == 0) {
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (i % 2 == 0) {
            rl.addRule(RelativeLayout.ALIGN_LEFT, viewId - 2);
            rl.addRule(RelativeLayout.BELOW, viewId - 2);
        }
        return rl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only photoState 0 keeps and uploads the new photo; every other outcome drops the
        // placeholder name. The state is reset to -1 after each result.
        if (resultCode == RESULT_OK) {
            if (StaticInfo.photoState == 0) {
                // Seven entries means six photos plus the add tile. Example: five photos, the tile
                // and the new name make 7, so dropping the last entry, the tile, caps the grid at
                // six photos.
                if (photoList.size() > 6) {
                    photoList.remove(photoList.size() - 1);
                }
                // Index 0 is the name inserted before the camera started; the server path arrives
                // later in onSuccess.
                mService.uploadImage(new File(StaticInfo.DATA_PATH, photoList.get(0)));
                adapter.notifyDataSetChanged();
            } else {
                photoList.remove(0);
            }
            StaticInfo.photoState = -1;
        } else {
            photoList.remove(0);
            StaticInfo.photoState = -1;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows each photoList entry as a tile: the add drawable for "logo", otherwise the bitmap read
     * from DATA_PATH plus the file name. A new view is inflated on every call, and a photo that
     * cannot be read leaves its tile empty.
     */
    class GridImageAdapter extends BaseAdapter {

        public GridImageAdapter() {
        }

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the photoList entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(EventCommentEditActivity.this).inflate(
                    R.layout.imageview_88, null);
            ImageView imageview = (ImageView) v.findViewById(R.id.imageView1);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            if (photoList.get(position).equals("logo")) {
                imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.reviews_add));
            } else {
                Bitmap bit = CommonUtils.getPicFromSDCardByPath(StaticInfo.DATA_PATH
                        + photoList.get(position));
                if (bit != null) {
                    imageview.setImageBitmap(bit);
                }
            }
            return v;
        }
    }

    /**
     * Dispatches on fucName. An upload adds its server path to pathList, and a submit shows a
     * toast and closes the page with RESULT_OK. Null data only hides the progress bar.
     */
    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        if (data != null) {
            if (fucName.equals("uploadImage")) {
                UploadImageResult result = (UploadImageResult) data;
                pathList.add(result.getPath());
            } else if (fucName.equals("submitComment")) {
                AppUtil.showToast(this, "成功发表评论");
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Only submit failures show the error text; upload failures just hide the progress bar.
     */
    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
        if (fucName.equals("uploadImage")) {

        } else if (fucName.equals("submitComment")) {
            AppUtil.showToast(this, errText);
        }
    }

    /**
     * Paired with the hideProgress calls in onSuccess and onFailure.
     */
    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    /**
     * Configures the client with GPS on, bd09ll coordinates, a fix every 1000 ms, and addr type
     * "all" so that fixes carry an address string. Updates keep coming until onDestroy stops the
     * client.
     */
    private void initBaiduMap() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Both flags are cleared here, so after the first accepted fix, later fixes only
            // replace the address once isRequest is set again.
            if (isRequest || isFirstLoc) {
                isFirstLoc = false;
                isRequest = false;
                String address = location.getAddrStr();
                // An empty address leaves the text as it was; whatever it shows is sent as the
                // comment's address.
                if (!TextUtils.isEmpty(address)) {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText(address);
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /**
     * 当Activity不再需要被使用时：停止定位
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }
}
