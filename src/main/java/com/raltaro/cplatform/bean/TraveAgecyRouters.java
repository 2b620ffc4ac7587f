/*
 * Holds an id, name and price as strings with getters and setters; TraveAgecyAll keeps a list of
 * these.
 */
package com.raltaro.cplatform.bean;

/**
 * 旅行社线路实体
 */
public class TraveAgecyRouters {
	private String id, name, price;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
}
