/*
 * Detail holder with scalar text fields, two double coordinates and a list of TraveAgecyRouters;
 * setters store each value as given, the list by reference without copying.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 旅行社详情实体
 */
public class TraveAgecyAll {
	/**
	 * iscollect and likenum are text rather than a boolean and a number, so checks compare strings
	 * and counts need parsing; xuke and yewu are free text like the rest.
	 */
	private String address, distance, iscollect, likenum, name, phone, text, topimage, xuke, yewu;
	/**
	 * Primitive doubles default to 0.0, so a missing coordinate looks like a real point at 0.0,
	 * unlike ScenicAll where the same names are strings.
	 */
	private double positionx, positiony;
	/**
	 * Null until setRouters runs; code iterating it should allow for null as well as an empty
	 * list.
	 */
	private List<TraveAgecyRouters> routers;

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
	public List<TraveAgecyRouters> getRouters() { return routers; }
	public void setRouters(List<TraveAgecyRouters> routers) { this.routers = routers; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTopimage() { return topimage; }
	public void setTopimage(String topimage) { this.topimage = topimage; }
	public String getXuke() { return xuke; }
	public void setXuke(String xuke) { this.xuke = xuke; }
	public String getYewu() { return yewu; }
	public void setYewu(String yewu) { this.yewu = yewu; }
}
