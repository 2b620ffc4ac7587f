/*
 * Holds one order's full detail as twenty-six independent text fields, each with a getter and
 * setter. Nothing is derived, validated or defaulted: a getter returns null until its setter runs
 * and then exactly the last value stored. Any instance may therefore have many fields still null,
 * and readers should check before use.
 */
package com.raltaro.cplatform.bean;

/**
 * 订单详情实体
 */
public class OrderDetail {
	/**
	 * Several fields come in pairs or near-pairs (addressa and addressb, timea and timeb, num and
	 * num2, name and nameproduct, phone and userphone); each accessor touches only its own field,
	 * so setting one never fills the other.
	 */
	private String address, addressa, addressb, baoxian, cangwei, hangbannum, name, nameproduct, num, num2, orderid, ordernum, orderperson, ordertime, person, phone, price, roomname, roomnum, status, timea, timeb, type, username, userphone, zhengjian;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getAddressa() { return addressa; }
	public void setAddressa(String addressa) { this.addressa = addressa; }
	public String getAddressb() { return addressb; }
	public void setAddressb(String addressb) { this.addressb = addressb; }
	public String getBaoxian() { return baoxian; }
	public void setBaoxian(String baoxian) { this.baoxian = baoxian; }
	public String getCangwei() { return cangwei; }
	public void setCangwei(String cangwei) { this.cangwei = cangwei; }
	public String getHangbannum() { return hangbannum; }
	public void setHangbannum(String hangbannum) { this.hangbannum = hangbannum; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNameproduct() { return nameproduct; }
	public void setNameproduct(String nameproduct) { this.nameproduct = nameproduct; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getNum2() { return num2; }
	public void setNum2(String num2) { this.num2 = num2; }
	/**
	 * orderid and ordernum are separate fields; setting one leaves the other unchanged, so code
	 * must read whichever one the data actually filled.
	 */
	public String getOrderid() { return orderid; }
	public void setOrderid(String orderid) { this.orderid = orderid; }
	public String getOrdernum() { return ordernum; }
	public void setOrdernum(String ordernum) { this.ordernum = ordernum; }
	public String getOrderperson() { return orderperson; }
	public void setOrderperson(String orderperson) { this.orderperson = orderperson; }
	public String getOrdertime() { return ordertime; }
	public void setOrdertime(String ordertime) { this.ordertime = ordertime; }
	public String getPerson() { return person; }
	public void setPerson(String person) { this.person = person; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getRoomname() { return roomname; }
	public void setRoomname(String roomname) { this.roomname = roomname; }
	public String getRoomnum() { return roomnum; }
	public void setRoomnum(String roomnum) { this.roomnum = roomnum; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	/**
	 * timea and timeb are kept as text with no check of their order, so any comparison between
	 * them needs both parsed first.
	 */
	public String getTimea() { return timea; }
	public void setTimea(String timea) { this.timea = timea; }
	public String getTimeb() { return timeb; }
	public void setTimeb(String timeb) { this.timeb = timeb; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getUserphone() { return userphone; }
	public void setUserphone(String userphone) { this.userphone = userphone; }
	public String getZhengjian() { return zhengjian; }
	public void setZhengjian(String zhengjian) { this.zhengjian = zhengjian; }
}
