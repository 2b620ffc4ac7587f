/*
 * Immutable name and value pair; UtilHttp.Post URL-encodes both and sends a null value as empty.
 */
package com.raltaro.cplatform.http;

/**
 * One form field of a POST request.
 */
public class Parameter {
	private String name, value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }
	public String getValue() { return value; }
}
