/*
 * Serializable page data made of an id, a list of WeatherAreaArea areas and a list of IndexBean0
 * paths; WeatherArea carries the same three fields plus id2.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 *主页bean
 *
 */
public class IndexBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private List<WeatherAreaArea> areaAreas;
	private String id;
	private List<IndexBean0> paths;
	
	public List<WeatherAreaArea> getAreaAreas() {
		return areaAreas;
	}
	public void setAreaAreas(List<WeatherAreaArea> areaAreas) {
		this.areaAreas = areaAreas;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<IndexBean0> getPaths() {
		return paths;
	}
	public void setPaths(List<IndexBean0> paths) {
		this.paths = paths;
	}	
	
}
