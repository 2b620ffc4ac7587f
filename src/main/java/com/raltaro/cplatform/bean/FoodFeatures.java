/*
 * Holds a product's name and image path. ShoppingChanAdapter appends the image path to a host to
 * build the picture's URL.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 特色菜/产品实体
 */
public class FoodFeatures implements Serializable {
	private static final long serialVersionUID = 1L;
	private String image, name;

	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
