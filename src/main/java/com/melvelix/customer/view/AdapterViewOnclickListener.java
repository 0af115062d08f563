/*
 * Callback for a click on a view at a given adapter position.
 */
package com.melvelix.customer.view;

import android.view.View;

public interface AdapterViewOnclickListener {
	
	void onAdapterViewOnclick(View v, int position);

}
