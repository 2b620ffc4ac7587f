/*
 * Holds a list of GeneralItem entries with a list of WeatherAreaArea class types; the getters
 * return the stored lists directly, and both start null.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 
 * 特色美食（item）
 * 
 */
public class DataList{
	private List<GeneralItem> datalist;
    private List<WeatherAreaArea> classtype;
	public List<WeatherAreaArea> getClasstype() {
		return classtype;
	}

	public void setClasstype(List<WeatherAreaArea> classtype) {
		this.classtype = classtype;
	}

	public List<GeneralItem> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<GeneralItem> datalist) {
		this.datalist = datalist;
	}
	
	
}
