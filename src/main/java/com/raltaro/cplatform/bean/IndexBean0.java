/*
 * Carries four text fields (id, idx, name, path) through plain getters and setters, each null
 * until set; being Serializable, an instance can be put into a Bundle or Intent extra.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 首页轮播图实体
 */
public class IndexBean0 implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id, idx, name, path;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIdx() { return idx; }
	public void setIdx(String idx) { this.idx = idx; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
}
