/*
 * Plain holder of six text fields with getters and setters, stored and returned as given with no
 * checks.
 */
package com.raltaro.cplatform.bean;

/**
 * 订单实体(资讯站)
 */
public class OrderDataTwo {
	/**
	 * Names differ from OrderData (orderid and type here, ordernum and typeid there), so code
	 * mapping one to the other must pair them by hand.
	 */
	private String name, num, orderid, price, status, type;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getOrderid() { return orderid; }
	public void setOrderid(String orderid) { this.orderid = orderid; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
