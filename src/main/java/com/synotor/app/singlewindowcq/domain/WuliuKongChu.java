/*
 * Adds five air-export time fields to those inherited from WuliuDanzheng, each a String with a
 * plain getter and setter.
 */
package com.synotor.app.singlewindowcq.domain;

/* 
 * 空运出口流程节点
 */
public class WuliuKongChu extends WuliuDanzheng{
	/**
	 * The estimated arrival here and the actual arrival in frtt_time are kept separately; nothing
	 * in the class compares them or fills one from the other.
	 */
	private String arrive_time;//预计抵达时间
	private String release_time;//预计放行时间
	
	private String frtt_time;//实际到达时间
	private String tally_declare_time;//理货申报时间
	
	/**
	 * Together with tally_declare_time, this gives a declare and result pair whose gap can only be
	 * computed by parsing both strings outside this class.
	 */
	private String tally_result_time;//理货结果时间
	 
	public String getArrive_time() {
		return arrive_time;
	}
	public String getRelease_time() {
		return release_time;
	}
	public String getFrtt_time() {
		return frtt_time;
	}
	public String getTally_declare_time() {
		return tally_declare_time;
	}
	public String getTally_result_time() {
		return tally_result_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}
	public void setFrtt_time(String frtt_time) {
		this.frtt_time = frtt_time;
	}
	public void setTally_declare_time(String tally_declare_time) {
		this.tally_declare_time = tally_declare_time;
	}
	public void setTally_result_time(String tally_result_time) {
		this.tally_result_time = tally_result_time;
	}
	
}
