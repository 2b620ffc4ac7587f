/*
 * Same shape as FoodOrder, with image, texta and textb and plain accessors, but it is not
 * Serializable, so it cannot be passed where Serializable is required.
 */
package com.raltaro.cplatform.bean;

/**
 * 购物实体
 */
public class Shopping {
	private String image;
	private String texta;
	private String textb;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getTexta() {
		return texta;
	}
	public void setTexta(String texta) {
		this.texta = texta;
	}
	public String getTextb() {
		return textb;
	}
	public void setTextb(String textb) {
		this.textb = textb;
	}
	
}
