/*
 * Declares no fields or methods beyond its serialization version, so its instances carry no data.
 */
package com.raltaro.cplatform.bean;

import java.io.Serializable;

/**
 * 线路详情路线实体
 */
public class TravelRouterDetailXianRouters implements Serializable {
	private static final long serialVersionUID = 1L;
}
