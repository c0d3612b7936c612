/*
 * Adds four water-export times (port arrival, tally declare, tally result, sailing) to the
 * inherited WuliuDanzheng fields, as Strings with plain accessors.
 */
package com.synotor.app.singlewindowcq.domain;

/* 
 * 水路出口物流流程
 */
public class WuliuShuiChu extends WuliuDanzheng{
	/**
	 * WuliuKongChu declares a field with the same name, but it is a separate field in a sibling
	 * class, and its comment gives it a different meaning.
	 */
	private String arrive_time;//进港时间
	private String plan_time;//理货申报时间
	private String tally_time;//理货结果时间
	
	private String sailing_time;//出港时间(航次动态接口)
	 
	public String getArrive_time() {
		return arrive_time;
	}
	public String getPlan_time() {
		return plan_time;
	}
	public String getTally_time() {
		return tally_time;
	}
	public String getSailing_time() {
		return sailing_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public void setPlan_time(String plan_time) {
		this.plan_time = plan_time;
	}
	public void setTally_time(String tally_time) {
		this.tally_time = tally_time;
	}
	public void setSailing_time(String sailing_time) {
		this.sailing_time = sailing_time;
	}
	
	
}
