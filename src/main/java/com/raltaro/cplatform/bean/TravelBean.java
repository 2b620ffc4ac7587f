/*
 * Serializable pair of lists: TravelTwoBean entries in datalist and WeatherAreaArea entries in
 * classtype. It is the same layout DataList uses with GeneralItem, and both lists start null.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游记二级展示页面（六个模块）
 */
public class TravelBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TravelTwoBean> datalist;
	private List<WeatherAreaArea> classtype;
	
	public List<WeatherAreaArea> getClasstype() {
		return classtype;
	}

	public void setClasstype(List<WeatherAreaArea> classtype) {
		this.classtype = classtype;
	}

	public List<TravelTwoBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<TravelTwoBean> datalist) {
		this.datalist = datalist;
	}

}
