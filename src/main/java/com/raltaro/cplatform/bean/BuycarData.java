/*
 * Holds one shopping-cart entry. name, num, path, price and text are all strings, so any
 * arithmetic on num or price must parse them first.
 */
package com.raltaro.cplatform.bean;

/**
 * 购物车商品实体
 */
public class BuycarData {
	private String name, num, path, price, text;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
