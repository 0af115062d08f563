/*
 * A compound input field that inflates an EditText with a clear icon beside it and forwards text,
 * hint, input-type and selection calls to the inner EditText. A text watcher shows the icon only
 * while the field holds text and has focus. Tapping the icon empties the field, which hides the
 * icon again through the same watcher.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvelix.customer.R;

public class ClearEditText extends LinearLayout {
	private EditText mEt;
	private ImageView mIv;
	private LayoutInflater mLayoutInflater;

	public ClearEditText(Context context) {
		super(context);
		// The inflater must be assigned before init, which uses it to inflate the layout.
		mLayoutInflater = LayoutInflater.from(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		// Inflated with attachToRoot true, so the returned view is this layout and both children
		// are found inside it.
		View v = mLayoutInflater.inflate(R.layout.clear_textview, this, true);
		mEt = (EditText) v.findViewById(R.id.et);
		mIv = (ImageView) v.findViewById(R.id.iv);
		mIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mEt.setText("");
			}
		});
		
		mEt.addTextChangedListener(watcher);
	}
	
	public void setHint(String hint){
		mEt.setHint(hint);
	}
	
	public String getText(){
		return mEt.getText().toString();
	}
	
	/**
	 * Masks the input through a transformation method and leaves the input type as it is.
	 */
	public void setInputTypePass(){
		mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	public void setInputTypePhone(){
		mEt.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	public void setTextSize(float s){
		mEt.setTextSize(s);
	} 
	public void setText(CharSequence s){
		mEt.setText(s);
	}
	public void setSelection(int index){
		mEt.setSelection(index);
	}
	
	/**
	 * 监听
	 */
	public TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Visibility is recomputed only when the text changes, so a focus change alone does
			// not show or hide the icon.
			if (mEt.getText().toString().equals("") || !mEt.isFocused()) {
				mIv.setVisibility(View.INVISIBLE);
			} else {
				mIv.setVisibility(View.VISIBLE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

}
