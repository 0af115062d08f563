package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.GoodShopByLocation;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.ScanActivity;
import com.melvelix.customer.activity.SearchActivity;
import com.melvelix.customer.activity.VoiceInputActivity;
import com.melvelix.customer.adapter.CategoryLeftListAdapter;
import com.melvelix.customer.adapter.CategoryRightListAdapter;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.category.LeftCategoryType;
import com.melvelix.customer.dto.category.SubCategoryNew;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.impl.ProductServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows categories as two lists: a fixed left list of five section titles and a right list of the
 * sub-categories under the selected section. onCreateView fills the left data, selects item 0 and
 * requests all categories. When setCategory supplies them, the right list is built for the current
 * selection, and each left tap rebuilds it. Like the tabbed version, it rebuilds MainActivity's
 * shared action bar on resume and brackets the page with StatService start and end calls.
 */
public class CategoryNewFragment extends BaseFragment {  
    private IProdcutService prodcutService;  
	    private MainActivity mActivity;  
	    private ListView leftListView;//左侧tab类型ListView  
	    private ListView rightListView;//右侧tab类型ListView  
	    private CategoryLeftListAdapter leftAdapter;//左侧tabListView的Adapter  
	    private CategoryRightListAdapter rightAdapter;//右侧tabListView的Adapter  
	    /**
	     * One left row per entry, in this order. Index i of this array is the titlePosition that
	     * initFragment maps to a parent id.
	     */
	    private String[] title = {"吃健康", "喝情调", " 穿时尚", "用品质", "玩个性"};  
	    private List<Category > categoryList = new ArrayList<Category>();  
	    /**
	     * Starts at 0, matching the selection that init marks on creation.
	     */
	    private int titlePosition = 0;//指定左侧点击的是第几个item  
	    /**
	     * Holds the selected flag for each left row and is shared with leftAdapter, so any change
	     * needs notifyDataSetChanged.
	     */
	    private List<LeftCategoryType> leftDataList = new ArrayList<LeftCategoryType>();  
	  
	    @Override  
	    public void onAttach(Activity activity) {  
	        super.onAttach(activity);  
	        mActivity = (MainActivity) activity;  
	    }  
	  
	    @Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
	        // Inflate the layout for this fragment  
	        View categoryLayout = inflater.inflate(R.layout.frgment_category_new, null);  
	        // The left data must exist before init, which hands it to the adapter and marks item 0
	        // as selected.
	        initLeftTypeData();  
	        leftListView = (ListView) categoryLayout.findViewById(R.id.fragment_category_new_left_listview);  
	        rightListView = (ListView) categoryLayout.findViewById(R.id.fragment_category_new_right_listview);  
	        leftListView.setDividerHeight(1);  
	        rightListView.setDividerHeight(0);  
	        init();  
	        initListViewListener();  
	        return categoryLayout;  
	    }  
	  
	    /**
	     * A left tap records the position, moves the highlight and rebuilds the right list from
	     * the categories already held.
	     */
	    private void initListViewListener() {  
	        //左侧类别的ListView  
	        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	            @Override  
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	                titlePosition = position;  
	                changeSelectDataStatus(position);  
	                initFragment();  
	            }  
	        });  
	    }  
	  
	    /**
	     * Leaves exactly one row selected. A position outside 0 to 4 leaves none selected.
	     */
	    private void changeSelectDataStatus(int position) {  
	        //点击某个item更新其被选中的状态,便于对左侧ListView的Adapter进行更新  
	        for (int i = 0; i < leftDataList.size(); i++) {  
	            if (i == position) {  
	                leftDataList.get(i).setSelected(true);  
	            } else {  
	                leftDataList.get(i).setSelected(false);  
	            }  
	        }  
	        leftAdapter.notifyDataSetChanged();  
	    }  
	  
	    private void initLeftTypeData() {  
	        // Fields outlive the view, so when onCreateView runs again on the same instance,
	        // clearing keeps the list at five rows instead of growing to ten.
	        if (!leftDataList.isEmpty()) {  
	            leftDataList.clear();  
	        }  
	        for (String titleStr : title) {  
	            LeftCategoryType lct = new LeftCategoryType();  
	            lct.setSelected(false);//初始状态都是没有被选中的  
	            lct.setTypeName(titleStr);  
	            leftDataList.add(lct);  
	        }  
	    }  
	  
	    private void init() {  
	        leftAdapter = new CategoryLeftListAdapter(mActivity);  
	        leftAdapter.setDataList(leftDataList);  
	        leftListView.setAdapter(leftAdapter);  
	        // Selects the first row before any category data exists. The right list stays empty
	        // until setCategory runs.
	        changeSelectDataStatus(0);  
	        prodcutService = new ProductServiceImpl(getActivity());  
	        // The return value is not used; the categories arrive through setCategory.
	        prodcutService.getAllCategories();  
	    }  
	  
	    /**
	     * Needs onCreateView to have run, since rightListView is used. It rebuilds for
	     * titlePosition, so a section chosen before the data arrived is kept.
	     */
	    public void setCategory(List<Category> allcategories) {  
	        if (!categoryList.isEmpty()) {  
	            categoryList.clear();  
	        }  
	        categoryList.addAll(allcategories);  
	        initFragment();  
	    }  
	  
	    private void initFragment() {  
	        // Maps the five left positions 0 to 4 onto parent ids 1, 3, 5, 7 and 9, so for example
	        // "用品质" at index 3 shows the children of parent 7.
	        if (titlePosition == 0) {  
	            createSubCategoryView(1);  
	        } else if (1 == titlePosition) {  
	            createSubCategoryView(3);  
	        } else if (2 == titlePosition) {  
	            createSubCategoryView(5);  
	        } else if (3 == titlePosition) {  
	            createSubCategoryView(7);  
	        } else if (4 == titlePosition) {  
	            createSubCategoryView(9);  
	        }  
	    }  
	  
	    private void createSubCategoryView(int categoryId) {  
	        List<SubCategoryNew> subCategories = new ArrayList<SubCategoryNew>();  
	        if (categoryList != null) {  
	            for (int i = 0; i < categoryList.size(); i++) {  
	                for (int j = 0; j < categoryList.get(i).getChildren().size(); j++) {  
	                    // Collects children from every top-level category whose parent_id parses
	                    // to categoryId. A non-numeric parent_id throws NumberFormatException.
	                    if (Integer.parseInt(categoryList.get(i).getChildren().get(j).getParent_id()) == categoryId) {  
	                        SubCategoryNew sc = new SubCategoryNew();  
	                        sc.setCategory_id(categoryList.get(i).getChildren().get(j).getCategory_id());  
	                        sc.setName(categoryList.get(i).getChildren().get(j).getName());  
	                        sc.setCount(categoryList.get(i).getChildren().get(j).getCount());  
	                        subCategories.add(sc);  
	                    }  
	                }  
	            }  
	        }  
	        // A new adapter on each call replaces the old rows entirely, and also resets the right
	        // list's scroll position.
	        rightAdapter = new CategoryRightListAdapter(mActivity);  
	        rightAdapter.setDataList(subCategories);  
	        rightListView.setAdapter(rightAdapter);  
	    }  
	  
	    @Override  
	    public void onResume() {  
	        super.onResume();  
	        // The tag and the switch flag are written on every resume to mark the category tab as
	        // current in StaticInfo.
	        StaticInfo.mCurFragmentTag = getString(R.string.tab_category);  
	        initActionBar();  
	        StaticInfo.isFragmentSwitchSuccess = true;  
	        StatService.onPageStart(mActivity, mActivity.getActionBarTitle().getText().toString());  
	    }  
	  
	    // 初始化活动栏  
	    private void initActionBar() {  
	        // Rebuilt on every resume because other tabs reconfigure MainActivity's action bar.
	        LinearLayout centerLayout = mActivity.getActionBarCenterLayout();  
	        // 显示自定义布局  
	        mActivity.getActionBarCenterLayout().setVisibility(View.VISIBLE);  
	        RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(mActivity).  
	                inflate(R.layout.actionbar_center_layout, centerLayout, false);  
	  
	        // The search layout goes in the centre and the scan drawable on the right; the null
	        // arguments leave the other slots unset.
	        mActivity.setActionBar(null, searchLayout, null, getResources().getDrawable(R.drawable.actionbar_scan));  
	        // Tapping the search text opens SearchActivity and the voice icon opens
	        // VoiceInputActivity.
	        TextView centerText = (TextView) searchLayout.findViewById(R.id.actionbar_search_layout_text);  
	        ImageView voiceImg = (ImageView) searchLayout.findViewById(R.id.voiceImg);  
	        //搜索按钮  
	        centerText.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	                Intent intent = new Intent();  
	                intent.setClass(mActivity, SearchActivity.class);  
	                startActivity(intent);  
	            }  
	        });  
	        // 语音按钮  
	        voiceImg.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	                Intent intent = new Intent();  
	                intent.setClass(mActivity, VoiceInputActivity.class);  
	                startActivity(intent);  
	            }  
	        });  
	  
	        // 店家选择按钮  
	        mActivity.getActionBarLeft().setPadding(50, 0, 0, 0);  
	        // The left padding is a fixed 50 pixels, so setting it on each resume does not add up.
	        mActivity.getActionBarLeft().setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	                Intent intent = new Intent();  
	                intent.setClass(mActivity, GoodShopByLocation.class);  
	                startActivity(intent);  
	            }  
	        });  
	        //扫描二维码  
	        mActivity.getActionBarRight().setOnClickListener(new View.OnClickListener() {  
	  
	            @Override  
	            public void onClick(View v) {  
	                Intent intent = new Intent();  
	                intent.setClass(mActivity, ScanActivity.class);  
	                startActivity(intent);  
	            }  
	        });  
	    }  
	  
	    @Override  
	    public void onPause() {  
	        super.onPause();  
	        // Ends the page opened in onResume, using the current action bar title as its name.
	        StatService.onPageEnd(mActivity, mActivity.getActionBarTitle().getText().toString());  
	    }  
}
