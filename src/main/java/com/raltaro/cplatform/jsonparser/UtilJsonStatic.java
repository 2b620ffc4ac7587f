/*
 * Wraps each server action of the app in a static method that builds an ordered list of Parameter
 * name-value pairs, posts it with UtilHttp.Post to one shared service endpoint and turns the JSON
 * reply into beans or a status string. The first pair is normally actiontype, and its value
 * selects the action on the server. Much of each request comes from MyApp static state rather than
 * from arguments: the selected city, the map position in amaplatlng, the ISLOGIN flag and the
 * current Person. Login, PhoneLogin, Register and getPersonInfo replace MyApp.person, so any
 * method that reads MyApp.person.getId() without checking ISLOGIN needs one of them to have run
 * first. Every call blocks on the network and lets HTTP or parsing exceptions pass to the caller.
 */
package com.raltaro.cplatform.jsonparser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.raltaro.cplatform.activity.PopType;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.BuycarData;
import com.raltaro.cplatform.bean.CalendarDemo;
import com.raltaro.cplatform.bean.CityChoice;
import com.raltaro.cplatform.bean.CityHot;
import com.raltaro.cplatform.bean.Collection;
import com.raltaro.cplatform.bean.Contactbusi;
import com.raltaro.cplatform.bean.CultureBean;
import com.raltaro.cplatform.bean.DataList;
import com.raltaro.cplatform.bean.FoodDetail;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.HotelAll;
import com.raltaro.cplatform.bean.LeisureDetail;
import com.raltaro.cplatform.bean.MyMessage;
import com.raltaro.cplatform.bean.OrderDataAll;
import com.raltaro.cplatform.bean.OrderDataTwo;
import com.raltaro.cplatform.bean.OrderDetail;
import com.raltaro.cplatform.bean.OrderDetailTwo;
import com.raltaro.cplatform.bean.Person;
import com.raltaro.cplatform.bean.ScenicAll;
import com.raltaro.cplatform.bean.TraveAgecyAll;
import com.raltaro.cplatform.bean.TravelBean;
import com.raltaro.cplatform.bean.TravelRouterDetail;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.bean.WeatherArea;
import com.raltaro.cplatform.bean.ZiXunDetailBean;
import com.raltaro.cplatform.bean.ZiXunListBean;
import com.raltaro.cplatform.bean.ZiXunTitckBean;
import com.raltaro.cplatform.http.Parameter;
import com.raltaro.cplatform.http.UtilHttp;
import com.raltaro.cplatform.util.UtilLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own. The only shared state is the MyApp statics that these methods read
 * and, during login and registration, overwrite, so the last call to write MyApp.person decides
 * the id that later requests send.
 */
public class UtilJsonStatic {
	
	/*
	 * 当前为空操作
	 */
	private static void sleep()
	{
	}
	
	/*
	 * 接口打印，用于日志调试
	 */
	public static void Log(String result,List<Parameter> list)
	{
		// Logs each parameter as its name and value joined by a plus sign, so the pair actiontype
		// and login2 is written as "actiontype+login2". Callers pass null for list when they want
		// to log only the reply.
		if(list!=null)
			for(int i=0;i<list.size();i++)
			{
				UtilLog.logstring(list.get(i).getName()+"+"+list.get(i).getValue());
			}
		// A null result lets a caller log the request before posting and the reply afterwards as
		// two separate calls, as getListData does.
		if(result!=null)
			UtilLog.logstring(result);
	}
	
	/*
	 * 获得主地图附近列表
	 */
	public static List<GeneralItem> getMapcenterNearJson2(Double x,Double y,String type) throws Exception
	{
		// The coordinates come from the arguments, not from MyApp.amaplatlng. x is sent as
		// locationx and y as locationy through Double.toString, so a null x or y throws while
		// unboxing, before any request is made.
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","mainmapdata"); 
		Parameter paramLatitude=new Parameter("locationx",Double.toString(x)); 
		Parameter paramLongitude=new Parameter("locationy",Double.toString(y));  
		// type is a further filter sent beside the coordinates under the key "type". Its value is
		// passed through unchanged.
		Parameter paramType2 = new Parameter("type", type);
		params.add(paramType);
		params.add(paramLatitude);
		params.add(paramLongitude);
		params.add(paramType2);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply must be a JSON array. fastjson maps each element onto a GeneralItem by field
		// name.
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		return datas;
	}
	
	/*
	 * 地图搜索功能
	 */
	public static List<GeneralItem> getSearchData(String type,String searchkey,int pager) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Here the caller's type becomes the actiontype value, so the caller chooses which search
		// action runs. The city always comes from MyApp.checkcityid.
		Parameter paramType=new Parameter("actiontype",type); 
		Parameter paramCity=new Parameter("city",MyApp.checkcityid); 
		Parameter paramsearchkey=new Parameter("key",searchkey); 
		// Longitude is sent as locationx and latitude as locationy. A position at longitude 116.4
		// and latitude 39.9 therefore gives locationx "116.4" and locationy "39.9". Every method
		// that reads MyApp.amaplatlng uses this same pairing.
		Parameter paramX2=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY2=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		// The page number is turned into text by string concatenation, so page 2 is sent as "2".
		Parameter paramPager=new Parameter("pager",pager+"");
		params.add(paramType);
		params.add(paramCity);
		params.add(paramsearchkey);
		params.add(paramX2);
		params.add(paramY2);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Unlike most of the list calls, this method logs neither the request nor the reply.
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		return datas;
	}

	/*
	 * 列表的请求方法
	 */
	public static DataList getListData(String type,String classi,String area, String sort,String pg) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// A general list query. type selects the action, classi, area and sort filter the results
		// and pg picks the page. All of them are sent exactly as the caller passed them.
		Parameter paramType=new Parameter("actiontype",type); 
		Parameter paramClass=new Parameter("class",classi); 
		Parameter paramCity=new Parameter("city",MyApp.checkcityid); 
		Parameter paramArea=new Parameter("area",area); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramSort=new Parameter("sort",sort); 
		Parameter paramPager=new Parameter("pager",pg);
		params.add(paramType);
		params.add(paramClass);
		params.add(paramCity);
		params.add(paramArea);
		params.add(paramSort);
		params.add(paramX);
		params.add(paramY);
		params.add(paramPager);
		// The parameters are logged before the post and the reply after it. If UtilHttp.Post
		// throws, the request has still reached the log.
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		// The reply is a single JSON object mapped onto DataList, not a bare array as in the
		// search calls.
		DataList datas = JSON.parseObject(result, DataList.class);
		return datas;
	}
	/*
	 * 点赞功能
	 */
	public static String clickhear(String type,String intentid) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// The action name is fixed. type and intentid together identify the item being liked.
		Parameter paramType=new Parameter("actiontype","clickhear2"); 
		Parameter paramClass=new Parameter("type",type); 
		Parameter paramCity=new Parameter("id",intentid); 
		params.add(paramType);
		params.add(paramClass);
		params.add(paramCity);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// Only the status field of the reply is returned, as a string. If the reply object has no
		// status key, the method returns null.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 轮播图的请求方法
	 */
	public static WeatherArea getIndexImage2(String id,String city) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Unlike the list calls, the city is taken from the argument instead of MyApp.checkcityid,
		// so the caller chooses which city's images load.
		Parameter paramType=new Parameter("actiontype","indeximage2"); 
		Parameter paramUser=new Parameter("id",id); 
		Parameter paramName=new Parameter("city",city);
		params.add(paramType);
		params.add(paramUser);
		params.add(paramName);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The whole reply is mapped onto a WeatherArea bean, so the image data arrives inside that
		// type.
		WeatherArea data = JSON.parseObject(result, WeatherArea.class);
		return data;
	}
	/*
	 * 得到定制的城市列表
	 */
	public static CityChoice getCity() throws Exception
	{
		List<Parameter> params=new ArrayList<Parameter>();
		// Sends only the action name. The reply maps onto one CityChoice and is not logged.
		Parameter paramType=new Parameter("actiontype","choicecity"); 
		params.add(paramType);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		CityChoice city = JSON.parseObject(result, CityChoice.class);
		return city;
	}
	
	/*
	 * 城市搜索
	 */
	public static List<CityHot> CitySearchData(String searchkey) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","searchcity"); 
		// The search text is sent under the key "key". The reply must be an array with one CityHot
		// entry per match; an empty array gives an empty list.
		Parameter paramCity=new Parameter("key",searchkey); 
		params.add(paramType);
		params.add(paramCity);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<CityHot> citys = JSON.parseArray(result, CityHot.class);
		return citys;
	}
	/*
	 * 登录接口
	 */
	public static String Login(String pass) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Both the user type and the account name are read from MyApp.LOGINUSERTYPE and
		// MyApp.LOGINUSERNAME. The caller must store the entered account in those fields before
		// calling, because only the password is an argument.
		Parameter actionType=new Parameter("actiontype","login2"); 
		Parameter usertype=new Parameter("type",MyApp.LOGINUSERTYPE); 
		Parameter username=new Parameter("name",MyApp.LOGINUSERNAME); 
		Parameter password=new Parameter("password",pass); 
		
		params.add(actionType);
		params.add(usertype);
		params.add(username);
		params.add(password);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Only the reply is logged, because null is passed for the parameter list, so the password
		// parameter is never written to the log.
		Log(result, null);
		// The parsed reply replaces MyApp.person outright. From then on, every call that reads the
		// person id sends the id of this account.
		MyApp.person = JSON.parseObject(result, Person.class);
		// LOGINUSERNAME is overwritten with a display value: the name if non-empty, else the
		// phone, else the email. For example, name "" and phone "555" give "555".
		// TextUtils.isEmpty treats null and "" alike, so a missing name also falls through to the
		// phone.
		if (!TextUtils.isEmpty(MyApp.person.getName())) {
			MyApp.LOGINUSERNAME = MyApp.person.getName();
		} else if (!TextUtils.isEmpty(MyApp.person.getPhone())) {
			MyApp.LOGINUSERNAME = MyApp.person.getPhone();
		} else {
			MyApp.LOGINUSERNAME = MyApp.person.getEmail();
		}
		// The reply's status string is returned for the caller to interpret. This method never
		// sets ISLOGIN itself.
		return MyApp.person.getStatus();
	}
	/*
	 * 手机登录接口
	 */
	public static String PhoneLogin(String pass) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		// Same flow as Login, but the account is the phone number held in MyApp.LOGINUSERNAME and
		// pass is a check code, sent under checkCode.
		Parameter actionType = new Parameter("actiontype", "phonelogin2");
		Parameter username = new Parameter("phone", MyApp.LOGINUSERNAME);
		Parameter password = new Parameter("checkCode", pass);

		params.add(actionType);
		params.add(username);
		params.add(password);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// As in Login, only the reply is logged, so the check code stays out of the log.
		Log(result, null);
		// MyApp.person is replaced and LOGINUSERNAME is reset with the same fallback: name, then
		// phone, then email.
		MyApp.person = JSON.parseObject(result, Person.class);
		if (!TextUtils.isEmpty(MyApp.person.getName())) {
			MyApp.LOGINUSERNAME = MyApp.person.getName();
		} else if (!TextUtils.isEmpty(MyApp.person.getPhone())) {
			MyApp.LOGINUSERNAME = MyApp.person.getPhone();
		} else {
			MyApp.LOGINUSERNAME = MyApp.person.getEmail();
		}
		return MyApp.person.getStatus();
	}
	
	/*
	 * 注册
	 */
	public static String Register(String name, String pass, String activate,
			String phone) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter actionType = new Parameter("actiontype", "register2");
		// Registration always sends user type "1" and never reads MyApp.LOGINUSERTYPE.
		Parameter usertype = new Parameter("type", "1");
		Parameter username = new Parameter("name", name);
		Parameter password = new Parameter("password", pass);
		Parameter emailphone = new Parameter("phone", phone);
		Parameter activatecode;
		// The activation code is included only when phone equals "1"; any other value sends an
		// empty jihuoma. phone must not be null, or equals throws before any request is made.
		if (phone.equals("1")) {
			activatecode = new Parameter("jihuoma", activate);
		} else {

			activatecode = new Parameter("jihuoma", "");
		}
		params.add(emailphone);
		params.add(actionType);
		params.add(usertype);
		params.add(activatecode);
		params.add(username);
		params.add(password);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		// The reply replaces MyApp.person even when registration fails, so the previous person is
		// lost either way.
		MyApp.person = JSON.parseObject(result, Person.class);
		// "5" is the only status treated as success here. It stores name as LOGINUSERNAME and sets
		// ISLOGIN. A reply without a status makes equals throw a NullPointerException.
		if (MyApp.person.getStatus().equals("5")) {
			MyApp.LOGINUSERNAME = name;
			MyApp.ISLOGIN = true;
		}
		return MyApp.person.getStatus();
	}
	
	/*
	 * 得到个人资料
	 */
	public static String getPersonInfo() throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","getpersoninfo2"); 
		// The id is read from the current MyApp.person, so a login or registration must already
		// have filled it.
		Parameter paramId=new Parameter("id",MyApp.person.getId()); 
		params.add(paramType);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The fresh profile replaces MyApp.person, including its id. Whatever id this reply
		// carries becomes the id that later calls send.
		MyApp.person = JSON.parseObject(result, Person.class);
		return MyApp.person.getStatus();
	}
	/*
	 * 修改个人信息
	 */
	public static String subPersonInfo(String username,String userborn,String phone
			,String sex,String email,String address) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		// All six profile fields are sent on every call, with the id taken from MyApp.person.
		Parameter paramType=new Parameter("actiontype","sendpersoninfo3"); 
		Parameter paramId=new Parameter("id",MyApp.person.getId()); 
		Parameter paramName=new Parameter("name",username); 
		// The key is spelled borithday, and the birthday value is sent under exactly that name.
		Parameter paramBorn=new Parameter("borithday",userborn); 
		Parameter paramPhone=new Parameter("phone",phone); 
		Parameter paramSex=new Parameter("sex",sex); 
		Parameter paramEmail=new Parameter("email",email); 
		Parameter paramAddress=new Parameter("address",address); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramName);
		params.add(paramBorn);
		params.add(paramPhone);
		params.add(paramSex);
		params.add(paramEmail);
		params.add(paramAddress);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// MyApp.person is not updated from this reply. To see the new values locally, call
		// getPersonInfo afterwards.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 提交头像
	 */
	public static String subPersonheader(String headerstring) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","sendpersonheader"); 
		Parameter paramId=new Parameter("id",MyApp.person.getId()); 
		// The header string is sent whole under the key "header". The reply is not logged.
		Parameter paramUserid=new Parameter("header",headerstring); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramUserid);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/*
	 * 修改密码
	 */
	public static String ChangePass(String oldPass,String newPass) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","sendpass"); 
		// The old password goes under pass and the new one under pass2. The id is read from
		// MyApp.person, so a logged-in person is required.
		Parameter paramId=new Parameter("id",MyApp.person.getId()); 
		Parameter paramName=new Parameter("pass",oldPass); 
		Parameter paramPhone=new Parameter("pass2",newPass); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramName);
		params.add(paramPhone);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Only the reply is logged, so neither password reaches the log.
		Log(result, null);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/*
	 * 修改密码的请求接口
	 */
	public static String getjiaoyan(String name,String phone) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// name and phone are the same pair that yanjiaoyan and ChangePass2 later send. Callers
		// should use the same values across all three calls.
		Parameter paramType=new Parameter("actiontype","getjiaoyan"); 
		Parameter paramId=new Parameter("name",name); 
		Parameter paramName=new Parameter("phone",phone); 
		params.add(paramName);
		params.add(paramType);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Only the status field is returned. The caller decides from it whether to move on to
		// yanjiaoyan.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/*
	 * 检测验证码接口
	 */
	public static String yanjiaoyan(String name,String text,String phone) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// text is the value the user typed, sent under the key "text" together with the same name
		// and phone used by getjiaoyan.
		Parameter paramType=new Parameter("actiontype","yanjiaoyan"); 
		Parameter paramId=new Parameter("name",name); 
		Parameter paramName=new Parameter("text",text); 
		Parameter paramcheck=new Parameter("phone",phone); 
		params.add(paramcheck);
		params.add(paramType);
		params.add(paramId);
		params.add(paramName);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 忘记密码的更改接口
	 */
	public static String ChangePass2(String name, String psd,String phone) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// The new password is sent under the key "password", together with the name and phone used
		// in the earlier steps. No MyApp state is read, so this works without a login.
		Parameter paramType=new Parameter("actiontype","findpass2"); 
		Parameter paramId=new Parameter("name",name); 
		Parameter paramName=new Parameter("password",psd); 
		Parameter paramcheck=new Parameter("phone",phone); 
		params.add(paramcheck);
		params.add(paramType);
		params.add(paramId);
		params.add(paramName);
		
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 得到激活码
	 */
	public static String getjihuoma(String name,String type) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","getjihuoma"); 
		Parameter paramId=new Parameter("name",name); 
		// The second argument is named type, but it is sent under the key "phone".
		Parameter paramName=new Parameter("phone",type); 
		params.add(paramType);
		params.add(paramName);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/*
	 * 得到激活码
	 */
	public static String getjihuoma(String name) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// This overload uses the action checkCode and sends only the name, with no phone value.
		Parameter paramType=new Parameter("actiontype","checkCode"); 
		Parameter paramId=new Parameter("name",name); 
		params.add(paramType);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/*
	 * 提交意见
	 */
	public static String subYijian(String data,String phone) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","subopinion"); 
		Parameter paramId;
		// The user id is attached only when ISLOGIN is true. Anonymous feedback sends an empty id
		// and never reads MyApp.person.
		if(MyApp.ISLOGIN)
			 paramId=new Parameter("id",MyApp.person.getId());
		else
			paramId=new Parameter("id",""); 
		Parameter paramName=new Parameter("text",data); 
		Parameter paramphone=new Parameter("phone",phone); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramName);
		params.add(paramphone);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 获得关于我们
	 */
	public static String getAbout() throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","getabout"); 
		params.add(paramType);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Returns the reply's text field rather than a status. A reply without a text key gives
		// null.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String text = json.getString("text");
		return text;
	}
	
	/*
	 * 景点的调用接口
	 */
	public static DataList getScenicData(String classi,String area, String sort,String pg) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Works the same way as getListData with the action fixed. It sends the same eight
		// parameters in the same order.
		Parameter paramType=new Parameter("actiontype","scenicspots4"); 
		Parameter paramClass=new Parameter("class",classi); 
		Parameter paramCity=new Parameter("city",MyApp.checkcityid); 
		Parameter paramArea=new Parameter("area",area); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramSort=new Parameter("sort",sort); 
		Parameter paramPager=new Parameter("pager",pg);
		params.add(paramType);
		params.add(paramClass);
		params.add(paramCity);
		params.add(paramArea);
		params.add(paramSort);
		params.add(paramX);
		params.add(paramY);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);	
		// Logs the reply and the parameters together after the post. If the post fails, nothing is
		// logged.
		Log(result,params);
		DataList datas = JSON.parseObject(result, DataList.class);
		return datas;
	}
	
	/*
	 * 景点的具体信息
	 */
	public static ScenicAll getScenicAll(String id) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","scenicall4"); 
		Parameter paramId=new Parameter("id",id); 
		// The current map position is sent with the item id, in the longitude-then-latitude order
		// used throughout.
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramUid;
		// The ISLOGIN check guards the read of MyApp.person, so the detail loads for anonymous
		// users with an empty userid. Every userid or uid detail call below uses the same pattern.
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramId);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		ScenicAll scenicAll = JSON.parseObject(result, ScenicAll.class);
		return scenicAll;
	}
	
	
	/*
	 * 美食的详细介绍
	 */
	public static FoodDetail getFoodDetail(String id) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		// Same request shape as getScenicAll under the action fooddetail3. The reply maps onto
		// FoodDetail.
		Parameter paramType=new Parameter("actiontype","fooddetail3"); 
		Parameter paramId=new Parameter("id",id); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramId);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		FoodDetail foodDetail = JSON.parseObject(result, FoodDetail.class);
		return foodDetail;
	}
	
	/*
	 * 获取购物数据
	 */
	public static DataList getShoppingData(String classi,String area,int pg, int sort) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "shoppinglist");
		Parameter paramClass = new Parameter("class", classi);
		Parameter paramCity = new Parameter("city", MyApp.checkcityid);
		Parameter paramArea = new Parameter("area", area);
		// sort and pg arrive as ints and are sent as decimal strings, so sort 1 and page 3 become
		// "1" and "3". The arguments come in the order pg then sort, unlike the string-based list
		// calls, which take sort then pg.
		Parameter paramSort = new Parameter("sort", sort+"");
		Parameter paramPager = new Parameter("pager", pg+"");
		Parameter paramX2=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY2=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		params.add(paramType);
		params.add(paramClass);
		params.add(paramCity);
		params.add(paramArea);
		params.add(paramSort);
		params.add(paramPager);
		params.add(paramX2);
		params.add(paramY2);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		DataList datas = JSON.parseObject(result, DataList.class);
		return datas;
	}
	
	/*
	 * 获取购物搜索数据
	 */
	public static List<GeneralItem> getShoppingSearchData(String searchkey, int pager) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "shoppingsearch");
		// The search text is sent under the key searchkey, whereas the other searches use "key".
		Parameter paramClass = new Parameter("searchkey", searchkey);
		Parameter paramCity = new Parameter("city", MyApp.checkcityid);
		Parameter paramPager = new Parameter("pager", pager+"");
		Parameter paramX2=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY2=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		params.add(paramType);
		params.add(paramCity);
		params.add(paramPager);
		params.add(paramClass);
		params.add(paramX2);
		params.add(paramY2);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		return datas;
	}
	
	/*
	 * 购物的详细介绍
	 */
	public static FoodDetail getShoppingDetail(String id) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","shoppingdetail"); 
		Parameter paramId=new Parameter("id",id); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramId);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// Shopping details are mapped onto the same FoodDetail bean that getFoodDetail uses.
		FoodDetail ShoppingDetail = JSON.parseObject(result, FoodDetail.class);
		return ShoppingDetail;
	}
	

	/*
	 * 获得合作商家列表
	 */
	public static List<Contactbusi> getContactBusi() throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","contactbusi"); 
		params.add(paramType);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply must be a JSON array with one Contactbusi per entry.
		List<Contactbusi> datas = JSON.parseArray(result, Contactbusi.class);
		return datas;
	}

	/*
	 * 获得产品介绍
	 */
	public static String getContactPro() throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","contactpro"); 
		params.add(paramType);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		// As in getAbout, only the text field is returned, and a missing key gives null.
		String text = json.getString("text");
		return text;
	}
	
	/*
	 * 获得联系我们
	 */
	public static String getContactUs() throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","contactus"); 
		params.add(paramType);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		// Same pattern as getContactPro, under the action contactus.
		String text = json.getString("text");
		return text;
	}
	/*
	 * 获得主地图附近列表
	 */
	public static List<GeneralItem> getMapcenterNearJson(Double x,Double y) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Same request as getMapcenterNearJson2 without the type filter, under the action
		// mapcenternearjson.
		Parameter paramType=new Parameter("actiontype","mapcenternearjson"); 
		Parameter paramLatitude=new Parameter("locationx",Double.toString(x)); 
		Parameter paramLongitude=new Parameter("locationy",Double.toString(y)); 
		params.add(paramType);
		params.add(paramLatitude);
		params.add(paramLongitude);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		return datas;
	}
	
	/*
	 * 酒店的详细信息
	 */
	public static HotelAll getHotelDetail(String id) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// The item id is sent under "id", together with the map position and the optional userid.
		Parameter paramType=new Parameter("actiontype","hoteldetail4"); 
		Parameter paramClass=new Parameter("id",id); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramClass);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply maps onto HotelAll.
		HotelAll hotelAll = JSON.parseObject(result, HotelAll.class);
		return hotelAll;
	}
	
	public static String bookRoom(String itemid, String datea, String dateb,
			int num, String person, String trim, String string, String string2, int price) {
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","hotelroombook"); 
		Parameter paramShopid=new Parameter("shopid",MyApp.orderid); 
		Parameter paramClass=new Parameter("typeid",itemid); 
		Parameter paraDatea=new Parameter("datea",datea); 
		Parameter paraDateb=new Parameter("dateb",dateb); 
		Parameter paraNum=new Parameter("num",num+""); 
		Parameter paraType=new Parameter("type",datea); 
		Parameter paraPerson=new Parameter("persion",person); 
		Parameter paraTime=new Parameter("time",trim); 
		Parameter paraText=new Parameter("text",string2);
		Parameter paraPrice=new Parameter("price",price+"");
		
		params.add(paramType);
		params.add(paramShopid);
		params.add(paramClass);
		params.add(paraDatea);
		params.add(paraDateb);
		params.add(paraNum);
		params.add(paraType);
		params.add(paraPerson);
		params.add(paraTime);
		params.add(paraText);
		params.add(paraPrice);
		
		// 不发送请求，直接返回固定结果
		String result="{\"status\":\"1\"}";
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/*
	 * 列出所有的路线
	 */
	public static TravelBean travelRouter(String clas2, String area, String sort,
			String pager) throws Exception {

		// Prints the filter values to standard output with no separators. Class "0", sort "1" and
		// pager "2" print as "0clas2" followed by the city, then "1sort2pager".
		System.out.println(clas2+"clas2"+MyApp.checkcity+sort+"sort"+pager+"pager");
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","travelroterlist5"); 
		Parameter paramClass=new Parameter("class",clas2); 
		// The city value is MyApp.checkcity, whereas the other list calls send MyApp.checkcityid.
		Parameter paramCity=new Parameter("city",MyApp.checkcity); 
		Parameter paramSort=new Parameter("sort",sort); 
		Parameter paramPager=new Parameter("pager",pager); 
		params.add(paramType);
		params.add(paramClass);
		params.add(paramCity);
		params.add(paramSort);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply is one object mapped onto TravelBean.
		TravelBean beans = JSON.parseObject(result, TravelBean.class);
		return beans;
	}
	/*
	 * 搜索出所有的旅游路线
	 */
	public static List<TravelTwoBean> travelRouterSearch(int pg,String searchkey) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","travelroutesearch3"); 
		Parameter paramCity=new Parameter("city",MyApp.checkcityid); 
		Parameter paramKey=new Parameter("key",searchkey); 
		// The page number goes out as a string, e.g. page 1 as "1". The city comes from
		// MyApp.checkcityid.
		Parameter paramPager=new Parameter("pager",pg+""); 
		params.add(paramType);
		params.add(paramCity);
		params.add(paramKey);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply must be a JSON array of TravelTwoBean entries.
		List<TravelTwoBean> datas = JSON.parseArray(result, TravelTwoBean.class);
		return datas;
	}
	/*
	 * 具体的路线的详情显示
	 */
	public static TravelRouterDetail getTravelRouterDetail(String id) throws Exception
	{	
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","travelrouterdetail3"); 
		Parameter paramClass=new Parameter("id",id); 
		// Only the id and the optional userid are sent; no map position is included here.
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramClass);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The reply is not logged before it is mapped onto TravelRouterDetail.
		TravelRouterDetail all = JSON.parseObject(result, TravelRouterDetail.class);
		return all;
	}
	/*
	 * 列出所有的代理商
	 */
	public static TravelBean travelAgency(String area, String sort,
			String pager) throws Exception {

		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","travelagencylist"); 
		// class is always sent as "0". The other filters come from the arguments and from MyApp.
		Parameter paramClass=new Parameter("class","0"); 
		Parameter paramCity=new Parameter("city",MyApp.checkcityid); 
		Parameter paramArea=new Parameter("area",area); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramSort=new Parameter("sort",sort); 
		Parameter paramPager=new Parameter("pager",pager);
		params.add(paramType);
		params.add(paramClass);
		params.add(paramArea);
		params.add(paramX);
		params.add(paramY);
		params.add(paramCity);
		params.add(paramSort);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Agency lists reuse the TravelBean type that travelRouter returns.
		TravelBean beans = JSON.parseObject(result, TravelBean.class);
		return beans;
	}
	/*
	 * 旅游代理商搜索
	 */
	public static List<TravelTwoBean> travelAgencySearch(int pg,String searchkey) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Built like travelRouterSearch, with the action travelagencysearch.
		Parameter paramType=new Parameter("actiontype","travelagencysearch"); 
		Parameter paramCity=new Parameter("city",MyApp.checkcityid); 
		Parameter paramKey=new Parameter("key",searchkey); 
		Parameter paramPager=new Parameter("pager",pg+""); 
		params.add(paramType);
		params.add(paramCity);
		params.add(paramKey);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		List<TravelTwoBean> beans = JSON.parseArray(result, TravelTwoBean.class);
		return beans;
	}
	/*
	 * 显示出旅行代理商的具体信息
	 */
	public static TraveAgecyAll getTravelAgencyDetail(String id) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","travelagencydetail2"); 
		Parameter paramClass=new Parameter("id",id); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramClass);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The reply maps onto TraveAgecyAll and is not logged.
		TraveAgecyAll beans = JSON.parseObject(result, TraveAgecyAll.class);
		return beans;
	}
	/*
	 * 资讯列表数据
	 */
	public static List<GeneralItem> getZiXunListData(String area,String pg) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","sceniczixun2"); 
		// The city id is stored in a variable called paramClass, but it is sent under the key
		// "city".
		Parameter paramClass=new Parameter("city", MyApp.checkcityid);  
		Parameter paramArea=new Parameter("area",area); 
		Parameter paramPager=new Parameter("pager",pg); 
		Parameter paramX=new Parameter("locationx",MyApp.amaplatlng.longitude+""); 
		Parameter paramY=new Parameter("locationy",MyApp.amaplatlng.latitude+"");
		params.add(paramType);
		params.add(paramClass);
		params.add(paramArea);
		params.add(paramPager);
		params.add(paramX);
		params.add(paramY);
		// The parameters are logged twice, once before the post and again beside the reply.
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		return datas;
	}
	
	
	/*
	 * 休闲旅游的详情
	 */
	public static LeisureDetail getLeisureDetail(String id) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		// Same request shape as the other detail calls, under the action leisuredetail3.
		Parameter paramType=new Parameter("actiontype","leisuredetail3");         
		Parameter paramId=new Parameter("id",id);                        
		Parameter paramLng=new Parameter("locationx",MyApp.amaplatlng.longitude+"");           
		Parameter paramLat=new Parameter("locationy",MyApp.amaplatlng.latitude+""); 
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramId);
		params.add(paramLng);
		params.add(paramLat);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		LeisureDetail leisureDetail = JSON.parseObject(result, LeisureDetail.class);
		return leisureDetail;
	}
	
	/*
	 * 文化节目的详情
	 */
	public static CultureBean getCultureDetail(String id) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","culturedetail3");    
		Parameter paramLng=new Parameter("locationx",MyApp.amaplatlng.longitude+"");           
		Parameter paramLat=new Parameter("locationy",MyApp.amaplatlng.latitude+""); 
		Parameter paramId=new Parameter("id",id);   
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("userid",MyApp.person.getId());
		else
			paramUid=new Parameter("userid","");
		params.add(paramUid);
		params.add(paramType);
		params.add(paramId);
		params.add(paramLng);
		params.add(paramLat);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The reply is parsed before it is logged. If parsing throws, the reply never reaches the
		// log.
		CultureBean cultureBean = JSON.parseObject(result, CultureBean.class);
		Log(result, params);
		return cultureBean;
	}
	
	/*
	 * 得到附近的景点
	 */
	public static List<GeneralItem> getScenicData2(String id,String x,String y,int page) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// The coordinates are strings supplied by the caller, not the map position. The id is sent
		// with them under "id".
		Parameter paramType=new Parameter("actiontype","nearscenic3"); 
		Parameter paramcurrentPage=new Parameter("pager",page+""); 
		Parameter paramId=new Parameter("id",id); 
		Parameter paramX=new Parameter("locationx",x); 
		Parameter paramY=new Parameter("locationy",y); 
		params.add(paramType);
		params.add(paramcurrentPage);
		params.add(paramId);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Only the reply is logged.
		Log(result, null);
		List<GeneralItem> datalist = JSON.parseArray(result, GeneralItem.class);
		return datalist;
	}
	
	/*
	 * 得到附近的美食
	 */
	public static List<GeneralItem> getFoodData2(String id,String x,String y,int page) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		// Same parameters as getScenicData2 under the action nearfood2, except that id comes
		// before pager.
		Parameter paramType=new Parameter("actiontype","nearfood2"); 
		Parameter paramId=new Parameter("id",id); 
		Parameter paramcurrentPage=new Parameter("pager",page+""); 
		Parameter paramX=new Parameter("locationx",x); 
		Parameter paramY=new Parameter("locationy",y); 
		
		params.add(paramType);
		params.add(paramId);
		params.add(paramcurrentPage);
		params.add(paramX);
		params.add(paramY);
		for(int i=0;i<params.size();i++)
		{
			Log(null, params);
		}
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		// The reply must be a JSON array of GeneralItem entries.
		List<GeneralItem> foodDatas = JSON.parseArray(result, GeneralItem.class);
		return foodDatas;
	}
	/*
	 * 得到附近的宾馆
	 */
	public static List<GeneralItem> getHotelData2(String id,String x,String y,int page) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		// Same request as getScenicData2 under the action nearhotel3.
		Parameter paramType=new Parameter("actiontype","nearhotel3"); 
		Parameter paramcurrentPage=new Parameter("pager",page+""); 
		Parameter paramId=new Parameter("id",id); 
		Parameter paramX=new Parameter("locationx",x); 
		Parameter paramY=new Parameter("locationy",y); 
		params.add(paramType);
		params.add(paramcurrentPage);
		params.add(paramId);
		params.add(paramX);
		params.add(paramY);
		for(int i=0;i<params.size();i++)
		{
			Log(null, params);
		}
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		// The reply maps onto GeneralItem, the same type the other nearby calls use.
		List<GeneralItem> hotelDatas = JSON.parseArray(result, GeneralItem.class);
		return hotelDatas;
	}
	
	/*
	 * 附近休闲旅游
	 */
	public static List<GeneralItem> getLeisureData2(String x,String y,int page) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Unlike the id-based nearby calls, only the page and the caller's coordinates are sent.
		Parameter paramType=new Parameter("actiontype","nearleisure2"); 
		Parameter paramcurrentPage=new Parameter("pager",page+""); 
		Parameter paramX=new Parameter("locationx",x); 
		Parameter paramY=new Parameter("locationy",y); 
		params.add(paramType);
		params.add(paramcurrentPage);
		params.add(paramX);
		params.add(paramY);
		for(int i=0;i<params.size();i++)
		{
			Log(null, params);
		}
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		List<GeneralItem> foodDatas = JSON.parseArray(result, GeneralItem.class);
		return foodDatas;
	}
	/*
	 * 得到生活情况的周围的信息
	 */
	public static List<GeneralItem> getLifeData2(String x,String y,int page) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Same shape as getLeisureData2 under the action nearlife. Nothing is logged.
		Parameter paramType=new Parameter("actiontype","nearlife"); 
		Parameter paramcurrentPage=new Parameter("pager",page+""); 
		Parameter paramX=new Parameter("locationx",x); 
		Parameter paramY=new Parameter("locationy",y); 
		params.add(paramType);
		params.add(paramcurrentPage);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		List<GeneralItem> foodDatas = JSON.parseArray(result, GeneralItem.class);
		return foodDatas;
	}
	
	/*
	 * 得到附近的娱乐设施
	 */
	public static List<GeneralItem> getPublicData2(String x,String y,int page) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		// Same shape as getLifeData2 under the action nearsheshi.
		Parameter paramType=new Parameter("actiontype","nearsheshi"); 
		Parameter paramcurrentPage=new Parameter("pager",page+""); 
		Parameter paramX=new Parameter("locationx",x); 
		Parameter paramY=new Parameter("locationy",y); 
		params.add(paramType);
		params.add(paramcurrentPage);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		List<GeneralItem> foodDatas = JSON.parseArray(result, GeneralItem.class);
		return foodDatas;
	}
	/*
	 * 获得我的订单数据
	 */
	public static OrderDataAll getMyOrderData(int pg, String type) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","orderlistdata"); 
		// The person id is read without an ISLOGIN check, so MyApp.person must already be set.
		// type selects which orders are listed and pg is the page.
		Parameter paramId=new Parameter("id",MyApp.person.getId()); 
		Parameter paramtype=new Parameter("type",type); 
		Parameter paramcurrentPage=new Parameter("pager",pg+""); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramtype);
		params.add(paramcurrentPage);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The reply is one OrderDataAll object, and it is not logged.
		OrderDataAll datas = JSON.parseObject(result, OrderDataAll.class);
		return datas;
	}
	
	/*
	 * 获得订单详情
	 */
	public static OrderDetail getOrderDetail(String orderid, String type) throws Exception
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","orderdetail"); 
		Parameter paramId=new Parameter("id",orderid); 
		// The order id goes under "id" and its kind under "type". getOrderDetail and cancle take
		// this same pair.
		Parameter paramType2=new Parameter("type",type); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramType2);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		OrderDetail datas = JSON.parseObject(result, OrderDetail.class);
		return datas;
	}
	
	/*
	 * 取消订单
	 */
	public static String cancle(String orderid, String type) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		// Sends the same orderid and type pair as getOrderDetail. Only the status field is
		// returned.
		Parameter paramType=new Parameter("actiontype","cancleorder"); 
		Parameter paramId=new Parameter("id",orderid); 
		Parameter paramType2=new Parameter("type",type); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramType2);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 获得购物车数据
	 */
	public static List<BuycarData> getBuycarData()
	{
		sleep();
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","buycarlistdata"); 
		Parameter paramId=new Parameter("usertype",MyApp.LOGINUSERTYPE); 
		Parameter paramType2=new Parameter("userid",MyApp.person.getId()); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramType2);
		String result = "[{\"id\":\"1\",\"path\":\"http://www.fda.com/fda/a.jpg\",\"name\":\"北京皇家酒店\"," +
				"\"text\":\"商务标间\",\"num\":\"2\",\"price\":\"420\"},"
				+ "{\"id\":\"2\",\"path\":\"http://www.fda.com/fda/a.jpg\",\"name\":\"城门老火锅\","
				+ "\"text\":\"6-8人套餐\",\"num\":\"1\",\"price\":\"210\"},{\"id\":\"3\",\"path\":\"http://www.fda.com/fda/d.jpg\","
						+ "\"name\":\"店铺名称\",\"text\":\"商品名称\",\"num\":\"1\",\"price\":\"210\"}]";
		List<BuycarData> datas = JSON.parseArray(result, BuycarData.class);
		return datas;
	}
	
	/*
	 * 新消息提醒
	 */
	public static List<MyMessage> getMyMessage() throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","getmymessage"); 
		// The user type is sent under usertype and the person id under userid. MyApp.person must
		// already be set.
		Parameter paramId=new Parameter("usertype",MyApp.LOGINUSERTYPE); 
		Parameter paramType2=new Parameter("userid",MyApp.person.getId()); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramType2);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		List<MyMessage> messages = JSON.parseArray(result, MyMessage.class);
		return messages;
	}
	
	/*
	 * 收藏功能
	 */
	public static String collection(String id,String type,String typeclass) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","favorite"); 
		// The person id is read without an ISLOGIN check. type is sent under "ad" and typeclass
		// under "type".
		Parameter paramId=new Parameter("userid",MyApp.person.getId()); 
		Parameter paramType2=new Parameter("id",id); 
		Parameter paramType3=new Parameter("ad",type); 
		Parameter paramType4=new Parameter("type",typeclass); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramType2);
		params.add(paramType3);
		params.add(paramType4);
		// The raw reply text is returned unparsed, so the caller has to read any status from it.
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		return result;
	}
	/*
	 * 得到收藏列表数据
	 */
	public static List<Collection> getMyCollection(int type) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","favoritelist3"); 
		Parameter paramId=new Parameter("userid",MyApp.person.getId()); 
		// The collection type is an int and is sent as text, e.g. 2 as "2".
		Parameter paramtype=new Parameter("type",type+""); 
		params.add(paramType);
		params.add(paramId);
		params.add(paramtype);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply must be a JSON array of Collection entries.
		List<Collection> collections = JSON.parseArray(result, Collection.class);
		return collections;
	}
	
	/*
	 * 得到资讯列表的数据
	 */
	public static List<ZiXunListBean> getZiXunTwoListData(int type,
			int currentPage, String id) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "getzxdata");
		Parameter paramTomcat = new Parameter("id", id);
		Parameter paramcurrentPage = new Parameter("pager", currentPage+"");
		// type and currentPage are ints and are sent as decimal strings.
		Parameter paramtype = new Parameter("type", type+"");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		
		// The coordinates are added first, then the action, type, id and page.
		params.add(paramX);
		params.add(paramY);
		params.add(paramType);
		params.add(paramtype);
		params.add(paramTomcat);
		params.add(paramcurrentPage);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<ZiXunListBean> datas = JSON.parseArray(result, ZiXunListBean.class);
		return datas;
	}
	
	/*
	 * 得到资讯列表的数据
	 */
	public static List<ZiXunListBean> getZiXunTwoListSearchData(String key,int type,
			int currentPage, String id) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "getzxsearchdata");
		Parameter paramTomcat = new Parameter("id", id);
		// The search text is sent under "search", in addition to the fields sent by
		// getZiXunTwoListData.
		Parameter paramSearch = new Parameter("search", key);
		Parameter paramcurrentPage = new Parameter("pager", currentPage+"");
		Parameter paramtype = new Parameter("type", type+"");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		
		params.add(paramX);
		params.add(paramY);
		params.add(paramSearch);
		params.add(paramType);
		params.add(paramtype);
		params.add(paramTomcat);
		params.add(paramcurrentPage);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Nothing is logged. The reply maps onto ZiXunListBean, just as the non-search list does.
		List<ZiXunListBean> datas = JSON.parseArray(result, ZiXunListBean.class);
		return datas;
	}

	/*
	 * 导游攻略的显示列表
	 */
	public static List<ZiXunTitckBean> getZiXunGridData(String type,int currentPage
			,String id,String searchString) throws Exception{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramPager = new Parameter("pager", currentPage+"");
		// The caller's type becomes the actiontype value.
		Parameter paramType = new Parameter("actiontype", type);
		Parameter paramId = new Parameter("id", id);
		// The search parameter is added only for the getzxtravelsearchdata action, and it is
		// placed first. type must not be null, or equals throws.
		if(type.equals("getzxtravelsearchdata"))
		{
			Parameter paramSearchKey = new Parameter("search", searchString);
			params.add(paramSearchKey);
		}
		params.add(paramType);
		params.add(paramPager);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply must be a JSON array of ZiXunTitckBean entries.
		List<ZiXunTitckBean> datas = JSON.parseArray(result,
				ZiXunTitckBean.class);
		return datas;
	}
	
	/*
	 * 获得资讯详情
	 */
	public static ZiXunDetailBean getZiXunDetailScenic(String id) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "getzxscenic");
		Parameter paramId = new Parameter("id", id);
		Parameter paramUid;
		// These detail calls send the user id under uid instead of userid. It is empty when no one
		// is logged in.
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// Only the reply is logged here.
		Log(result,null);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	
	/*
	 * 获得资讯详情
	 * */
	public static ZiXunDetailBean getZiXunDetailFood(String id) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		// Same request shape as getZiXunDetailScenic under the action getzxfood. Nothing is
		// logged.
		Parameter paramType = new Parameter("actiontype", "getzxfood");
		Parameter paramId = new Parameter("id", id);
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	
	/*
	 * 得到演出详情
	 * */
	public static ZiXunDetailBean getZiXunDetailYanChu(String ida) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		// Same request shape as getZiXunDetailScenic under the action getzxyanchu.
		Parameter paramType = new Parameter("actiontype", "getzxyanchu");
		Parameter paramId = new Parameter("id", ida);
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	

	/*
	 * 得到酒店详情
	 * */
	public static ZiXunDetailBean getZiXunDetailHotel(String ida) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		// Same request shape as getZiXunDetailScenic under the action getzxhotel. The reply maps
		// onto ZiXunDetailBean, not HotelAll.
		Parameter paramType = new Parameter("actiontype", "getzxhotel");
		Parameter paramId = new Parameter("id", ida);
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	
	/*
	 * 得到体闲详情
	 * */
	public static ZiXunDetailBean getZiXunDetailLeisure(String ida) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		// Same request shape as getZiXunDetailScenic under the action getzxleisure.
		Parameter paramType = new Parameter("actiontype", "getzxleisure");
		Parameter paramId = new Parameter("id", ida);
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	
	/*
	 * 得到购物详情
	 * */
	public static ZiXunDetailBean getZiXunDetailShopping(String ida) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		// Same request shape as getZiXunDetailScenic under the action getzxshopping.
		Parameter paramType = new Parameter("actiontype", "getzxshopping");
		Parameter paramId = new Parameter("id", ida);
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		Parameter paramX = new Parameter("locationx",
				MyApp.amaplatlng.longitude + "");
		Parameter paramY = new Parameter("locationy",
				MyApp.amaplatlng.latitude + "");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		params.add(paramX);
		params.add(paramY);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	
	/*
	 * 得到旅游线路详情
	 * */
	public static ZiXunDetailBean getZiXunDetailTravelRouter(String ida) throws Exception
	{		
		List<Parameter> params = new ArrayList<Parameter>();
		// Unlike the other getzx detail calls, this one sends no coordinates, only the action, id
		// and uid.
		Parameter paramType = new Parameter("actiontype", "getzxtravelroute");
		Parameter paramId = new Parameter("id", ida);
		Parameter paramUid;
		if(MyApp.ISLOGIN)
			 paramUid=new Parameter("uid",MyApp.person.getId());
		else
			paramUid=new Parameter("uid","");
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		ZiXunDetailBean detailBean = JSON.parseObject(result, ZiXunDetailBean.class);
		return detailBean;
	}
	
	/*
	 * 资讯点赞功能
	 * */
	public static String sendZxzLike(String zxid, String givegood)
			throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "zxzlike");
		Parameter paramId = new Parameter("id", zxid);
		// The givegood argument is sent under the key "type". No user id is sent.
		Parameter paramUid = new Parameter("type", givegood);
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 资讯标记为喜欢
	 * */
	public static String sendZxzFavor(String type, String zxid,String cleantype)
			throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "zxzfavorite");
		Parameter paramId = new Parameter("id", zxid);
		// type is sent under "ad" and cleantype under "type". uid is read from MyApp.person
		// without an ISLOGIN check.
		Parameter paramAd=new Parameter("ad",type);
		Parameter paramUid = new Parameter("uid", MyApp.person.getId());
		Parameter paramSourceType = new Parameter("type", cleantype);
		params.add(paramType);
		params.add(paramId);
		params.add(paramAd);
		params.add(paramUid);
		params.add(paramSourceType);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 资讯下单
	 * */
	public static String sendZxzOrder(String peoplenum,String paytype,String pname,
			String name,String phone,String num,String price,String comedate,
			String godate,String cometime,String invoice) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "zxzpay");
		Parameter paramId = new Parameter("paytype", paytype);
		// The item being ordered is identified by MyApp.zxzordertype and MyApp.zxzorderid, which
		// the caller must set beforehand. The arguments only describe the booking.
		Parameter paramType2 = new Parameter("type", MyApp.zxzordertype);
		Parameter paramId2 = new Parameter("id", MyApp.zxzorderid);
		// The peoplenum argument is sent under the key "pid".
		Parameter paramPid = new Parameter("pid", peoplenum);
		Parameter paramUid = new Parameter("uid", MyApp.person.getId());
		Parameter paramUPname = new Parameter("pname", pname);
		Parameter paramUName = new Parameter("name", name);
		Parameter paramPhone = new Parameter("phone", phone);
		Parameter paramPrice = new Parameter("price", price);
		Parameter paramNum = new Parameter("num", num);
		Parameter paramComeDate = new Parameter("comedate", comedate);
		Parameter paramGoDate = new Parameter("godate", godate);
		Parameter paramComeTime = new Parameter("cometime", cometime);
		Parameter paramInvoice = new Parameter("invoice", invoice);
		params.add(paramType);
		params.add(paramId2);
		params.add(paramUid);
		params.add(paramPid);
		params.add(paramType2);
		params.add(paramId);
		params.add(paramUPname);
		params.add(paramUName);
		params.add(paramPhone);
		params.add(paramPrice);
		params.add(paramNum);
		params.add(paramComeDate);
		params.add(paramGoDate);
		params.add(paramComeTime);
		params.add(paramInvoice);
		// The whole order is logged before posting, including the contact name and phone.
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	
	/*
	 * 获取订单的数据
	 * */
	public static List<OrderDataTwo> getOrderData(String type,String time,int currentPage) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "orderlistdata2");
		// The person id is sent under uid; type and time filter the list, and currentPage is sent
		// as text.
		Parameter paramId = new Parameter("uid", MyApp.person.getId());
		Parameter paramType2 = new Parameter("type", type);
		Parameter paramTime = new Parameter("time", time);
		Parameter paramPager = new Parameter("pager", currentPage+"");
		params.add(paramType);
		params.add(paramId);
		params.add(paramType2);
		params.add(paramTime);
		params.add(paramPager);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// The reply must be a JSON array of OrderDataTwo entries.
		List<OrderDataTwo> detail = JSON.parseArray(result, OrderDataTwo.class);
		return detail;
	}
	/*
	 * 得到订单的详细数据
	 * */
	public static OrderDetailTwo getOrderDetail2(String orderid) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "orderdetail2");
		// Only the order id is sent; no user id or type is included.
		Parameter paramId = new Parameter("id", orderid);
		params.add(paramType);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		OrderDetailTwo detail = JSON.parseObject(result, OrderDetailTwo.class);
		return detail;
	}
	
	/*
	 * 删除收藏
	 * */
	public static String deletcollection(String idss) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "datelefavorite2");
		// idss is passed through as a single ids value, together with the person id.
		Parameter paramId = new Parameter("ids", idss);
		Parameter paramUid = new Parameter("userid", MyApp.person.getId());
		params.add(paramType);
		params.add(paramId);
		params.add(paramUid);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		// Only the status field is returned.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}
	/**
	 * 删除订单
	 * */
	public static String delOrder(String orderId) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "datelefavorite2");
		Parameter paramId = new Parameter("id", orderId);
		params.add(paramType);
		params.add(paramId);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		// Returns the reply's del field rather than status. A reply without that key gives null.
		String del = json.getString("del");
		return del;
	}
	
	/*
	 * 得到地图左侧的列表
	 * */
	public static List<PopType> getPopLeft(double x,double y,String city,String km)throws Exception
	{
		// Writes the raw inputs to the Android log with no separators. x 1.5, y 2.5 and city "c"
		// appear as the prefix followed by "1.52.5c".
		Log.i("getPopLeft", "进入此方法"+""+x+y+city);
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "Channel");
		Parameter paramX = new Parameter("locationx", Double.toString(x));
		Parameter paramY = new Parameter("locationy", Double.toString(y));
		Parameter paramCity = new Parameter("city", city);
		// The search radius km comes from the caller, whereas getMapDataJson2 always sends "5".
		Parameter paramKm = new Parameter("km", km);
		params.add(paramType);
		params.add(paramX);
		params.add(paramY);
		params.add(paramCity);
		params.add(paramKm);
		Log.i("getPopLeft", "进入此方法");
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log.i("getPopLeft", result);
		Log(result, params);
		List<PopType> data = new ArrayList<PopType>();
		// Parsed with org.json instead of fastjson. The reply must be an array, and each element
		// must have Id, Name, Number and ParentId with that exact capitalisation.
		JSONArray jsonArray = new JSONArray(result);
		for(int i=0;i<jsonArray.length();i++)
		{
			PopType popType = new PopType();
			// org.json's getString and getInt throw JSONException when a key is missing, so one
			// incomplete element aborts the whole list.
			JSONObject json = jsonArray.getJSONObject(i);
			popType.setId(json.getString("Id"));
			popType.setName(json.getString("Name"));
			popType.setNumber(json.getString("Number"));
			// ParentId is read with getInt, so its value must be a number or a numeric string.
			popType.setParentid(json.getInt("ParentId"));
			data.add(popType);
		}
		return data;
	}
	
	/*
	 * 得到地图上搜索的内容
	 * */
	public static List<GeneralItem> getSearchJson2(Double latitude,Double longitude,String key) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","MapForApp"); 
		Parameter paramLatitude=new Parameter("locationx",Double.toString(latitude)); 
		Parameter paramLongitude=new Parameter("locationy",Double.toString(longitude));  
		// The city is MyApp.amapcity, not the selected checkcityid.
		Parameter paramCity=new Parameter("city",MyApp.amapcity);
		Parameter paramKey=new Parameter("key",key);
		params.add(paramType);
		params.add(paramLatitude);
		params.add(paramLongitude);
		params.add(paramCity);
		params.add(paramKey);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		// An empty result array becomes null, so callers have to test for null rather than for
		// size 0.
		if(datas.size()==0)
			datas = null;
		return datas;
	}	
	
	/*
	 * 得到主地图附近列表
	 */
	public static List<GeneralItem> getMapDataJson2(Double x,Double y,String id,String type) throws Exception
	{
		List<Parameter> params= new ArrayList<Parameter>();
		Parameter paramType=new Parameter("actiontype","getmapdata"); 
		Parameter paramLatitude=new Parameter("locationx",Double.toString(x)); 
		Parameter paramLongitude=new Parameter("locationy",Double.toString(y));
		Parameter paramId = new Parameter("parentId", id);
		Parameter paramType2 = new Parameter("typename", type);
		// The radius is always sent as "5". The parent id and type name narrow the results.
		Parameter paramKm = new Parameter("km", "5");
		params.add(paramType);
		params.add(paramLatitude);
		params.add(paramLongitude);
		params.add(paramId);
		params.add(paramType2);
		params.add(paramKm);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, params);
		List<GeneralItem> datas = JSON.parseArray(result, GeneralItem.class);
		return datas;
	}
	
	/*
	 * 发票快递
	 * */
	public static String sendFaPiao(String personName,String address,String name,String phone)throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "receipt");
		// The person name is sent under the key Invoicetitle, with the address and the contact
		// name and phone.
		Parameter paramPerson = new Parameter("Invoicetitle", personName);
		Parameter paramAddress = new Parameter("address", address);
		Parameter paramName = new Parameter("name", name);
		Parameter paramPhone = new Parameter("phone", phone);
		params.add(paramType);
		params.add(paramPerson);
		params.add(paramAddress);
		params.add(paramName);
		params.add(paramPhone);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		Log(result, null);
		// Only the status field is returned. The request is logged before the post and the reply
		// after it.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
		String status = json.getString("status");
		return status;
	}

	/*
	 * 得到可预订的日期
	 * */
	public static List<CalendarDemo> sendCalendar(String type, String id) throws Exception {
		List<Parameter> params = new ArrayList<Parameter>();
		// type and id identify the item whose bookable dates are requested.
		Parameter paramType = new Parameter("actiontype", "calendar");
		Parameter paramPerson = new Parameter("type", type);
		Parameter paramAddress = new Parameter("id", id);
		params.add(paramType);
		params.add(paramPerson);
		params.add(paramAddress);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The reply is not logged and must be a JSON array of CalendarDemo entries.
		List<CalendarDemo> data = JSON.parseArray(result, CalendarDemo.class);
		return data;
	}
	/*
	 * 裁判员状态显示
	 * */
	public static String sendReferee(String name,String id,String version)throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "referee");
		// The name, id and version are sent under refereeName, refereeID and refereeVersion.
		Parameter paramPerson = new Parameter("refereeName", name);
		Parameter paramAddress = new Parameter("refereeID", id);
		Parameter paramMotion = new Parameter("refereeVersion", version);
		params.add(paramType);
		params.add(paramPerson);
		params.add(paramAddress);
		params.add(paramMotion);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The raw reply text is returned unparsed.
		return result;
	}
	/*
	 * 专享定制
	 * */
	public static String sendOrder(String name,String phone,String number,String text) throws Exception
	{
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter paramType = new Parameter("actiontype", "specialOrder");
		Parameter paramPerson = new Parameter("name", name);
		Parameter paramAddress = new Parameter("phone", phone);
		Parameter paramMotion = new Parameter("number", number);
		// The free-text note is sent under "remarks"; number is sent as given.
		Parameter paramTest = new Parameter("remarks", text);
		params.add(paramType);
		params.add(paramPerson);
		params.add(paramAddress);
		params.add(paramMotion);
		params.add(paramTest);
		Log(null, params);
		String result = UtilHttp.Post("http://api.travelapp.example/androidapp/AndroidService.ashx", params);
		// The raw reply is returned unparsed, so the caller has to read any status from it.
		return result;
	}
}
