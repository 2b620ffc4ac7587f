/*
 * Holds one app listing: the boolean flags isguanfang and isyouzhi, and the string fields name,
 * pathdown, pathimage, size, start, text and times, all read through getters.
 */
package com.raltaro.cplatform.bean;

/**
 * 应用下载实体
 */
public class DownApp {
	private boolean isguanfang, isyouzhi;
	private String name, pathdown, pathimage, size, start, text, times;

	public boolean getIsguanfang() { return isguanfang; }
	public boolean getIsyouzhi() { return isyouzhi; }
	public String getName() { return name; }
	public String getPathdown() { return pathdown; }
	public String getPathimage() { return pathimage; }
	public String getSize() { return size; }
	public String getStart() { return start; }
	public String getText() { return text; }
	public String getTimes() { return times; }
}
