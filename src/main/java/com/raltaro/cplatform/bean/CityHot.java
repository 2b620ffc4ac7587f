/*
 * Holds a city's id and name, the name being what CitySearchAdapter shows.
 */
package com.raltaro.cplatform.bean;

/**
 * 热门城市实体
 */
public class CityHot {
	private String id, name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
