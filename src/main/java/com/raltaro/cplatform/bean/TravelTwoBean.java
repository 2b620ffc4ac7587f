/*
 * Serializable list item with nine text fields and plain getters and setters; being Serializable,
 * a whole instance can be passed in a Bundle or Intent extra.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 旅游线路/旅行社列表实体
 */
public class TravelTwoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * type is text, so callers branch by comparing strings; distance and price are also text and
	 * sort as strings unless parsed, so "10" would come before "9".
	 */
	private String address, bid, distance, id, imagepath, name, phone, price, type;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getBid() { return bid; }
	public void setBid(String bid) { this.bid = bid; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImagepath() { return imagepath; }
	public void setImagepath(String imagepath) { this.imagepath = imagepath; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
