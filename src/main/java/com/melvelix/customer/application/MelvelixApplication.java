/*
 * Application subclass that starts the app's SDKs and fills the shared lookup tables in
 * StaticInfo. onCreate starts the speech utility with the app id from resources and then Frontia.
 * It builds the area and weather maps, records this instance for getInstance, starts the Baidu map
 * SDK and ShareSDK, preloads editor fonts, and only then calls super.onCreate.
 */
package com.melvelix.customer.application;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;
import com.onegravity.rteditor.fonts.FontManager;

public class MelvelixApplication extends Application {

    private static MelvelixApplication mInstance = null;
    public boolean m_bKeyRight = true;

    public void onCreate() {
        SpeechUtility.createUtility(
                MelvelixApplication.this, "appid=" + getString(R.string.speech_appid));
        FrontiaApplication.initFrontiaApplication(getApplicationContext());
        initAreaCode();
        initWeather();
        mInstance = this;

        SDKInitializer.initialize(this);//百度地图

        ShareSDK.initSDK(this);//分享

        FontManager.preLoadFonts(this); // 字体操作
        super.onCreate();

    }

    private void initAreaCode(){
        // Builds the name-to-code and code-to-name maps index by index, so mAreaCode must have at
        // least as many entries as mAreaName.
        for(int i=0;i<StaticInfo.mAreaName.length;i++){
            StaticInfo.mHsAreaCode.put(StaticInfo.mAreaName[i], StaticInfo.mAreaCode[i]);
            StaticInfo.mHsCodeArea.put(StaticInfo.mAreaCode[i], StaticInfo.mAreaName[i]);
        }
    }

    private void initWeather(){
        // Pairs each weather name with the picture at the same index, so mWeatherPic must be at
        // least as long as mWeatherName.
        for(int i=0;i<StaticInfo.mWeatherName.length;i++){
            StaticInfo.mHsWeather.put(StaticInfo.mWeatherName[i], StaticInfo.mWeatherPic[i]);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MelvelixApplication getInstance(){
        return mInstance;
    }
}
