/*
 * Name and coordinates are readable but have no setters, so values arrive only through reflection;
 * unset coordinates read 0.0.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 地图店铺实体
 */
public class Shops implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private double positionx, positiony;

	public String getName() { return name; }
	public double getPositionx() { return positionx; }
	public double getPositiony() { return positiony; }
}
