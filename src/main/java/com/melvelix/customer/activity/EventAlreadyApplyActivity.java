/*
 * Shows the registrations the user made for one event, chosen by the activity_id Intent extra, as
 * an expandable list with one group per registration and one child row per ticket. onCreate asks
 * the service for the data, and the service reports back through the IAppCallBack methods.
 * onSuccess stores the result in mList and attaches ContactsInfoAdapter, which reads mList on
 * every call. A ticket row with status "0" opens a larger QR view on tap and a WeChat share popup
 * on long press. The share outcome returns on the PlatformActionListener methods, which forward a
 * Message to handleMessage to show a toast.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.event.MyApplyedEvent;
import com.melvelix.customer.dto.event.MyApplyedEventTickets;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.widget.MatrixToImageWriter;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EventAlreadyApplyActivity extends BaseActivity implements IAppCallBack, PlatformActionListener, Handler.Callback {

    private ProgressBar mProgressBar;
    private FinalBitmap fb;
    private TextView titleText;
    private ExpandableListView expandableListView;
    private ContactsInfoAdapter adapter;
    private IEatFreshService mService;
    /**
     * Starts empty and is replaced as a whole by onSuccess; the adapter indexes into whatever list
     * this field holds when it is called.
     */
    private List<MyApplyedEvent> mList = new ArrayList<MyApplyedEvent>();
    /**
     * Rebuilt on each initSharePop call; the listeners inside dismiss whichever popup this field
     * holds at that moment.
     */
    private PopupWindow sharePop;
    /**
     * Id of the event whose registrations are requested; getStringExtra gives null when the
     * launching Intent lacks the extra.
     */
    private String activity_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_already_apply);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "报名凭证", "");
        initViews();
        mProgressBar = AppUtil.createProgressBar(this);
        mService = new EatFrashServiceImpl(this);
        fb = FinalBitmap.create(this);
        Intent intent = getIntent();
        activity_id = intent.getStringExtra("activity_id");
        // Only starts the request; progress and results arrive later through the IAppCallBack
        // methods, so no adapter is set until onSuccess runs.
        mService.getApplyMsg(activity_id);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.event_name);
        expandableListView = (ExpandableListView) findViewById(R.id.event_expand);
    }

    /**
     * Runs after each successful load and makes a new adapter over the current mList. The title
     * comes from the first registration and is left unchanged when the list is empty.
     */
    private void initUI() {
        adapter = new ContactsInfoAdapter();
        expandableListView.setAdapter(adapter);
        if (!mList.isEmpty()) {
            titleText.setText(mList.get(0).getActivity_name());
        }
    }


    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        // Only the getApplyMsg reply is handled; any other reply just hides the progress bar. The
        // cast assumes the service passes a List of MyApplyedEvent under this name.
        if (fucName.equals("getApplyMsg")) {
            mList = (List<MyApplyedEvent>) data;
            initUI();
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
        // Shows the server's text for any failed call, whatever fucName is.
        AppUtil.showToast(this, errText);
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    /**
     * 分享
     */
    public void initSharePop(final MyApplyedEventTickets ticket) {
        // Only the WeChat entry stays visible; Sina, moments and QQ are hidden. Tapping WeChat
        // closes the popup and shares the ticket code as both title and text, with a QR image of
        // the raw code.
        View sharePopView = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        View sinaShareLin = sharePopView.findViewById(R.id.share_sina_lin);
        sinaShareLin.setVisibility(View.GONE);
        View weChatShareLin = sharePopView
                .findViewById(R.id.share_wechat_lin);
        weChatShareLin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePop.dismiss();
                share(ShareSDK.getPlatform(Wechat.NAME), 2, ticket.getCode(), ticket.getCode(), MatrixToImageWriter.generateQRCode(ticket.getCode(), 300));
            }
        });
        View weChatMomentsShareLin = sharePopView
                .findViewById(R.id.share_wechatmoments_lin);
        weChatMomentsShareLin.setVisibility(View.GONE);
        View qqShareLin = sharePopView.findViewById(R.id.share_qq_lin);
        qqShareLin.setVisibility(View.GONE);
        View cancleShareBtn = sharePopView
                .findViewById(R.id.share_cancel_btn);
        cancleShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePop.dismiss();
            }
        });
        sharePop = new PopupWindow(sharePopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with outside-touchable and focusable, lets a tap outside the
        // popup close it.
        sharePop.setBackgroundDrawable(new BitmapDrawable());
        sharePop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        sharePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePop.setOutsideTouchable(true);
        sharePop.setFocusable(true);
        // Anchored at the bottom centre of the view with id content, spanning the full width.
        sharePop.showAtLocation(findViewById(R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 分享方法
     *
     * @param plat 平台
     * @param type 分享类型
     * @param text 分享文本
     */
    private void share(Platform plat, int type, String title, String text, Bitmap bitmap) {
        // Registers this activity as the listener before sharing, so the outcome reaches
        // onComplete, onError or onCancel.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setShareType(type);
        sp.setImageData(bitmap);
        sp.setText(text);
        plat.setPlatformActionListener(this);
        plat.share(sp);
    }

    @Override
    public void showProgress(ProgressBar p) {
        if (p != null) {
            p.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress(ProgressBar p) {
        if (p != null) {
            p.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // Packs the outcome into a Message with arg1 set to 1, the action code in arg2 and the
        // platform in obj, then hands it to handleMessage via UIHandler.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Same as onComplete, but arg1 is 2 and obj carries the throwable.
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only arg1 picks the toast: 1 is success, 2 is failure and 3 is cancel, and any other
        // value shows nothing.
        switch (msg.arg1) {
            case 1: {
                // 成功
                Toast.makeText(this,
                        "分享成功", Toast.LENGTH_LONG)
                        .show();
                System.out.println("分享回调成功------------");
            }
            break;
            case 2: {
                // 失败
                Toast.makeText(this,
                        "分享失败", Toast.LENGTH_LONG).show();
            }
            break;
            case 3: {
                // 取消
                Toast.makeText(this,
                        "分享取消", Toast.LENGTH_LONG).show();
            }
            break;
        }
        return false;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancel uses arg1 3 and sets no obj.
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = 3;
        msg.arg2 = i;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Builds the text encoded in the list's QR images: Gson turns QRCode into JSON, so code "8812"
     * yields {"type":"activity","data":"8812"}.
     */
    private String getQrCodeContent(String code) {
        QRCode qrCode = new QRCode("activity", code);
        Gson gson = new Gson();
        return gson.toJson(qrCode);
    }

    /**
     * Its two fields are what Gson writes into the QR payload.
     */
    class QRCode {
        String type;
        String data;

        public QRCode(String t, String d) {
            type = t;
            data = d;
        }
    }

    /**
     * Groups are the entries of mList and children are each entry's ticket_data list. Every count
     * and lookup goes straight to mList, so the list must not change between a count and the views
     * drawn from it.
     */
    class ContactsInfoAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return mList.get(groupPosition).getTicket_data().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, in line with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mList.get(groupPosition).getTicket_data().size();
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final MyApplyedEvent subject = mList.get(groupPosition);
            // A fresh row is inflated on every call and convertView is not reused, so the
            // listeners below always bind to this row's ticket.
            convertView = LayoutInflater.from(EventAlreadyApplyActivity.this).inflate(R.layout.item_ticket_child, null);
            TextView sortText = (TextView) convertView.findViewById(R.id.event_sort_text);
            TextView ticketCodeText = (TextView) convertView.findViewById(R.id.event_ticket_code);
            TextView getQrCodeStatusText = (TextView) convertView.findViewById(R.id.event_qr_status_text);
            ImageView getQrCodeImg = (ImageView) convertView.findViewById(R.id.event_order_qr_img);
            // Groups are labelled A, B, C, ...
            char sort = (char)(65 + groupPosition);
            final MyApplyedEventTickets ticket = subject.getTicket_data().get(childPosition);
            // The label joins the group letter with the 1-based ticket index, so group 1, child 2
            // shows B3.
            sortText.setText(sort + "" + (childPosition + 1));
            // Without a code, the row keeps the layout's default text and image.
            if (!TextUtils.isEmpty(ticket.getCode())) {
                ticketCodeText.setText("验证码:" + ticket.getCode());
                getQrCodeImg.setImageBitmap(MatrixToImageWriter.generateQRCode(getQrCodeContent(ticket.getCode()), 300));
            }
            // Status is compared as a string: "1" shows the status text and anything else hides
            // it, while only "0" enables the tap and long-press actions below.
            if (ticket.getStatus().equals("1")) {
                getQrCodeStatusText.setVisibility(View.VISIBLE);
            } else {
                getQrCodeStatusText.setVisibility(View.GONE);
            }
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when the popup was shown, so other statuses leave the long
                    // press unconsumed.
                    boolean flat = false;
                    if(ticket.getStatus().equals("0")) {
                        initSharePop(ticket);
                        flat = true;
                    }
                    return flat;
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ticket.getStatus().equals("0")) {
                        // Passes the raw code, not the JSON payload from getQrCodeContent, to the
                        // larger QR screen.
                        Intent qrCodeImageLarge = new Intent(EventAlreadyApplyActivity.this, QrCodeImageLargeActivty.class);
                        qrCodeImageLarge.putExtra("code", ticket.getCode());
                        startActivity(qrCodeImageLarge);
                    }
                }
            });
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return mList.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // Each group row is inflated fresh and filled from one registration's fields, with a
            // yuan sign put in front of the total.
            convertView = LayoutInflater.from(EventAlreadyApplyActivity.this).inflate(R.layout.item_ticket, null);
            TextView orderCountText = (TextView) convertView.findViewById(R.id.event_order_count_text);
            TextView orderUserNameText = (TextView) convertView.findViewById(R.id.event_order_username_text);
            TextView orderTypeText = (TextView) convertView.findViewById(R.id.event_order_type_text);
            TextView orderTotalText = (TextView) convertView.findViewById(R.id.event_order_total_text);
            TextView orderTelText = (TextView) convertView.findViewById(R.id.event_order_tel_text);
            TextView orderTimeText = (TextView) convertView.findViewById(R.id.event_order_time_text);
            MyApplyedEvent dto = mList.get(groupPosition);
            orderTimeText.setText(dto.getCreat_at());
            orderCountText.setText(dto.getQuantity());
            orderUserNameText.setText(dto.getUsername());
            orderTypeText.setText(dto.getActivity_items());
            orderTotalText.setText("￥" + dto.getTotal());
            orderTelText.setText(dto.getTelephone());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
