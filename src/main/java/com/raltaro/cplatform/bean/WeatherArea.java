/*
 * Serializable area record with id, id2, a list of IndexBean0 paths and a list of WeatherAreaArea
 * areas. Fields and accessors are interleaved, and areaAreas is declared last, which Java permits.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;
import java.util.List;

/**
 *区域bean
 *
 */
public class WeatherArea implements Serializable {

	private String id;
	public String getId2() {
		return id2;
	}

	public void setId2(String id2) {
		this.id2 = id2;
	}

	private String id2;//第三层
	/**
	 * Fixed at 1L so that data serialized earlier still deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private List<IndexBean0> paths;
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

	public List<WeatherAreaArea> getAreaAreas() {
		return areaAreas;
	}

	public void setAreaAreas(List<WeatherAreaArea> areaAreas) {
		this.areaAreas = areaAreas;
	}

	private List<WeatherAreaArea> areaAreas;

}
