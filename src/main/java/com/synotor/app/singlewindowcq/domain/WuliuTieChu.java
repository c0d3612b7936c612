/*
 * Adds a station-arrival date and a loading-completion date to the inherited WuliuDanzheng fields,
 * as Strings.
 */
package com.synotor.app.singlewindowcq.domain;

/* 
 * 铁运出口流程节点
 */
public class WuliuTieChu extends WuliuDanzheng{
	private String arrival_date;//到站日期
	private String load_date;//装车完成
	
	public String getArrival_date() {
		return arrival_date;
	}
	public String getLoad_date() {
		return load_date;
	}
	public void setArrival_date(String arrival_date) {
		this.arrival_date = arrival_date;
	}
	public void setLoad_date(String load_date) {
		this.load_date = load_date;
	}
	 
}
