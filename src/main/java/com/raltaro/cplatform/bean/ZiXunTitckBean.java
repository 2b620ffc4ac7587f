/*
 * Serializable record of seven text fields with getters and setters, so an instance can travel in
 * a Bundle or Intent extra.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 资讯站门票实体
 */
public class ZiXunTitckBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * info and infos, and name and titckname, are separate fields; each accessor touches only its
	 * own, so filling one leaves the other null.
	 */
	private String id, image, info, infos, name, price, titckname;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getInfo() { return info; }
	public void setInfo(String info) { this.info = info; }
	public String getInfos() { return infos; }
	public void setInfos(String infos) { this.infos = infos; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getTitckname() { return titckname; }
	public void setTitckname(String titckname) { this.titckname = titckname; }
}
