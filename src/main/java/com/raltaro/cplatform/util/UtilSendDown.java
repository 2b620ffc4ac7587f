/*
 * Reports an app install or launch to a remote service on a background thread. send() first loads
 * device id, version and market either from the "appinfo" preferences or, if not yet cached, by
 * computing them, then posts them with today's date. Only a response with status "1" caches the
 * values, so until the server acknowledges, each send recomputes them and reports timedown. All
 * fields are static and shared between calls.
 */
package com.raltaro.cplatform.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.Parameter;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.http.UtilHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UtilSendDown {
	
	private static String id;
	private static String version;
	private static String market;
	/**
	 * timedown stays empty unless the no-cache branch of getSPConfig has run in this process; a
	 * successful report in a later process sends it empty.
	 */
	private static String timedown="";
	private static String timelast;

	@SuppressWarnings("deprecation")
	private static void getId() {
		StringBuffer sb=new StringBuffer();
		
		String mac = null;
		WifiManager wm=(WifiManager) MyApp.context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi=wm==null?null:wm.getConnectionInfo();
		if(wi!=null){
			mac=wi.getMacAddress();
		}
		if (mac != null) {
			mac = mac.replace(":", "");
			sb.append(mac);
		}
		
		String androidid= Settings.Secure.getString(
				MyApp.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		sb.append(androidid);
		String imei=Build.SERIAL;
		sb.append(imei);
		
		id=sb.toString();
	}

	/**
	 * MARKET metadata may be a string or an integer, so the int form is tried when the string
	 * lookup gives null. Any exception, such as missing metadata, is swallowed and leaves version
	 * and market as they were, which is null on a first run.
	 */
	private static void readXml() {
		try {
			PackageManager pm=MyApp.context.getPackageManager();
			PackageInfo info=pm.getPackageInfo(MyApp.context.getPackageName(), 0);
			version=info.versionName;
			ApplicationInfo appInfo = pm.getApplicationInfo(MyApp.context.getPackageName(), PackageManager.GET_META_DATA);
			Object value=appInfo.metaData.getString("MARKET");
			if(value==null){
				value=appInfo.metaData.getInt("MARKET");
			}
			market=value.toString();
		} catch (Exception e) {
		}
		
	}

	/**
	 * Writing ishave makes later getSPConfig calls read these cached values instead of recomputing
	 * them.
	 */
	private static void setSPConfig() {
		SharedPreferences sf=MyApp.context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sf.edit();
		
		editor.putBoolean("ishave", true);
		
		editor.putString("id", id);
		editor.putString("version", version);
		editor.putString("market", market);
		
		editor.commit();
	}
	
	@SuppressLint("SimpleDateFormat") 
	private static void getSPConfig() {
		SimpleDateFormat   dateFormat   =new SimpleDateFormat( "yyyy-MM-dd"); 
		timelast=   dateFormat .format( new Date() );
		
		SharedPreferences sf=MyApp.context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		if(sf.getBoolean("ishave", false)){
			id=sf.getString("id", "");
			version=sf.getString("version", "");
			market=sf.getString("market", "");
		}else{
			getId();
			readXml();
			timedown=timelast;
		}
	}

	
	
	/**
	 * getSPConfig must run before the parameters are built, because it fills the static id,
	 * version, market and date fields they read.
	 */
	public static void send() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				getSPConfig();
				List<Parameter> parameters=new ArrayList<Parameter>();
				Parameter pa=new Parameter("actiontype", "appdown");
				Parameter pb=new Parameter("id", id);
				Parameter pc=new Parameter("name", "旅信通");
				Parameter pd=new Parameter("version", version);
				Parameter pe=new Parameter("market", market);
				Parameter pf=new Parameter("timedown", timedown);
				Parameter pg=new Parameter("timelast", timelast);
				
				parameters.add(pa);
				parameters.add(pb);
				parameters.add(pc);
				parameters.add(pd);
				parameters.add(pe);
				parameters.add(pf);
				parameters.add(pg);
				
				for(int i=0;i<parameters.size();i++){
					Log.i("log",parameters.get(i).getName()+"+"+parameters.get(i).getValue());
				}
				
				try {
					String result=UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", parameters);
					Log.i("log",result);
					// The response is parsed as JSON twice; an unparseable response throws, is
					// caught below and leaves the cache unwritten.
					if(!TextUtils.isEmpty(result)){
						if(!TextUtils.isEmpty(JSON.parseObject(result)
								.getString("status"))){
							if(JSON.parseObject(result).getString("status")
									.equals("1")){
								setSPConfig();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
}
