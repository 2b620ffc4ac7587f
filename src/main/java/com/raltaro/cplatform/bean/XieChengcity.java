/*
 * Code and name are readable through getters but have no setters, so they stay null otherwise.
 */
package com.raltaro.cplatform.bean;

/**
 * 携程城市实体 (gson fills the fields)
 */
public class XieChengcity {
	private String cityCode, cityName;

	public String getCityCode() { return cityCode; }
	public String getCityName() { return cityName; }
}
