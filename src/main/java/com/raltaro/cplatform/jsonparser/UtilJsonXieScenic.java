/*
 * Sends signed calls to a vacations open API at one fixed host, with UtilHttpXieChen doing the
 * HTTP post. Every call starts from getJsonObj, which adds the account fields, the interface name,
 * a seconds timestamp, and an upper-case MD5 signature made with md5old. It then sets a
 * RequestBody string and sends the envelope as the one RequestJson parameter. getScenicInfo is the
 * call that turns the reply into ticket data, and it lets exceptions reach its caller; the others
 * catch and print them.
 */
package com.raltaro.cplatform.jsonparser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.raltaro.cplatform.bean.TitckBean;
import com.raltaro.cplatform.bean.XiechenBean;
import com.raltaro.cplatform.http.Parameter;
import com.raltaro.cplatform.http.UtilHttpXieChen;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class UtilJsonXieScenic {
	private static String host="http://openapi.ctrip.com/vacations/OpenServer.ashx";
	/**
	 * Builds a new envelope on each call, so the timestamp and signature match the request they go
	 * out with; type is used both as Interface and at the end of the signed string.
	 */
	private static JsonObject getJsonObj(String type){
		JsonObject obj=new JsonObject();
		obj.addProperty("AllianceID", "YOUR_ALLIANCE_ID");
		obj.addProperty("SID", "YOUR_SID");
		obj.addProperty("ProtocolType", "1");
		obj.addProperty("Channel", "Vacations");
		obj.addProperty("Interface", type);
		// Whole seconds by integer division, so 5999 ms gives "5"; the TimeStamp field and the
		// signed string share this one value.
		Long tsLong = System.currentTimeMillis()/1000;
		String temstamp=tsLong.toString();
		obj.addProperty("TimeStamp",temstamp);
		String storeKey="YOUR_API_KEY";
		// signature: upper-case MD5 of timestamp, alliance id, upper-case MD5 of the key, sid and interface name
		String signaturebefore=new StringBuilder(temstamp).append("YOUR_ALLIANCE_ID").append(md5old(storeKey).toUpperCase()).append("YOUR_SID").append(type).toString();
		String signature=md5old(signaturebefore).toUpperCase();
		obj.addProperty("Signature", signature);
		return obj;
	}
	
	/**
	 * Hex-encodes the MD5 of the UTF-8 bytes in lowercase; null or whitespace-only input is handed
	 * back as is, and callers upper-case the hex.
	 */
	private static String md5old(String str) {
		if (str==null||"".equals(str.trim())) {
			return str;
		}
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// 0xFF & byte gives 0..255, and one-digit values get a leading zero, so byte 0x05
			// becomes "05" and byte -16 becomes "f0"; the output is always two characters per
			// byte.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		str=md5StrBuff.toString();
		return str;
	}
	/**
	 * Requests address selectors 1 and 2; a failed post is only printed, and the method returns
	 * normally.
	 */
	public static void XieChena(){
		JsonObject obj=getJsonObj("AddressSelectorInfoSearch");
		String request="{\"AddressSelectorIDs\":[1,2]}";
		// The body is added as a string value, so it is escaped inside the envelope JSON.
		obj.addProperty("RequestBody", request);
		List<Parameter> parameters=new ArrayList<Parameter>();
		String requestjson=obj.toString();
		Parameter actionParameter = new Parameter("RequestJson", requestjson);
		parameters.add(actionParameter);
		String returnJson;
		try {
			returnJson=UtilHttpXieChen.Post(host, parameters);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void getScenicList(){
		List<Parameter> parameters=new ArrayList<Parameter>();
		JsonObject objparent=new JsonObject();
		JsonObject obj=getJsonObj("TicketSenicSpotSearch");
		// Hard-coded search: one keyword, one sale city, page 1 with at most 50 results.
		String requestbody="{"
				+"\"DistributionChannel\":9,\"PagingParameter\":{\"PageIndex\":1,\"PageSize\":50},"
				+"\"SearchParameter\":{\"Keyword\":\"上海\",\"SaleCityID\":2}"
				+"}";
		obj.addProperty("RequestBody", requestbody);
		String requestjson=obj.toString();
		Parameter actionParameter = new Parameter("RequestJson", requestjson);
		parameters.add(actionParameter);
		String returnJson;
		try {
			returnJson=UtilHttpXieChen.Post(host, parameters);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the spot price and a flat list of TitckBean, one per resource across all products,
	 * kept in reply order; any network or parse error is thrown.
	 */
	public static XiechenBean getScenicInfo(String id) throws Exception{
		XiechenBean xiechenBean=new XiechenBean();
		List<TitckBean> beans=new ArrayList<TitckBean>();
		List<Parameter> par=new ArrayList<Parameter>();
		JsonObject objparent=new JsonObject();
		JsonObject obj=getJsonObj("TicketSenicSpotInfo");
		// id is pasted into the array literal, so "42" produces "ID":[42], and the value must be
		// valid JSON there.
		String requestbody="{\"DistributionChannel\":9,\"ID\":["+id+"]}";
		obj.addProperty("RequestBody", requestbody);
		String requestjson=obj.toString();
		Parameter actionParameter = new Parameter("RequestJson", requestjson);
		par.add(actionParameter);
		String returnJson=UtilHttpXieChen.Post(host, par);
		JSONObject objst=JSON.parseObject(returnJson);
		// ResponseBody holds JSON text, so it is parsed again before ScenicSpotList can be read.
		objst=JSON.parseObject(objst.getString("ResponseBody"));
		JSONArray array=JSON.parseArray(objst.getString("ScenicSpotList"));
		// Only element 0 is read, so an empty spot list throws here and the method returns
		// nothing.
		JSONObject scenic=JSON.parseObject(array.get(0).toString());
		String sceid=scenic.getString("ID");
		String scePrice=scenic.getString("Price");
		xiechenBean.setPrice(scePrice);
		JSONArray products=JSON.parseArray(scenic.getString("ProductList"));
		if (products.size()>0) {
			for (int i = 0; i < products.size(); i++) {
				JSONObject inditiyinfoxie=JSON.parseObject(products.get(i).toString());
				JSONObject objbasinxie=JSON.parseObject(inditiyinfoxie.getString("ProductBasicInfo"));
				String productid=objbasinxie.getString("ID");
				JSONArray resources=JSON.parseArray(inditiyinfoxie.getString("ResourceList"));
				if (resources.size()>0) {
					for (int j = 0; j < resources.size(); j++) {
						JSONObject objResource=JSON.parseObject(resources.get(j).toString());
						String neirong=objResource.getString("Description");
						String timea=objResource.getString("AdvanceBookingDays");
						String timeb=objResource.getString("AdvanceBookingTime");
						String ticketid=objResource.getString("ID");
						String ticketname=objResource.getString("Name");
						String price=objResource.getString("Price");
						String oldprice=objResource.getString("MarketPrice");
						String textpricea="";
						String textprice="";
						String textfanga="";
						String textfang="";
						String texttiaoa="";
						String texttiao="";
						// The text fields go in as empty strings; the ids, names, prices, booking
						// times and description come from the reply.
						TitckBean titckBean=new TitckBean(sceid, productid, ticketid, ticketname, oldprice, price, timea,timeb, neirong, textpricea, textprice, textfanga, textfang, texttiaoa, texttiao);
						beans.add(titckBean);
					}
				}
					
			}
		}
		xiechenBean.setBeans(beans);
		return xiechenBean;
	}
	/**
	 * Posts a TicketSearchOrder envelope with an empty RequestBody; exceptions are printed and
	 * swallowed.
	 */
	public static void getBookTickets(String id){
		List<Parameter> parameters=new ArrayList<Parameter>();
		JsonObject objparent=new JsonObject();
		JsonObject obj=getJsonObj("TicketSearchOrder");
		JsonObject objor=new JsonObject();
		objor.addProperty("AllianceId", "YOUR_ALLIANCE_ID");
		String requestbody="";
		obj.addProperty("RequestBody", requestbody);
		String requestjson=obj.toString();
		Parameter actionParameter = new Parameter("RequestJson", requestjson);
		parameters.add(actionParameter);
		String returnJson;
		try {
			returnJson=UtilHttpXieChen.Post(host, parameters);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts a TicketOrderCreateForPrepay_V2 envelope with an empty RequestBody; exceptions are
	 * printed and swallowed.
	 */
	public static void subBookTicket(){
		List<Parameter> parameters=new ArrayList<Parameter>();
		JsonObject objparent=new JsonObject();
		JsonObject obj=getJsonObj("TicketOrderCreateForPrepay_V2");
		String requestbody="";
		obj.addProperty("RequestBody", requestbody);
		String requestjson=obj.toString();
		Parameter actionParameter = new Parameter("RequestJson", requestjson);
		parameters.add(actionParameter);
		String returnJson;
		try {
			returnJson=UtilHttpXieChen.Post(host, parameters);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts a TicketUnsubscribeOrder call with a body of fixed values; exceptions are printed and
	 * swallowed.
	 */
	public static void Backorder(){
		List<Parameter> parameters=new ArrayList<Parameter>();
		JsonObject objparent=new JsonObject();
		JsonObject obj=getJsonObj("TicketUnsubscribeOrder");
		String requestbody="{\"DistributionChannelId\":9,"+"\"OrderId\":\"1196371478\","+"\"Reason\":\"testa\","+"\"Remark\":\"testb\"}";
		obj.addProperty("RequestBody", requestbody);
		String requestjson=obj.toString();
		Parameter actionParameter = new Parameter("RequestJson", requestjson);
		parameters.add(actionParameter);
		String returnJson;
		try {
			returnJson=UtilHttpXieChen.Post(host, parameters);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
