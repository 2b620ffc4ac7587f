/*
 * Serializable route detail holding scalar Strings for ids, name, price, gongying, phone, startend
 * and traffic. It also holds a list of TravelRouterDetailXianData and a list of
 * TravelRouterDetailXianRouters, all with plain accessors.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游记路线详情现线实体
 **/
public class TravelRouterDetailXian implements Serializable {
	private static final long serialVersionUID = 1L;

	private String gongyingid;
	
	/**
	 * price is a String; nothing here parses it, so any number handling happens in the caller.
	 */
	private String id,name,price,gongying,phone;
	
	private String startend,traffic;

	private List<TravelRouterDetailXianData> datas;
	/**
	 * The field and its accessors are spelled roters (getRoters/setRoters), so any code that maps
	 * by property name must use that spelling.
	 */
	private List<TravelRouterDetailXianRouters> roters;
	
	public String getGongyingid() {
		return gongyingid;
	}

	public void setGongyingid(String gongyingid) {
		this.gongyingid = gongyingid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGongying() {
		return gongying;
	}

	public void setGongying(String gongying) {
		this.gongying = gongying;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStartend() {
		return startend;
	}

	public void setStartend(String startend) {
		this.startend = startend;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public List<TravelRouterDetailXianData> getDatas() {
		return datas;
	}

	public void setDatas(List<TravelRouterDetailXianData> datas) {
		this.datas = datas;
	}

	public List<TravelRouterDetailXianRouters> getRoters() {
		return roters;
	}

	public void setRoters(List<TravelRouterDetailXianRouters> roters) {
		this.roters = roters;
	}

}
