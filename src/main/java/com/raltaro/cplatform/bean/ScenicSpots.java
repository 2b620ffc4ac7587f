/*
 * Serializable trio of image, text and title strings with getters and setters; ScenicAll keeps a
 * list of these in its tese field.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 景区景点实体
 */
public class ScenicSpots implements Serializable {
	private static final long serialVersionUID = 1L;
	private String image, text, title;

	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
