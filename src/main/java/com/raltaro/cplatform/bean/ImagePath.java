/*
 * Holds one picture path, read through getPath, and is Serializable.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 图片路径实体
 */
public class ImagePath implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;

	public String getPath() { return path; }
}
