/*
 * Adds eight air-import time fields to those inherited from WuliuDanzheng: actual and estimated
 * arrival, two manifest times, and apply and complete times for payment and for goods release. All
 * are Strings with plain accessors.
 */
package com.synotor.app.singlewindowcq.domain;

/* 
 * 空运进口物理流程
 */
public class WuliuKongJin extends WuliuDanzheng{
	/**
	 * Actual arrival (frlt) and estimated arrival (arr_date) are separate fields, and either may
	 * be null independently of the other.
	 */
	private String frlt;//实际到达时间
	private String arr_date;//预计到达时间
	/**
	 * The generic names s_remark1 and s_remark2 say nothing about their content. Their getters and
	 * setters keep those names, so only the field comments tell the two apart.
	 */
	private String s_remark1;//预配舱单申报时间
	private String s_remark2;//预配舱单反馈时间
	
	/**
	 * The payment pair and the release pair each record an apply time and a completion time. A
	 * duration such as payment completion minus payment application requires parsing both strings.
	 */
	private String paymentapplytime;//缴费申请时间
	private String paymentsuccesstime;//缴费完成时间
	private String goodsreleaseapplytime;//放行申请时间
	private String goodsreleaseouttime;//放行完成时间
	
	 
	public String getFrlt() {
		return frlt;
	}
	public String getArr_date() {
		return arr_date;
	}
	public String getS_remark1() {
		return s_remark1;
	}
	public String getS_remark2() {
		return s_remark2;
	}
	public String getPaymentapplytime() {
		return paymentapplytime;
	}
	public String getPaymentsuccesstime() {
		return paymentsuccesstime;
	}
	public String getGoodsreleaseapplytime() {
		return goodsreleaseapplytime;
	}
	public String getGoodsreleaseouttime() {
		return goodsreleaseouttime;
	}
	public void setFrlt(String frlt) {
		this.frlt = frlt;
	}
	public void setArr_date(String arr_date) {
		this.arr_date = arr_date;
	}
	public void setS_remark1(String s_remark1) {
		this.s_remark1 = s_remark1;
	}
	public void setS_remark2(String s_remark2) {
		this.s_remark2 = s_remark2;
	}
	public void setPaymentapplytime(String paymentapplytime) {
		this.paymentapplytime = paymentapplytime;
	}
	public void setPaymentsuccesstime(String paymentsuccesstime) {
		this.paymentsuccesstime = paymentsuccesstime;
	}
	public void setGoodsreleaseapplytime(String goodsreleaseapplytime) {
		this.goodsreleaseapplytime = goodsreleaseapplytime;
	}
	public void setGoodsreleaseouttime(String goodsreleaseouttime) {
		this.goodsreleaseouttime = goodsreleaseouttime;
	}
	
}
