/*
 * Serializable trio of data, price and state strings with getters and setters; nothing is parsed,
 * so price must be converted before arithmetic and state compared as text.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 线路团期实体
 */
public class TravelRouterDetailXianData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String data, price, state;

	public String getData() { return data; }
	public void setData(String data) { this.data = data; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
}
