/*
 * Adds four water-import date fields to the inherited WuliuDanzheng fields, each a String with a
 * plain getter and setter.
 */
package com.synotor.app.singlewindowcq.domain;

/* 
 * 水路进口流程节点
 */
public class WuliuShuiJin extends WuliuDanzheng{
	private String lh_date;//理货信息
	private String xcsq_date;//吊装信息申请
	
 
	/**
	 * ctxsq_date and ctxqr_date are independent fields. Setting one never sets or clears the
	 * other.
	 */
	private String ctxsq_date;//提货信息申请的
	private String ctxqr_date;
	public String getXcsq_date() {
		return xcsq_date;
	}
	public String getLh_date() {
		return lh_date;
	}
	public String getCtxsq_date() {
		return ctxsq_date;
	}
	public String getCtxqr_date() {
		return ctxqr_date;
	}
	public void setXcsq_date(String xcsq_date) {
		this.xcsq_date = xcsq_date;
	}
	public void setLh_date(String lh_date) {
		this.lh_date = lh_date;
	}
	public void setCtxsq_date(String ctxsq_date) {
		this.ctxsq_date = ctxsq_date;
	}
	public void setCtxqr_date(String ctxqr_date) {
		this.ctxqr_date = ctxqr_date;
	}
	
}
