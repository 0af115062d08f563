/*
 * Runs the search screen. The action bar holds a back button, a search box with a type spinner and
 * voice-input icon, and a scan button. Two radio buttons swap either a searched fragment or a
 * popular-words fragment into one container through addFragmentToStack. Pressing Enter in the box
 * opens a product list or a shop list, chosen by the spinner. A non-empty keyword is saved to
 * history, and the container is reset to the searched fragment. As an ISearchCallBack, the
 * activity passes popular-word results to popularWordsFragment, so that fragment must already
 * exist from a popular-words click before onSuccess runs.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.PopularWordsFragment;
import com.melvelix.customer.activity.fragment.SearchedFragment;
import com.melvelix.customer.dto.search.PopularWord;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.HistoryManager;

import java.util.List;

public class SearchActivity extends BaseActivity implements ISearchCallBack {
    
    private PopularWord popularWord;
    
    private RadioButton searched;
    private RadioButton popularWords;
    
    private PopularWordsFragment popularWordsFragment;
    private SearchedFragment searchedFragment;
    
    private Spinner searchSpinner;
    
    /**
     * The first entry selects product search and any other selects shop search. The listeners
     * compare the selected item against this literal string, so renaming it needs matching changes
     * in the hint listener and the Enter handler.
     */
    private String[] spinnerItems = {"商品","店铺"};
    
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_search);
    	// The keyword extra is optional; a missing value becomes empty text in the search box
    	// below.
    	String keyWord=getIntent().getStringExtra("keyword");
    	
    	LinearLayout centerLayout = getActionBarCenterLayout();
    	// Inflated against centerLayout only for layout parameters, without attaching, because
    	// setActionBar places the view itself.
    	LinearLayout searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.actionbar_search_layout, centerLayout, false);
    	
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
        		searchLayout,
        		null,
                getResources().getDrawable(R.drawable.actionbar_scan));
        
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before finishing so it does not stay open over the
				// previous screen.
				AppUtil.hideKeyBoard(SearchActivity.this,searchEditText);
				finish();
			}
		});
        
        getActionBarRight().setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        	    Intent intent = new Intent();
        	    intent.setClass(SearchActivity.this, ScanActivity.class);
        		startActivity(intent);
        	}
        });
        
        ImageView voiceInput = (ImageView) searchLayout.findViewById(R.id.actionbar_search_layout_ImageView_voiceInput);
        voiceInput.setOnClickListener(new VoiceInputOnClickListenter());
        
        // addFragmentToStack reads the "tagName" argument from the fragment, so every fragment
        // passed there must carry that argument.
        searchedFragment = SearchedFragment.newInstance("searchFragment");
        
        searchEditText=(EditText)findViewById(R.id.actionbar_search_layout_EditText_input);
        searchEditText.setText(keyWord==null? "":keyWord);
        // The searched fragment is the first content shown in the container.
        addFragmentToStack(searchedFragment);
        
        searched = (RadioButton) findViewById(R.id.activity_search_Button_searched);
        popularWords = (RadioButton) findViewById(R.id.activity_search_Button_popular);
        // Clicks swap the fragments; the checked-change listeners set in initListener only
        // recolour the buttons.
        popularWords.setOnClickListener(new PopularWordsOnClickListener());
        searched.setOnClickListener(new SearchedOnClickListener());
        
        searchEditText.setOnKeyListener(new SearchEditTextOnKeyListener());
        searchSpinner=(Spinner)findViewById(R.id.actionbar_search_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
        		R.layout.spinner,spinnerItems);
        adapter.setDropDownViewResource(R.layout.drop_down_style);
        searchSpinner.setAdapter(adapter);
        
        // Must run after the two radio buttons and the spinner are assigned, since the listeners
        // dereference those fields.
        initListener();
    }

    
    @Override
	protected void onNewIntent(Intent intent) {
    	// When an existing instance is reused, the new keyword replaces the box text. setIntent is
    	// not called, so getIntent still returns the first intent.
    	String keyWord=intent.getStringExtra("keyword");
    	searchEditText.setText(keyWord==null? "":keyWord);
		super.onNewIntent(intent);
	}


	private void initListener() {
        // A checked button gets the app green background and an unchecked one white, so the two
        // buttons show which fragment is selected.
        searched.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    searched.setBackgroundColor(getResources().getColor(R.color.app_green1));
                }else{
                    searched.setBackgroundColor(Color.WHITE);
                }
            }
        });
        
        popularWords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    popularWords.setBackgroundColor(getResources().getColor(R.color.app_green1));
                }else{
                    popularWords.setBackgroundColor(Color.WHITE);
                }
            }
        });
        
        searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first spinner entry gets the product hint; every other selection gets
				// the shop hint.
				if(searchSpinner.getSelectedItem().equals("商品"))
					searchEditText.setHint("请输入商品名");
				else
					searchEditText.setHint("请输入店铺名");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        
    }

    
    @Override
	public void onSuccess(Object data, String fucName) {
    	// fucName is ignored, so every success result is cast to a list of popular words and
    	// handed to the current popular-words fragment.
    	List<PopularWord> popularWordList=(List<PopularWord>)data;
    	popularWordsFragment.showPopularWords(popularWordList);
	}


	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
	}
	
	@Override
	public void onRequestStart() {
	}


	/**
	 * replace removes whatever fragment the container held and no back-stack entry is added, so
	 * Back leaves the activity instead of restoring the previous fragment. The commit is
	 * asynchronous.
	 */
	public void addFragmentToStack(Fragment fragment){
        String tagName = fragment.getArguments().getString("tagName");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_search_FrameLayout_container, fragment, tagName);
        ft.commit();
    }
	
	
	private class PopularWordsOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
           // A new instance is created on each click, and the field is reassigned so that
           // onSuccess targets the fragment now on screen.
           popularWordsFragment = PopularWordsFragment.newInstance("popularWordsFragment");
            addFragmentToStack(popularWordsFragment);
        }
        
    }
    
    private class SearchedOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
          searchedFragment = SearchedFragment.newInstance("searchFragment");
            addFragmentToStack(searchedFragment);
        }
    }
    
    public Spinner getSearchSpinner(){
    	return searchSpinner;
    }
    
    private class VoiceInputOnClickListenter implements View.OnClickListener{

        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.setClass(SearchActivity.this, VoiceInputActivity.class);
          startActivity(intent);
        }
        
    }
    
    
    private class SearchEditTextOnKeyListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
        	// An Enter press sends both a down and an up event; acting only on ACTION_UP runs the
        	// search once per press.
        	if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
        		InputMethodManager imm=(InputMethodManager) SearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        		
        		String type;
				
				// The selection is encoded as "1" for the first entry and "2" otherwise, then
				// parsed back below to pick the target screen. For example, the first entry gives
				// "1", which opens ProductListActivity, and the list screen also receives "1" as
				// its type extra.
				if(searchSpinner.getSelectedItem().equals("商品"))
					type="1";
				else
					type="2";
				Intent intent=new Intent();
				if(Integer.parseInt(type)==1){
					intent.setClass(SearchActivity.this, ProductListActivity.class);
				}else{
					intent.setClass(SearchActivity.this, ShopListActivity.class);
				}
				intent.putExtra("keyword", searchEditText.getText().toString());
				intent.putExtra("type", type);
				startActivity(intent);
				// An empty keyword still starts a search but is not saved. Saved keywords go under
				// the "products" key for both search types.
				if(!"".equals(searchEditText.getText().toString())){
					HistoryManager.addItem(SearchActivity.this, searchEditText.getText().toString(), "products");
				}
				// A fresh searched fragment replaces whatever the container showed, including the
				// popular words.
				addFragmentToStack(SearchedFragment.newInstance("searchFragment"));
			}
        	// Returning false even after handling Enter lets the event continue to the EditText's
        	// own key handling.
        	return false;
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// The page is logged under the action bar title text; onPause closes it with the same text
		// so the start and end pair up.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
    
}
