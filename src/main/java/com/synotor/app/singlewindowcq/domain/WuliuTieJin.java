/*
 * Adds arrival, unloading and bill-number fields to the inherited WuliuDanzheng fields, all as
 * Strings.
 */
package com.synotor.app.singlewindowcq.domain;

/*
 * 铁运进口的物流流程
 */
public class WuliuTieJin extends WuliuDanzheng{
	private String arrivaldate;//到达时间
	private String unloaddate;//拆装箱时间
	/**
	 * This field is separate from the inherited bill_no. setBillno leaves getBill_no unchanged,
	 * and the two values can differ.
	 */
	private String billno;//运单号的信息
	
	public String getArrivaldate() {
		return arrivaldate;
	}
	public String getUnloaddate() {
		return unloaddate;
	}
	public String getBillno() {
		return billno;
	}
	public void setArrivaldate(String arrivaldate) {
		this.arrivaldate = arrivaldate;
	}
	public void setUnloaddate(String unloaddate) {
		this.unloaddate = unloaddate;
	}
	public void setBillno(String billno) {
		this.billno = billno;
	}
	
}
