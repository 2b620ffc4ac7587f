/*
 * Seven text fields with getters and setters, stored and returned unchanged: price and num stay
 * strings and must be parsed before any sum, and no format is enforced on time.
 */
package com.raltaro.cplatform.bean;

/**
 * 订单详情实体(资讯站)
 */
public class OrderDetailTwo {
	private String name, num, person, phone, price, status, time;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getPerson() { return person; }
	public void setPerson(String person) { this.person = person; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
