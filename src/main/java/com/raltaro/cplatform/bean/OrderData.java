/*
 * Holds one order row as seven text fields with getters and setters; setters store the given value
 * without checks, so null or blank values pass straight through.
 */
package com.raltaro.cplatform.bean;

/**
 * 订单实体
 */
public class OrderData {
	/**
	 * price and num are strings, so a total such as price 12.5 times num 2 giving 25.0 needs both
	 * parsed first; ordertime is also plain text.
	 */
	private String name, num, ordernum, ordertime, price, status, typeid;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getOrdernum() { return ordernum; }
	public void setOrdernum(String ordernum) { this.ordernum = ordernum; }
	public String getOrdertime() { return ordertime; }
	public void setOrdertime(String ordertime) { this.ordertime = ordertime; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getTypeid() { return typeid; }
	public void setTypeid(String typeid) { this.typeid = typeid; }
}
