/*
 * Holds one category of the map menu: id, name and number as text, and parentid, where 0 marks a
 * top category that ListAdapater keeps.
 */
package com.raltaro.cplatform.activity;

/**
 * 地图分类菜单项
 */
public class PopType {
	private String id, name, number;
	private int parentid;

	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }
	public int getParentid() { return parentid; }
	public void setParentid(int parentid) { this.parentid = parentid; }
}
