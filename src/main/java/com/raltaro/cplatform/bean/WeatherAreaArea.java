/*
 * Serializable id and name pair with getters and setters, both text and null until set.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 区域实体
 */
public class WeatherAreaArea implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id, name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
