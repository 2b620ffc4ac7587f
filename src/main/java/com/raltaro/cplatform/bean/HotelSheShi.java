/*
 * Serializable record of hotel facility text: four sheshi fields plus phone, time, serviceweb,
 * servicehotel and part. Each is a String with a plain getter and setter and no validation, and
 * all start null.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 酒店设施实体
 */
public class HotelSheShi implements Serializable {
	/**
	 * Keep this fixed so that data serialized earlier still deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private String sheshiroom;
	private String sheshifood;
	private String sheshiyule;
	private String sheshihuiyi;
	/**
	 * Phone and time are kept as raw Strings, so any formatting is up to whoever sets or shows
	 * them.
	 */
	private String phone;
	private String time;
	private String serviceweb;
	private String servicehotel;//服务
	/**
	 * part is a free-form String, and nothing here restricts its value.
	 */
	private String part;

	public String getSheshiroom() {
		return sheshiroom;
	}

	public void setSheshiroom(String sheshiroom) {
		this.sheshiroom = sheshiroom;
	}

	public String getSheshifood() {
		return sheshifood;
	}

	public void setSheshifood(String sheshifood) {
		this.sheshifood = sheshifood;
	}

	public String getSheshiyule() {
		return sheshiyule;
	}

	public void setSheshiyule(String sheshiyule) {
		this.sheshiyule = sheshiyule;
	}

	public String getSheshihuiyi() {
		return sheshihuiyi;
	}

	public void setSheshihuiyi(String sheshihuiyi) {
		this.sheshihuiyi = sheshihuiyi;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getServiceweb() {
		return serviceweb;
	}

	public void setServiceweb(String serviceweb) {
		this.serviceweb = serviceweb;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getServicehotel() {
		return servicehotel;
	}

	public void setServicehotel(String servicehotel) {
		this.servicehotel = servicehotel;
	}

}
