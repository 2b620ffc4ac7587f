/*
 * Holds one detail record as plain fields with getters and setters and no logic, so each getter
 * returns exactly what its setter last stored.
 */
package com.raltaro.cplatform.bean;

/**
 * 休闲娱乐详情实体
 */
public class LeisureDetail {
	/**
	 * Every field here is text, so counts and distances such as likenum and distance must be
	 * parsed before any arithmetic, and an unset field reads as null.
	 */
	private String address, distance, iscollect, likenum, name, phone, text, topimage, type;
	/**
	 * Coordinates are primitive doubles, so an unset position reads as 0.0 rather than null, and a
	 * real point at 0.0 cannot be told apart from a missing one.
	 */
	private double positionx, positiony;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getIscollect() { return iscollect; }
	public void setIscollect(String iscollect) { this.iscollect = iscollect; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public double getPositionx() { return positionx; }
	public void setPositionx(double positionx) { this.positionx = positionx; }
	public double getPositiony() { return positiony; }
	public void setPositiony(double positiony) { this.positiony = positiony; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTopimage() { return topimage; }
	public void setTopimage(String topimage) { this.topimage = topimage; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
