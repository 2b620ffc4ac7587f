/*
 * Takes a price string and a list of TitckBean through setters, keeping the list reference as
 * given rather than a copy.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 携程景点价格与门票
 */
public class XiechenBean {
	private String price;
	private List<TitckBean> beans;

	public void setPrice(String price) { this.price = price; }
	public void setBeans(List<TitckBean> beans) { this.beans = beans; }
}
