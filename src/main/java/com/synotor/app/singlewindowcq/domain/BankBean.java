/*
 * Holds the details returned from a bank link-up for one bill as eight String fields with matching
 * getters and setters. It does no conversion or validation of any of them.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 银行对接返回的详情
 * 
 * 
 */
public class BankBean {
	private String bill_no;
	private String bank_biz_no;
	private String payment_entname;
	private String payment_account;
	private String receipts_account;
	private String payment_time;
	/**
	 * The amount is text, so any sum or comparison needs the caller to parse it first. A null or
	 * non-numeric value passes through unchanged.
	 */
	private String amounts;
	/**
	 * The bank business date is a separate field from payment_time, and nothing here relates or
	 * orders the two.
	 */
	private String bank_biz_date;
	

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getBank_biz_no() {
		return bank_biz_no;
	}

	public void setBank_biz_no(String bank_biz_no) {
		this.bank_biz_no = bank_biz_no;
	}

	public String getPayment_entname() {
		return payment_entname;
	}

	public void setPayment_entname(String payment_entname) {
		this.payment_entname = payment_entname;
	}

	public String getPayment_account() {
		return payment_account;
	}

	public void setPayment_account(String payment_account) {
		this.payment_account = payment_account;
	}

	public String getReceipts_account() {
		return receipts_account;
	}

	public void setReceipts_account(String receipts_account) {
		this.receipts_account = receipts_account;
	}

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public String getAmounts() {
		return amounts;
	}

	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}

	public String getBank_biz_date() {
		return bank_biz_date;
	}

	public void setBank_biz_date(String bank_biz_date) {
		this.bank_biz_date = bank_biz_date;
	}

	
	
	
}
