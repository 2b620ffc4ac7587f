/*
 * Serializable record of an image reference and two text fields, texta and textb, with plain
 * accessors; being Serializable lets it be put into an Intent or Bundle.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 美食订单实体
 */
public class FoodOrder implements Serializable {
	/**
	 * Fixed version id; changing it makes data serialized under the old id fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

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
