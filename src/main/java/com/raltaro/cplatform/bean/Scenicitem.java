/*
 * Serializable record that serves as the element type of both ScenicAll's around and titcks lists,
 * so one class carries the fields for both, and any given instance may leave many of them null.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 景区门票/周边实体
 */
public class Scenicitem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All identifiers (bid, id, productid, sceneryId, spotid, tid) and both prices are text; price
	 * and priceold are independent, so a difference such as priceold 100 and price 80 giving 20
	 * needs both parsed.
	 */
	private String address, bid, distance, id, image, name, phone, price, priceold, productid, sceneryId, spotid, text, tid, type;
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean cplant;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getBid() { return bid; }
	public void setBid(String bid) { this.bid = bid; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getPriceold() { return priceold; }
	public void setPriceold(String priceold) { this.priceold = priceold; }
	public String getProductid() { return productid; }
	public void setProductid(String productid) { this.productid = productid; }
	public String getSceneryId() { return sceneryId; }
	public void setSceneryId(String sceneryId) { this.sceneryId = sceneryId; }
	public String getSpotid() { return spotid; }
	public void setSpotid(String spotid) { this.spotid = spotid; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	/**
	 * The boolean getter uses the is prefix, giving isCplant and setCplant for the field cplant.
	 */
	public boolean isCplant() { return cplant; }
	public void setCplant(boolean cplant) { this.cplant = cplant; }
}
