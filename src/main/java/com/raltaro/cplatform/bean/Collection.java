/*
 * Holds one saved item as plain strings: address, bid, id, name, path, shopid and type. Nothing is
 * checked or parsed, so each field is exactly what was set, and null until then.
 */
package com.raltaro.cplatform.bean;

/**
 * 我的收藏实体
 */
public class Collection {
	private String address, bid, id, name, path, shopid, type;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getBid() { return bid; }
	public void setBid(String bid) { this.bid = bid; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getShopid() { return shopid; }
	public void setShopid(String shopid) { this.shopid = shopid; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
