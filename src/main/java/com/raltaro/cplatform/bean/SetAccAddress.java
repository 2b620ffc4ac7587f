/*
 * Exposes four text fields through getters only; with no setters or constructor, they stay null
 * unless written by reflection.
 */
package com.raltaro.cplatform.bean;

/**
 * 收货地址实体
 */
public class SetAccAddress {
	private String address, ischeck, name, phone;

	public String getAddress() { return address; }
	public String getIscheck() { return ischeck; }
	public String getName() { return name; }
	public String getPhone() { return phone; }
}
