/*
 * Holds one route detail as fourteen text fields with getters and setters and no logic; every
 * value is stored and returned unchanged, and each reads null until set.
 */
package com.raltaro.cplatform.bean;

/**
 * 旅游线路详情实体
 */
public class TravelRouterDetail {
	/**
	 * iscollect is a string, unlike ZiXunDetailBean's boolean iscollection, so a check here must
	 * compare text; likenum and price also need parsing before arithmetic.
	 */
	private String address, business, businessid, iscollect, likenum, luxian, name, phone, price, priceshuo, topimage, traffic, xingchen, yuding;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	/**
	 * business and businessid are separate fields; setting one does not fill the other, so code
	 * that needs the id must read businessid.
	 */
	public String getBusiness() { return business; }
	public void setBusiness(String business) { this.business = business; }
	public String getBusinessid() { return businessid; }
	public void setBusinessid(String businessid) { this.businessid = businessid; }
	public String getIscollect() { return iscollect; }
	public void setIscollect(String iscollect) { this.iscollect = iscollect; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getLuxian() { return luxian; }
	public void setLuxian(String luxian) { this.luxian = luxian; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	/**
	 * priceshuo is stored beside price and is independent of it; neither is derived from the
	 * other.
	 */
	public String getPriceshuo() { return priceshuo; }
	public void setPriceshuo(String priceshuo) { this.priceshuo = priceshuo; }
	public String getTopimage() { return topimage; }
	public void setTopimage(String topimage) { this.topimage = topimage; }
	public String getTraffic() { return traffic; }
	public void setTraffic(String traffic) { this.traffic = traffic; }
	public String getXingchen() { return xingchen; }
	public void setXingchen(String xingchen) { this.xingchen = xingchen; }
	public String getYuding() { return yuding; }
	public void setYuding(String yuding) { this.yuding = yuding; }
}
