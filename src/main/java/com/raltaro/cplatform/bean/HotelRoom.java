/*
 * Holds one room offer as strings: chuan, hotelid, id, louceng, mianji, name, policyid, price,
 * roomtypeid, type and zaocan. It is Serializable with serialVersionUID 1, so it can be put into
 * an Intent or Bundle.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 酒店房型实体
 */
public class HotelRoom implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The ids are kept as text, and price is text too, so any sum or comparison must parse it
	 * first.
	 */
	private String chuan, hotelid, id, louceng, mianji, name, policyid, price, roomtypeid, type, zaocan;

	public String getChuan() { return chuan; }
	public void setChuan(String chuan) { this.chuan = chuan; }
	public String getHotelid() { return hotelid; }
	public void setHotelid(String hotelid) { this.hotelid = hotelid; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLouceng() { return louceng; }
	public void setLouceng(String louceng) { this.louceng = louceng; }
	public String getMianji() { return mianji; }
	public void setMianji(String mianji) { this.mianji = mianji; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPolicyid() { return policyid; }
	public void setPolicyid(String policyid) { this.policyid = policyid; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getRoomtypeid() { return roomtypeid; }
	public void setRoomtypeid(String roomtypeid) { this.roomtypeid = roomtypeid; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getZaocan() { return zaocan; }
	public void setZaocan(String zaocan) { this.zaocan = zaocan; }
}
