/*
 * Stores and restores the signed-in user's profile in the "config" preferences and mirrors it into
 * the static MyApp fields. getSPConfig rebuilds MyApp.person and sets the login flags only when
 * the stored islog flag is true; setSPConfigLogin writes the current MyApp.person;
 * setSPConfigLoingout writes islog false and blank values. The three methods must use identical
 * key names, including "borithday", or saved data is not found.
 */
package com.raltaro.cplatform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Person;

/**
 * 存储文件（个人信息）
 */
public class UtilSharePreference {
	/**
	 * When islog is false nothing in MyApp is changed, so any earlier state is kept.
	 */
	public static void getSPConfig(){
		SharedPreferences sf=MyApp.context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		if(sf.getBoolean("islog", false)){
			MyApp.person=new Person();
			MyApp.ISLOGIN=true;
			
			MyApp.person.setHeader(sf.getString("header", ""));
			MyApp.person.setSex(sf.getString("sex", "1"));
			MyApp.person.setBorithday(sf.getString("borithday", ""));
			MyApp.person.setPhone(sf.getString("phone", ""));
			MyApp.person.setEmail(sf.getString("email", ""));
			MyApp.person.setId(sf.getString("id", ""));
			MyApp.person.setName(sf.getString("name", ""));
			MyApp.person.setAddress(sf.getString("address", ""));
			
			// The login name shown is the phone number, falling back to the email when the phone
			// is empty.
			if(TextUtils.isEmpty(MyApp.person.getPhone())){
				MyApp.LOGINUSERNAME=MyApp.person.getEmail();
			}else{
				MyApp.LOGINUSERNAME=MyApp.person.getPhone();
			}
		}
	}
	
	/**
	 * MyApp.person must be set before this is called, since each field is read from it.
	 */
	public static void setSPConfigLogin() {
		SharedPreferences sf=MyApp.context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sf.edit();
		editor.putBoolean("islog", true);
		editor.putString("header", MyApp.person.getHeader());
		editor.putString("sex", MyApp.person.getSex());
		editor.putString("borithday", MyApp.person.getBorithday());
		editor.putString("phone", MyApp.person.getPhone());
		editor.putString("email", MyApp.person.getEmail());
		editor.putString("id", MyApp.person.getId());
		editor.putString("name", MyApp.person.getName());
		editor.putString("address", MyApp.person.getAddress());
		editor.commit();
		
		
	}

	/**
	 * The cleared values match the defaults getSPConfig uses, with sex reset to "1".
	 */
	public static void setSPConfigLoingout() {
		SharedPreferences sf=MyApp.context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sf.edit();
		editor.putBoolean("islog", false);
		editor.putString("header", "");
		editor.putString("sex", "1");
		editor.putString("borithday", "");
		editor.putString("phone", "");
		editor.putString("email", "");
		editor.putString("id", "");
		editor.putString("name", "");
		editor.putString("address", "");
		editor.commit();
		
	}
}
