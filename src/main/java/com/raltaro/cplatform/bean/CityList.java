/*
 * Holds one city-list entry as plain strings: id, letter, name and type, with no parsing or
 * checks.
 */
package com.raltaro.cplatform.bean;

/**
 * 城市列表实体
 */
public class CityList {
	private String id, letter, name, type;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getLetter() { return letter; }
	public void setLetter(String letter) { this.letter = letter; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
