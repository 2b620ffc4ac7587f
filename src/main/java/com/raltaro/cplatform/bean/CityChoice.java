/*
 * Holds the two lists used for city selection, hot cities and the full city list, with plain
 * accessors; both lists stay null until they are set.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 城市选择（热门城市与城市列表）
 */
public class CityChoice {
	private List<CityHot> cityhots;
	private List<CityList> citylists;

	public List<CityHot> getCityhots() {
		return cityhots;
	}

	public void setCityhots(List<CityHot> cityhots) {
		this.cityhots = cityhots;
	}

	public List<CityList> getCitylists() {
		return citylists;
	}

	public void setCitylists(List<CityList> citylists) {
		this.citylists = citylists;
	}
	
	
}
