/*
 * Aggregates one detail record: scalar text fields plus three lists, around and titcks of
 * Scenicitem and tese of ScenicSpots. Setters store the list reference as given, not a copy, so a
 * change made through a getter's result is seen by every holder of this object.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 景区详情实体
 */
public class ScenicAll {
	/**
	 * Unlike LeisureDetail and TraveAgecyAll, positionx and positiony are strings here, so they
	 * must be parsed before being used as coordinates, and a missing one is null, not 0.0.
	 */
	private String address, distance, iscollect, likenum, name, positionx, positiony, start, text, timea, timeb, topimage, type;
	/**
	 * around and titcks share the element type Scenicitem, so the same accessors apply to items of
	 * either list; each list is null until its setter runs, not empty.
	 */
	private List<Scenicitem> around, titcks;
	private List<ScenicSpots> tese;

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public List<Scenicitem> getAround() { return around; }
	public void setAround(List<Scenicitem> around) { this.around = around; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getIscollect() { return iscollect; }
	public void setIscollect(String iscollect) { this.iscollect = iscollect; }
	public String getLikenum() { return likenum; }
	public void setLikenum(String likenum) { this.likenum = likenum; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPositionx() { return positionx; }
	public void setPositionx(String positionx) { this.positionx = positionx; }
	public String getPositiony() { return positiony; }
	public void setPositiony(String positiony) { this.positiony = positiony; }
	public String getStart() { return start; }
	public void setStart(String start) { this.start = start; }
	public List<ScenicSpots> getTese() { return tese; }
	public void setTese(List<ScenicSpots> tese) { this.tese = tese; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getTimea() { return timea; }
	public void setTimea(String timea) { this.timea = timea; }
	public String getTimeb() { return timeb; }
	public void setTimeb(String timeb) { this.timeb = timeb; }
	public List<Scenicitem> getTitcks() { return titcks; }
	public void setTitcks(List<Scenicitem> titcks) { this.titcks = titcks; }
	public String getTopimage() { return topimage; }
	public void setTopimage(String topimage) { this.topimage = topimage; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
