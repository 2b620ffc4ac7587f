// Stand-in for the AMap search SDK's GeocodeQuery: a place name to look up in a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String name, city;

	public GeocodeQuery(String name, String city) {
		this.name = name;
		this.city = city;
	}
}
