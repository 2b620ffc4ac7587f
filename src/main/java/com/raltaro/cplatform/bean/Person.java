/*
 * Holds one user's profile as nine text fields with getters and setters and no logic; every field
 * starts null, and the setters accept any string, including an empty one, without validation.
 */
package com.raltaro.cplatform.bean;

/**
 * 用户实体
 */
public class Person {
	/**
	 * sex and status hold free text; no set of allowed values is enforced here, so callers must
	 * compare against whatever strings the data uses.
	 */
	private String address, borithday, email, header, id, name, phone, sex, status;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getBorithday() { return borithday; }
	public void setBorithday(String borithday) { this.borithday = borithday; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getHeader() { return header; }
	public void setHeader(String header) { this.header = header; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
