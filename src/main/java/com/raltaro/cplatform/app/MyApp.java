/*
 * Application subclass that builds shared helpers when the process starts: a cache, an image
 * loader, an activity recorder, a crash handler object and a layout inflater. It publishes them,
 * along with many mutable global fields, as statics for the rest of the app. onCreate must run
 * before anything reads context, inflater or utimageLoader, because they stay null until then;
 * ZiXunListTwoAdapter relies on inflater and utimageLoader. The other statics hold login state,
 * location, screen metrics, city choice and order data, shared as plain fields across activities.
 */
package com.raltaro.cplatform.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.example.picscale.util.UtilImageLoader;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.Person;
import com.raltaro.cplatform.bean.Scenicitem;
import com.raltaro.cplatform.bean.WeatherArea;
import com.raltaro.cplatform.util.UtilCache;
import com.raltaro.cplatform.util.UtilRecordActivity;
import com.raltaro.cplatform.util.UtilUncatchError;

import java.util.ArrayList;
import java.util.List;

/**
 * APP 配置
 */
public class MyApp extends Application{
	/* ---------------------app参数---------------------- */
	/**
	 * 主机地址
	 */
	public final static String HOST = "http://api.tripapp.example/androidapp/AndroidService.ashx";
	public final static String APP_ID = "YOUR_APP_ID";	
	public final static String APP_KEY = "YOUR_APP_KEY";
	// 新浪微博当前应用的回调页，第三方应用可以使用自己的回调页。  
	public final static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"; 
	/**
	 * Comma-separated permission list; SINA_SCOPE below is built the same way by string
	 * concatenation.
	 */
	public final static String SCOPE = 
			"get_user_info,get_simple_userinfo";
	public final static String SINA_SCOPE ="statuses_to_me_read," +
            "follow_app_official_microblog";
	/*地址*/
	public final static String IMAGE="http://lxt.tripapp.example/";
	/**
	 * ZiXunListTwoAdapter concatenates this prefix directly with each item's image value.
	 */
	public final static String IMAGEB = "http://b.tripapp.example/";
	
	/**
	 * Holds the application context once onCreate has run; it stays null before that.
	 */
	public static Context context;
	public static UtilImageLoader utimageLoader;
	public static UtilCache utCache;
	public static UtilRecordActivity utRecordActivity;	
	public static LayoutInflater inflater;
	public static List<GeneralItem> items;// 广场页面分享的具体餐饮对象	
	public static Person person;	
	public static WeatherArea weatherArea;
	public static String shareimagepath;
	public static String sharename;

	/* ---------------------登录相关---------------------- */
	/**
	 * 用户ID
	 */
	public final static String USER_ID = "user_id";
	/**
	 * 用户名称
	 */
	public final static String USER_NAME = "user_name";
	/**
	 * 用户密码
	 */
	public final static String USER_PASS = "user_pass";
	/**
	 * 是否登录
	 */
	public final static String IS_LOGIN = "is_login";
	
	/* -------------登录类型的标记------------------------------------ */	
    public final static String SELF = "1";
    /**
     * Login-type tags are Strings, so compare them with equals rather than ==.
     */
    public final static String QQ = "2";
    public final static String WEIBO = "3";
    public final static String SINA = "4";
    public final static String USER_TYPE = "login_tag";
    
    /* ------------------------第三方登录信息------------------------------- */  
    public final static String ACCESS_TOKEN = "access_token";
    public final static String EXPIRES_IN = "expires_in";
    public final static String OPEN_ID = "open_id";
    public final static String REFRESH_TOKEN = "refresh_token";
    public final static String AUTHORIZETIME = "authorzetime";
   
    /*------------------------请求自动登录标记--------------------------*/
    public final static int SELF_CODE =400;
    /**
     * Each auto-login kind has its own int code from 100 to 400, and logout uses 500, so no two
     * codes are the same.
     */
    public final static int QQ_CODE =100;
    public final static int WEIBO_CODE =300;
    public final static int SINA_CODE =200;
    
    /*-------------------退出登录标记------------------------------*/
    public final static int OUTLOGIN_CODE =500;
    /* ---------------------自定义全局变量---------------------- */	
	public static int s_w = 0; // 获取到屏幕宽度	
	/**
	 * This class only initializes the screen metrics to 0, so anything that reads them before they
	 * are set sees 0.
	 */
	public static int s_h = 0; // 获取到屏幕高度
	public static int s_s = 0; // 获取到屏幕状态栏高度	
	public static float density = 0; // 获取到屏幕密度X
	public static String mappath = "";//路线规划
	public static int s_h_map = 0; // 获取到屏幕高度
	public static int scenicpots = 0;//景点数量
	/**
	 * Created eagerly, so it is an empty list rather than null until it is filled or reassigned.
	 */
	public static List<Scenicitem> scenicitems = new ArrayList<Scenicitem>();//得到景点数据
	public static LatLng mapshoplat;
	public static LatLonPoint mapshoplatlon;
	
	/**
	 * Starts true before any location result has arrived.
	 */
	public static boolean amaplocationing = true;
	public static String amapcity="";
	public static String citycode ="";
	public static LatLonPoint amaplatLonPoint;
	public static LatLng amaplatlng;
	
	public static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Starts true, and onCreate overwrites it with the result of isNetworkAvailable.
	 */
	public static Boolean ISHAVENET=true;
	public static boolean changeheader = false;//是否改变了头像
	
	/*汇通登录信息*/
	public static String LOGINUSERNAME="";
	/**
	 * "0" means an enterprise account and "1" a personal one; the default is personal.
	 */
	public static String LOGINUSERTYPE="1";//0:企业，1：个人
	public static boolean LOGINTHREE=false;//是否第三方登录
	public static boolean ISLOGIN=false;
	
	public static String checkcity="北京市";
	public static String checkcityid = "";
	public static String checkcityid2 = "";
	
	public static String traincity="北京市";
	
	public static String orderdate;
	public static String ordertimea;
	public static String ordertimeb;
	
	public static int ordernuma=0;
	public static int ordernumb=0;
	
	public static String shareurl="http://c2.tripapp.example/download/cplatform.apk";
	
	/**
	 * The three result codes are 1, 2 and 3 and must stay distinct.
	 */
	public final static int SUCCESS = 1; // 访问成功标识
	public final static int FIAL = 2; // 访问失败标识
	public final static int NONET = 3; // 无网络标识

	public static final String urlxie="http://u.ctrip.com/union/CtripRedirect.aspx?sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID";
	
	public static boolean bid=false;//从哪里进入的餐饮美食（type为oo且true是餐饮）
	
	public static String zxzname="";
	public static String zxzorderid="";
	public static String zxzordertype="";
	
	public static String time = "";	
	public static String time2 = "";
	
	public static String fapiao="";
	
	public static boolean isReferee = true;
	
	/*订单信息*/
	public static String orderid;
	public static String orderphone;
	
    /*第三方支付信息*/
  
	public static Activity zxorder;
	public static Activity zxpay;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		//三个缓存数据，一个图片异步加载，一个记录打开的acaitivty 
		utCache = UtilCache.get(context);
		// The loader is given a loading drawable and an error drawable for images that are still
		// downloading or that fail.
		utimageLoader = new UtilImageLoader(getApplicationContext(), R.drawable.loading,
				R.drawable.loaderror, true);
		utRecordActivity = new UtilRecordActivity();
		// The field is declared at the end of the class, which Java allows because a method body
		// can refer to a field declared later.
		utuncatchError = new UtilUncatchError();	
		inflater = LayoutInflater.from(context);
		// Network state is computed once at startup; this class does not refresh it later.
		if (isNetworkAvailable(getApplicationContext())) {
			ISHAVENET = true;
		}else{
			ISHAVENET = false;
		}
	}
	/**
	 * 检查网络是否已连接
	 */
	private static boolean isNetworkAvailable(Context context) {
		// Returns false when there is no ConnectivityManager or no network info. Otherwise it
		// returns true as soon as any network reports CONNECTED, and false if none does.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			// 如果仅仅是用来判断网络连接则可以使用 cm.getActiveNetworkInfo().isAvailable();  
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Holding the crash handler in a static field keeps it reachable for the life of the process.
	 */
	private static UtilUncatchError utuncatchError;//程序崩溃时启动activity
}
