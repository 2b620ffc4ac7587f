/*
 * Holds one detail record: text fields, two double coordinates, a list of ZiXunDetailImage, a list
 * of ZiXunTitckBean and a boolean. Every accessor simply stores or returns its field, lists by
 * reference, so nothing is derived, and each reads null, 0.0 or false until set.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 资讯站详情实体
 */
public class ZiXunDetailBean {
	/**
	 * All fourteen are text; likenum, price and distance need parsing before arithmetic, and
	 * webtext, xingchen and xuzhi are returned exactly as stored.
	 */
	private String address, business, distance, feiyong, likenum, name, phone, price, tese, time, type, webtext, xingchen, xuzhi;
	private List<ZiXunDetailImage> images;
	/**
	 * The underscored names give accessors getPosition_x and setPosition_x, unlike the positionx
	 * spelling of the other beans, so code reading coordinates across beans must use each
	 * spelling.
	 */
	private double position_x, position_y;
	/**
	 * Null until set; the reference passed to the setter is kept, not copied.
	 */
	private List<ZiXunTitckBean> titcks;
	/**
	 * Primitive boolean defaulting to false, unlike the text iscollect of the other detail beans.
	 */
	private boolean iscollection;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getBusiness() { return business; }
	public void setBusiness(String business) { this.business = business; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getFeiyong() { return feiyong; }
	public void setFeiyong(String feiyong) { this.feiyong = feiyong; }
	public List<ZiXunDetailImage> getImages() { return images; }
	public void setImages(List<ZiXunDetailImage> images) { this.images = images; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public double getPosition_x() { return position_x; }
	public void setPosition_x(double position_x) { this.position_x = position_x; }
	public double getPosition_y() { return position_y; }
	public void setPosition_y(double position_y) { this.position_y = position_y; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getTese() { return tese; }
	public void setTese(String tese) { this.tese = tese; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public List<ZiXunTitckBean> getTitcks() { return titcks; }
	public void setTitcks(List<ZiXunTitckBean> titcks) { this.titcks = titcks; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getWebtext() { return webtext; }
	public void setWebtext(String webtext) { this.webtext = webtext; }
	public String getXingchen() { return xingchen; }
	public void setXingchen(String xingchen) { this.xingchen = xingchen; }
	public String getXuzhi() { return xuzhi; }
	public void setXuzhi(String xuzhi) { this.xuzhi = xuzhi; }
	/**
	 * Because the field is named iscollection, the boolean getter becomes isIscollection.
	 */
	public boolean isIscollection() { return iscollection; }
	public void setIscollection(boolean iscollection) { this.iscollection = iscollection; }
}
