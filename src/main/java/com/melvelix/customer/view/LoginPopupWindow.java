/*
 * A full-width popup listing remembered login users, stored through FileUtil under the key
 * username. The list is read from that file when the popup is built and again in saveUser, which
 * puts a new user first before writing the list back. notifyDataSetChange refreshes the adapter
 * and also writes the current list.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvelix.customer.R;
import com.melvelix.customer.adapter.LoginPopupAdapter;
import com.melvelix.customer.dto.user.User;
import com.melvelix.customer.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginPopupWindow extends PopupWindow {
	private View layout;
	private Context mContext;
	private List<User> mLstPopu = new ArrayList<User>();
	private LoginPopupAdapter adapter;

	public LoginPopupWindow(View layout, Context c) {
		super(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.layout = layout;
		mContext = c;
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		ListView listview = (ListView) layout.findViewById(R.id.listview);
		adapter = new LoginPopupAdapter(mContext);
		mLstPopu = (List<User>) FileUtil.readObjectForSortPortalIcon("username", mContext);
		// A null result is replaced by an empty list, so the adapter never receives null.
		if (mLstPopu == null) {
			mLstPopu = new ArrayList<User>();
		}
		adapter.setmList(mLstPopu);
		listview.setAdapter(adapter);
		// A background is set together with outside touch so that a tap outside the popup
		// dismisses it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}

	public List<User> getmLstPopu() {
		return mLstPopu;
	}

	public void setmLstPopu(List<User> mLstPopu) {
		this.mLstPopu = mLstPopu;
	}

	public void notifyDataSetChange() {
		adapter.notifyDataSetChanged();
		saveUserFile();
	}

	public void dismis() {
		if (this.isShowing()) {
			dismiss();
		}
	}

	public boolean isShow() {
		return this.isShowing();
	}

	@SuppressWarnings("unchecked")
	public void saveUser(User user) {
		List<User> tmp = new ArrayList<User>();
		mLstPopu = (List<User>) FileUtil.readObjectForSortPortalIcon("username", mContext);
		if (mLstPopu == null) {
			mLstPopu = new ArrayList<User>();
		}
		boolean isNew = true;
		for (User u : mLstPopu) {
			if (u.getUsername().equals(user.getUsername())) {
				isNew = false;
				break;
			}
		}
		// A user whose username is already stored is not added, and the order stays the same. For
		// example, with [b, c] stored, saving a gives [a, b, c] and saving b gives [b, c].
		if (isNew) {
			tmp.add(user);
		}
		tmp.addAll(mLstPopu);
		mLstPopu = tmp;
		saveUserFile();
	}

	public void saveUserFile() {
		FileUtil.writeObjectForSortPortalIcon(mLstPopu, "username", mContext);
	}

}
