/*
 * Holds a name and a text. Being Serializable with serialVersionUID 1, it can be put into an
 * Intent or Bundle.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 联系商家实体
 */
public class Contactbusi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name, text;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
