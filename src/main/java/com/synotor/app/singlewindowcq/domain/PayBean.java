/*
 * Holds one electronic payment record, linking a declaration, its customs and bill numbers, the
 * goods, the amount and invoice details with the payment method and time. All fifteen fields are
 * Strings exposed through plain getters and setters.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 电子支付
 * 
 * 
 */
public class PayBean {
	/**
	 * check_id is the only field described as unique, so lookups and merges should key on it.
	 */
	private String check_id;//缴费详情唯一码
	/**
	 * step_id may hold either a step number or an invoice number, and nothing in the record says
	 * which, so callers must know from context.
	 */
	private String step_id;//环节编号/发票编号
	private String step_name;//环节名称
	private String apply_date;//申报日期
	private String payment_id;//终端用户编号
	private String entry_id;//申报单号
	private String decl_no;//报关单号
	private String bill_no;//提单编号
	private String trade_name;//货物名称
	/**
	 * The amount is text with no currency or scale. Parse it before adding or comparing, and
	 * expect null if it was never set.
	 */
	private String amounts;//金额
	private String invoice_title;//发票抬头
	private String invoice_type;//发票类型
	/**
	 * Declaration status is a free string, and this class defines no allowed values.
	 */
	private String declare_status;
	private String payment_method;//支付方式
	/**
	 * Despite its name, insert_date is documented as the payment time, and it is kept separate
	 * from apply_date.
	 */
	private String insert_date;//支付时间

	public String getCheck_id() {
		return check_id;
	}

	public void setCheck_id(String check_id) {
		this.check_id = check_id;
	}

	public String getStep_id() {
		return step_id;
	}

	public void setStep_id(String step_id) {
		this.step_id = step_id;
	}

	public String getStep_name() {
		return step_name;
	}

	public void setStep_name(String step_name) {
		this.step_name = step_name;
	}

	public String getApply_date() {
		return apply_date;
	}

	public void setApply_date(String apply_date) {
		this.apply_date = apply_date;
	}

	public String getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}

	public String getEntry_id() {
		return entry_id;
	}

	public void setEntry_id(String entry_id) {
		this.entry_id = entry_id;
	}

	public String getDecl_no() {
		return decl_no;
	}

	public void setDecl_no(String decl_no) {
		this.decl_no = decl_no;
	}

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getTrade_name() {
		return trade_name;
	}

	public void setTrade_name(String trade_name) {
		this.trade_name = trade_name;
	}

	public String getAmounts() {
		return amounts;
	}

	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public String getInvoice_type() {
		return invoice_type;
	}

	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}

	public String getDeclare_status() {
		return declare_status;
	}

	public void setDeclare_status(String declare_status) {
		this.declare_status = declare_status;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getInsert_date() {
		return insert_date;
	}

	public void setInsert_date(String insert_date) {
		this.insert_date = insert_date;
	}


}
