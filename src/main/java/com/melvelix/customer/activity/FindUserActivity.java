/*
 * Shows one customer's profile header and a pull-to-refresh list of their posts, and lets the
 * viewer like or reply to a post. The customer id and like count come from the launching intent,
 * and the profile and first page are requested through the service. Every result comes back
 * through onSuccess or onFailure and is told apart by the function name. Pull-down resets offset
 * to 0 and replaces mList, while pull-up sets offset to the list size and appends. initPop and
 * submitLike record currentPosition so that a successful reply or like patches that item in mList
 * in place instead of reloading the page.
 */
package com.melvelix.customer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.FindListAdapter;
import com.melvelix.customer.dto.event.EatFrashReplyItem;
import com.melvelix.customer.dto.event.EatFreshCommentAll;
import com.melvelix.customer.dto.event.EatFreshCommentItem;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.dto.user.Customer;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.view.circleimage.CircularImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**我的发现
 */
public class FindUserActivity extends BaseActivity implements IAppCallBack,OnRefreshListener2<ListView>
{
    private CircularImage headImg;
    private TextView userNameText,genderText,personalityText,likecountText;
    private RelativeLayout headRl;
    private IEatFreshService mService;
    
    private PullToRefreshListView mPullToRefreshListView;
    private FindListAdapter mAdapter;
    /**
     * offset is the index of the first item to request and limit is the page size. For example,
     * after two full pages offset becomes 20 and the next request asks for items 20 to 29.
     */
    private int offset=0,limit=10;
    private List<EatFreshCommentItem> mList = new ArrayList<EatFreshCommentItem>();
    /**
     * The value -1 means no item is selected. initPop and submitLike set it, and the success
     * callbacks use it to find which item in mList to update.
     */
    private int currentPosition=-1;
    
    /**
     * replyContent keeps the exact text last submitted so the "submitComment" success can append
     * it locally. customer_id is the profile being shown.
     */
    private String replyContent,customer_id;
    
    private PopupWindow mPopupWindow;
    private ProgressBar mProgressBar;
    
    private FinalBitmap fb;
    /**
     * likeCount is taken from the launching intent as a string and is shown as it is, not counted
     * from the list.
     */
    private String likeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find);
        fb = FinalBitmap.create(this);
        customer_id = getIntent().getStringExtra("customer_id");
        likeCount = getIntent().getStringExtra("likeCount");
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "我的发现", "");
        // initView must run before the requests below, because it creates mService.
        initView();
        // With no customer id nothing is requested, so the header keeps its layout default and the
        // list stays empty.
        if ( !TextUtils.isEmpty(customer_id))
        {
            mService.getUserFindList(customer_id, String.valueOf(offset), String.valueOf(limit));
            mService.getUserFindBase(customer_id);
        }
       
        getActionBarLeft().setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
    }
    private void initView()
    {
        mProgressBar = AppUtil.createProgressBar(this);
        mService = new EatFrashServiceImpl(this);
        
        headRl = (RelativeLayout) findViewById(R.id.activity_find_head_rl);
        headImg = (CircularImage) findViewById(R.id.activity_find_head_img);
        userNameText = (TextView) findViewById(R.id.activity_find_username_text);
        genderText = (TextView) findViewById(R.id.activity_find_gender_text);
        personalityText = (TextView) findViewById(R.id.activity_find_personality_text);
        likecountText = (TextView) findViewById(R.id.activity_find_like_count_text);
        mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new FindListAdapter(this);
        mPullToRefreshListView.setAdapter(mAdapter);
        // A missing extra shows "0".
        likecountText.setText(likeCount==null?"0":likeCount);
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Offset 0 makes mixList replace the list rather than append to it.
        offset = 0;
        mService.getUserFindList(customer_id, String.valueOf(offset), String.valueOf(limit));
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The next page starts after what is already loaded. For example, 10 loaded items give
        // offset 10.
        offset = mList.size();
        mService.getUserFindList(customer_id, String.valueOf(offset), String.valueOf(limit));
    }
    /**
     * Every request reports here, told apart by fucName. The spinner and refresh indicator are
     * stopped first, whatever the result.
     */
    @Override
    public void onSuccess(Object data, String fucName)
    {
        hideProgress(mProgressBar);
        mPullToRefreshListView.onRefreshComplete();
        if (fucName.equals("getUserFindList"))
        {
            EatFreshCommentAll all = (EatFreshCommentAll)data;
            List<EatFreshCommentItem> lst = new ArrayList<EatFreshCommentItem>();
            lst =  all.getList();
            // An empty page means different things here. On a later page it only means there is
            // nothing more, so a toast is shown. On the first page the list is cleared so a
            // refresh of an empty feed shows nothing.
            if (lst!=null && lst.size()>0)
            {
                mixList(lst);
                mAdapter.setDataList(mList);
                mAdapter.notifyDataSetChanged();
            }
            else
            {
                if (offset!=0)
                {
                    AppUtil.showToast(this, "没有更多了哦！");
                }
                else
                {
                    mList.clear();
                    mAdapter.setDataList(mList);
                    mAdapter.notifyDataSetChanged();
                }
            }
            
        }         
        else if (fucName.equals("getUserFindBase"))
        {
            Customer customer = (Customer)data;
            initUserData(customer);
        } 
        else if (fucName.equals("submitComment"))
        {
            // The reply popup closes only after the server accepts the reply. A failure leaves it
            // open with the text still in place.
            mPopupWindow.dismiss();
            updateCurrentCommentItem(false, currentPosition, replyContent);
        }
        else if (fucName.equals("comment"))
        {
            // A "comment" result is the reply to submitLike, so it marks the selected item as
            // liked.
            updateCurrentCommentItem(true, currentPosition, null);
        }
        
    }

    private void initUserData(Customer customer)
    {
        if (customer !=null)
        {
            headRl.setVisibility(View.VISIBLE);
           fb.display(headImg, customer.getPhoto()); 
           userNameText.setText(customer.getNickname());
           // The line is built from whichever parts exist. With both present it reads gender, two
           // spaces, then the year value that DateUtil derives from the birthday. With only one
           // part present it has no separator.
           String gender = "";
           if (!TextUtils.isEmpty(customer.getGender()))
           {
               gender+=customer.getGender();
           }
           if (!TextUtils.isEmpty(customer.getBirthday()))
           {
               if (!TextUtils.isEmpty(gender))
               {
                   gender+="  ";
               }
               gender+=DateUtil.getTwoDateRangeYears(customer.getBirthday());
           }
           genderText.setText(gender);
        }
    }
    
    @Override
    public void onFailure(String errCode, String errText, String fucName)
    {
        hideProgress(mProgressBar);
        mPullToRefreshListView.onRefreshComplete();
        if (fucName.equals("getUserFindBase"))
        {
            // If the profile cannot load, the whole header is hidden instead of being shown half
            // empty.
            headRl.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onRequestStart()
    {
        showProgress(mProgressBar);
    }
    
    private void mixList(List<EatFreshCommentItem> lstPro)
    {
        // Offset 0 marks a first page or a refresh, so the old items are dropped. Any other offset
        // appends the new items after the ones already loaded.
        if (offset == 0)
        {
            mList.clear();
            mList.addAll(lstPro);
        }
        else
        {
            mList.addAll(lstPro);
        }

    }
    
    /**
     * Changes the in-memory item at position and redraws the list, with no call to the server.
     * position must be a valid index into mList. isLike chooses between adding a liker and adding
     * a reply.
     */
    public void updateCurrentCommentItem(boolean isLike,int position,String replyContent)
    {
        if (isLike)
        {
            EatFreshCommentItem item = mList.get(position);
            // The like state is stored as the string "true", not as a boolean.
            item.setLike_status("true");
            EatJoinMemberItem join = new EatJoinMemberItem();
            // The current user's nickname is read from shared preferences, with "" as the default.
            // When the item has no liker list yet, a one-element list is created for it.
            join.setNickname(CommonUtils.getSharePrefs("nickname", "", this));
            List<EatJoinMemberItem> list = new ArrayList<EatJoinMemberItem>() ;
            list.add(join);
            if (item.getLike_user() == null)
            {
                item.setLike_user(list);
            }
            else
            {
                item.getLike_user().addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            EatFreshCommentItem item = mList.get(position);
            // The new reply carries the current user's nickname and the exact text that was
            // submitted. It is appended to the item's reply list.
            EatFrashReplyItem replyItem = new EatFrashReplyItem();
            replyItem.setNickname(CommonUtils.getSharePrefs("nickname", "", this));
            replyItem.setContent(replyContent);
            item.getReply().add(replyItem);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Builds a new input popup on every call. It records which post is being replied to, and
     * replyPeople, when not null, becomes an "@" hint that is prefixed to the sent text.
     */
    public void initPop(final String replyPeople,final String comment_id,int position) 
    {
        currentPosition=position;
        View editCommentView = LayoutInflater.from(this)
                .inflate(R.layout.include_comment_input, null);
        final EditText contentEdit = (EditText) editCommentView
                .findViewById(R.id.comment_input_edit);
        //显示键盘
        AppUtil.showKeyBoard(this, contentEdit);
        if (replyPeople != null)
        {
            // The hint also serves as the reply prefix. For example, hint "@abc" and typed "ok"
            // are sent as "@abcok".
            contentEdit.setHint("@"+replyPeople);
        }
        Button submitBtn = (Button) editCommentView
                .findViewById(R.id.comment_input_send);

        submitBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty input shows a toast and sends nothing.
                if (TextUtils.isEmpty(contentEdit.getText().toString()))
                {
                    AppUtil.showToast(FindUserActivity.this, "回复内容不能为空");
                    return;
                }
                if (replyPeople != null)
                {
                    replyContent = contentEdit.getHint().toString()+contentEdit.getText().toString();
                    mService.submitComment("comment", comment_id, contentEdit.getHint().toString()+contentEdit.getText().toString(), "", "", "");
                }
                else
                {
                    replyContent = contentEdit.getText().toString();
                    mService.submitComment("comment", comment_id, contentEdit.getText().toString(), "", "", "");
                }
            }
        });
        mPopupWindow = new PopupWindow(editCommentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The popup has a background drawable set and is outside-touchable, so a tap outside it
        // dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editCommentView.measure(0, 0);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // However the popup is dismissed, the keyboard that was shown for it is hidden.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                //关闭键盘
                AppUtil.hideKeyBoard(FindUserActivity.this, contentEdit);

            }
        });
        // The popup is anchored to the bottom of the activity's content view, full width.
        mPopupWindow.showAtLocation(findViewById(R.id.content), Gravity.BOTTOM,
                0,0);

    }
    
    public void submitLike(int position)
    {
        currentPosition = position;
        // The -1 check skips the request when no position is given. Any other value must index
        // into mList.
        if (currentPosition!=-1)
        {
            mService.submitLike("comment", mList.get(currentPosition).getId());
        }
    }
}
