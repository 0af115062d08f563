/*
 * Process-wide mutable state in public static fields that every screen can read and write. It
 * holds the local data directory, activities opened during multi-step flows, tab-switch handshake
 * flags, paired area and weather tables with their lookup maps, photo state and file names,
 * takeaway selections and update info. Nothing here synchronizes access, and every value returns
 * to its initializer when the process restarts.
 */
package com.melvelix.customer.model;

import android.app.Activity;
import android.os.Environment;

import com.melvelix.customer.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局静态数据：本地文件目录、页面切换状态、地区与天气对照表、拍照状态、版本更新地址等。
 */
public class StaticInfo {

	/** 本地文件目录（头像、评价照片、安装包），以 / 结尾 */
	public static String DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/melvelix/";

	/** 注册、找回密码流程中打开的页面，流程结束时一起关闭 */
	public static List<Activity> mLstActivity = new ArrayList<Activity>();

	/** 当前显示的标签页 */
	public static String mCurFragmentTag = "";
	/** 要切换到的标签页，其他页面返回首页前设置 */
	public static String mCurClickFragmentTag = "";
	/** 标签页切换完成（标签页 onResume 时置 true） */
	public static boolean isFragmentSwitchSuccess = false;

	/** 地区名称与编码，一一对应；外卖配送区县的编码以 138 开头 */
	public static String[] mAreaName = {
			"北京市", "天津市", "上海市", "江苏省", "浙江省", "山东省", "广东省",
			"济南市", "青岛市", "淄博市", "烟台市", "潍坊市", "威海市",
			"市南区", "市北区", "李沧区", "崂山区", "城阳区", "黄岛区", "即墨区", "胶州市", "平度市", "莱西市" };
	/**
	 * Must stay index-aligned with mAreaName and equal in length: mAreaName[0] pairs with
	 * mAreaCode[0], and so on. Inserting into one array without the other shifts every later pair.
	 */
	public static String[] mAreaCode = {
			"11", "12", "31", "32", "33", "37", "44",
			"3701", "3702", "3703", "3706", "3707", "3710",
			"13801", "13802", "13803", "13804", "13805", "13806", "13807", "13808", "13809", "13810" };
	/** 名称 -> 编码 */
	public static HashMap<String, String> mHsAreaCode = new HashMap<String, String>();
	/** 编码 -> 名称 */
	public static HashMap<String, String> mHsCodeArea = new HashMap<String, String>();

	/** 天气名称与图片名称 */
	public static String[] mWeatherName = { "晴", "多云", "阴", "阵雨", "雷阵雨", "小雨", "中雨", "大雨", "雪", "雾" };
	/**
	 * Index-aligned with mWeatherName. Three rain names share weather_rain here, so the mapping
	 * from picture back to name is not one-to-one.
	 */
	public static String[] mWeatherPic = { "weather_sunny", "weather_cloudy", "weather_overcast", "weather_shower",
			"weather_thunder", "weather_rain", "weather_rain", "weather_rain", "weather_snow", "weather_fog" };
	/**
	 * Starts empty; nothing in this class fills it.
	 */
	public static HashMap<String, String> mHsWeather = new HashMap<String, String>();

	/** 拍照状态：0 新照片已存好，-1 无 */
	public static int photoState = -1;
	/** 选头像的请求码 */
	public static final int PHOTO_REQUEST = 1001;
	/** 头像、身份证正反面照片的文件名（在 DATA_PATH 下） */
	public static String mHeadPic = "head.jpg";
	/**
	 * Both names are relative to DATA_PATH, which ends in a slash, so DATA_PATH + idCardNoFrontPic
	 * gives the full path ending in /melvelix/idcard_front.jpg.
	 */
	public static String idCardNoFrontPic = "idcard_front.jpg";
	public static String idCardNoBackPic = "idcard_back.jpg";

	/** 外卖：当前选择的省市、区县、街道、送餐起止时间 */
	public static String mCurrentSelectedProvinceAndCity;
	/**
	 * These static Strings are null until set. They survive screen changes but not a process
	 * restart.
	 */
	public static String mCurrentSelectedDistrict;
	public static String mCurrentSelectedStreet;
	public static String mCurrentSelectedTakeDate;
	public static String mCurrentSelectedTakeTime;

	/** 收藏门店的行业编码：订座餐厅、外卖餐厅，其余按普通门店打开 */
	public static final String FavoriteDinnerShopFlag = "CY";
	public static final String FavoriteTakeAwayShopFlag = "WM";

	/** 实名认证加密密钥（AES，16 字节） */
	public static final String AESENCTPTKEY = "MelvelixAesKey16";

	/** 新版本安装包地址与版本名 */
	public static String apkUrl = PropertiesUtil.readProperties().getProperty("app.apk.url");
	/**
	 * versionName is a mutable default. apkUrl, just above, is read from properties when the class
	 * first loads, so a missing key leaves it null.
	 */
	public static String versionName = "1.0";
}
