// Stand-in for the China UMS pay plug-in's pay screen (com.hxcr.umspay.activity): started with the "xml"
// and "istest" extras, takes no money, leaves its answer in Utils.getPayResult() and finishes.
// The answer is unpaid unless a test called Utils.answerNextPaid().
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.umspay.util.Utils;

public class Initialize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.finishPayment();
		finish();
	}
}
