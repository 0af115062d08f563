package com.melvelix.customer.activity.fragment;

import android.support.v4.app.Fragment;

/**
 * 页面Fragment的基类（support-v4）。
 * 主页各Tab由MainActivity承载，服务结果由MainActivity按请求名直接交给对应的Tab
 * （HomeNewFragment.onSuccess、FindFragment.onSuccess、ShoppingListFragment.refresh等）。
 */
public class BaseFragment extends Fragment {

}
