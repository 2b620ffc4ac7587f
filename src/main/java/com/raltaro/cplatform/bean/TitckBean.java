/*
 * Serializable ticket record built in one step by a fifteen-argument constructor; every field is a
 * String with a plain getter and setter. The class declares no no-argument constructor, so every
 * instance comes from the fifteen-argument one.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 景点门票实体
 */
public class TitckBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String spotid;
	private String productid;
	private String tid;
	private String name;
	/**
	 * pricea/priceb and timea/timeb are paired Strings; nothing here compares or parses them.
	 */
	private String pricea;
	private String priceb;
	private String timea;
	private String timeb;
	/**
	 * Seven text fields are declared on one line, and the constructor takes them in this same
	 * order after timeb. Swapping two String arguments therefore compiles without error but stores
	 * the wrong text.
	 */
	private String text,textpricea,textprice,textfanga,textfang,texttiaoa,texttiao;
	
	/**
	 * Arguments are assigned in declaration order. For example, new TitckBean(s, p, t, n, pa, pb,
	 * ta, tb, ...) sets spotid=s, productid=p, tid=t, name=n, pricea=pa, priceb=pb, timea=ta and
	 * timeb=tb. Every value is stored as given, with no null or format checks.
	 */
	public TitckBean(String spotid, String productid, String tid, String name,
			String pricea, String priceb, String timea, String timeb,
			String text,String textpricea,String textprice,String textfanga,String textfang,String texttiaoa,String texttiao) {
		super();
		this.spotid = spotid;
		this.productid = productid;
		this.tid = tid;
		this.name = name;
		this.pricea = pricea;
		this.priceb = priceb;
		this.timea = timea;
		this.timeb = timeb;
		this.text = text;
		this.textpricea = textpricea;
		this.textprice = textprice;
		this.textfanga = textfanga;
		this.textfang = textfang;
		this.texttiaoa = texttiaoa;
		this.texttiao = texttiao;
	}


	public String getTextpricea() {
		return textpricea;
	}



	public void setTextpricea(String textpricea) {
		this.textpricea = textpricea;
	}



	public String getTextfanga() {
		return textfanga;
	}


	public void setTextfanga(String textfanga) {
		this.textfanga = textfanga;
	}


	public String getTexttiaoa() {
		return texttiaoa;
	}


	public void setTexttiaoa(String texttiaoa) {
		this.texttiaoa = texttiaoa;
	}


	public String getTextprice() {
		return textprice;
	}


	public void setTextprice(String textprice) {
		this.textprice = textprice;
	}


	public String getTextfang() {
		return textfang;
	}


	public void setTextfang(String textfang) {
		this.textfang = textfang;
	}


	public String getTexttiao() {
		return texttiao;
	}


	public void setTexttiao(String texttiao) {
		this.texttiao = texttiao;
	}


	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getSpotid() {
		return spotid;
	}
	public void setSpotid(String spotid) {
		this.spotid = spotid;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPricea() {
		return pricea;
	}
	public void setPricea(String pricea) {
		this.pricea = pricea;
	}
	public String getPriceb() {
		return priceb;
	}
	public void setPriceb(String priceb) {
		this.priceb = priceb;
	}
	public String getTimea() {
		return timea;
	}
	public void setTimea(String timea) {
		this.timea = timea;
	}
	public String getTimeb() {
		return timeb;
	}
	public void setTimeb(String timeb) {
		this.timeb = timeb;
	}
	
}
