/*
 * Wraps a single path string with a getter and setter.
 */
package com.raltaro.cplatform.bean;

/**
 * 资讯站详情图片实体
 */
public class ZiXunDetailImage {
	private String path;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
}
