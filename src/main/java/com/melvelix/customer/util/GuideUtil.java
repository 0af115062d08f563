/*
 * Decides whether the guide screens should show by comparing the "guide.version" property with the
 * version last saved in the default SharedPreferences. saveGuideVersion stores the current
 * property, so guideCheck returns false until the property value grows.
 */
package com.melvelix.customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class GuideUtil {
	/**	引导页版本号标识*/
	private static final String GUIDE_VERSION_NAME="GUIDEVERSION";
	
	/**
	 * 	
	 * 说明: 写入引导页版本号
	 * return void
	 */
	public static void saveGuideVersion(Context context){
		// A missing or non-numeric property makes parseInt throw.
		int versionCode = Integer.parseInt(PropertiesUtil.readProperties().getProperty("guide.version"));
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(GUIDE_VERSION_NAME, versionCode);
		edit.commit();
	}
	
	/**
	 *	 
	 * 说明: 检查引导页代码与保存版本号关系，为true则进入引导页  
	 * 如果本地版本号小等于0，不进入引导页
	 * return boolean
	 */
	public static boolean guideCheck(Context context){
		int versionCode=Integer.parseInt(PropertiesUtil.readProperties().getProperty("guide.version"));
		// The default of 0 means nothing has been saved yet, so any positive property version
		// shows the guide.
		int guideVer = PreferenceManager.getDefaultSharedPreferences(context).getInt(GUIDE_VERSION_NAME, 0);
		if(versionCode>0&&versionCode>guideVer){
			return true;
		}else{
			return false;
		}
	}
}
