// Stand-in for Baidu Push's constants (com.baidu.android.pushservice): the login type the app uses.
package com.baidu.android.pushservice;

public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;
}
