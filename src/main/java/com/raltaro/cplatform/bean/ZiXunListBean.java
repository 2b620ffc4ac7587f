/*
 * List item with eight text fields and plain getters and setters, each null until set.
 */
package com.raltaro.cplatform.bean;

/**
 * 资讯站列表实体
 */
public class ZiXunListBean {
	/**
	 * id and price are text, so they compare as strings; phoneortime is a single field, and
	 * nothing here records which kind of value it holds.
	 */
	private String address, distance, id, image, name, phoneortime, price, type;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhoneortime() { return phoneortime; }
	public void setPhoneortime(String phoneortime) { this.phoneortime = phoneortime; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
