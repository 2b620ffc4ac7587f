/*
 * Holds a list of OrderData entries plus two counts, numpay and numwait. The counts are stored as
 * Strings, so callers must parse them before doing any arithmetic.
 */
package com.raltaro.cplatform.bean;

import java.util.List;

/**
 * 酒店订单列表实体
 */
public class OrderDataAll {
	private String numpay;
	private String numwait;
	private List<OrderData> datas;


	public String getNumwait() {
		return numwait;
	}

	public void setNumwait(String numwait) {
		this.numwait = numwait;
	}

	public String getNumpay() {
		return numpay;
	}

	public void setNumpay(String numpay) {
		this.numpay = numpay;
	}

	public List<OrderData> getDatas() {
		return datas;
	}

	public void setDatas(List<OrderData> datas) {
		this.datas = datas;
	}
}
