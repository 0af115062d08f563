/*
 * Lists saved users in a login popup, and each row offers a name to select and an icon to delete.
 * The Context passed in must implement onLoginPopBtnClickListener, which receives both kinds of
 * tap along with the row position. The user list comes from setmList and must be set before
 * getCount is called.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.User;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LoginPopupAdapter extends BaseAdapter {

    private onLoginPopBtnClickListener mListener;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private FinalBitmap fb;

    private List<User> mList;

    public LoginPopupAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        fb = FinalBitmap.create(mContext);
        // If the Context does not implement the listener interface, this cast throws
        // ClassCastException at construction.
        this.mListener = (onLoginPopBtnClickListener) mContext;
    }

    public List<User> getmList() {
        return mList;
    }

    public void setmList(List<User> mList) {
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
    public View getView(int position, View v, ViewGroup vg) {
        // The final copy lets the anonymous click listeners below capture the position of this
        // call.
        final int curP = position;
        ViewHolder holder;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.login_popup_item, vg, false);
            holder = new ViewHolder();
            holder.del = (ImageView) v.findViewById(R.id.login_del);
            holder.name = (TextView) v.findViewById(R.id.login_username);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (mList != null) {
            User p = mList.get(position);
            holder.name.setText(p.getUsername());
        }
        // Listeners are replaced on every bind, so a recycled row reports the position it now
        // shows, not the one it was created for.
        holder.del.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mListener.onDelClick(curP);
            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mListener.onUserClick(curP);
            }
        });
        return v;
    }

    public class ViewHolder {
        public ImageView del;
        public TextView name;
    }
    
    /**
     * onDelClick fires from the delete icon and onUserClick from the username text, and both
     * receive the adapter position.
     */
    public interface onLoginPopBtnClickListener {
        public void onDelClick(int position);
        public void onUserClick(int position);
    }


}
