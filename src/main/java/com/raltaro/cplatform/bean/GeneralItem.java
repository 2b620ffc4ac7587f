/*
 * Holds one list entry of any kind: many string fields, two double coordinates and the isopen
 * flag. Equality and hashing look only at id and fromtable, and all other fields are ignored. So
 * two entries with the same id from different tables stay distinct, and a HashSet or contains
 * check treats same-table repeats as one.
 */
package com.raltaro.cplatform.bean;

import java.util.Objects;

/**
 * 通用列表项实体
 */
public class GeneralItem {
	private String address, area, bid, ctripID, distance, foodtype, fromtable, id, imagepath, name, phone, priceticket, start, time, type;
	private double position_x, position_y;
	private boolean isopen;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getBid() { return bid; }
	public void setBid(String bid) { this.bid = bid; }
	public String getCtripID() { return ctripID; }
	public void setCtripID(String ctripID) { this.ctripID = ctripID; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getFoodtype() { return foodtype; }
	public void setFoodtype(String foodtype) { this.foodtype = foodtype; }
	public String getFromtable() { return fromtable; }
	public void setFromtable(String fromtable) { this.fromtable = fromtable; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImagepath() { return imagepath; }
	public void setImagepath(String imagepath) { this.imagepath = imagepath; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public double getPosition_x() { return position_x; }
	public void setPosition_x(double position_x) { this.position_x = position_x; }
	public double getPosition_y() { return position_y; }
	public void setPosition_y(double position_y) { this.position_y = position_y; }
	public String getPriceticket() { return priceticket; }
	public void setPriceticket(String priceticket) { this.priceticket = priceticket; }
	public String getStart() { return start; }
	public void setStart(String start) { this.start = start; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public boolean isIsopen() { return isopen; }
	public void setIsopen(boolean isopen) { this.isopen = isopen; }

	/** The same place (id in its table) is one item, so the map lists drop repeats. */
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check.
		if (!(o instanceof GeneralItem)) return false;
		GeneralItem g = (GeneralItem) o;
		// Objects.equals treats two nulls as equal. For example, two items with a null id and
		// fromtable "hotel" are equal. Items with id "5" from tables "food" and "shop" are not.
		return Objects.equals(id, g.id) && Objects.equals(fromtable, g.fromtable);
	}

	@Override
	public int hashCode() { return Objects.hash(id, fromtable); }
}
