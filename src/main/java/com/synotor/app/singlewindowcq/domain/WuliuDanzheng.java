/*
 * Base type for logistics flow-node records. It holds a bill number, an entry ID and seven date
 * fields, all as Strings. The air, water and rail import and export subclasses extend these with
 * their own mode-specific times. Because the fields are private, subclasses reach them only
 * through these getters and setters.
 */
package com.synotor.app.singlewindowcq.domain;

/*
 * 流程节点公用
 */
public class WuliuDanzheng {
	/**
	 * No date field enforces a format or an ordering, so two nodes' dates can be compared only
	 * after parsing the strings.
	 */
	private String bill_no;//提单号
	private String entry_id;
	private String bgsb_date;
	private String cysb_date;
	private String cyfx_date;
	private String zghx_date;
	private String tqfx_date;
	private String dzfx_date;
	private String bgjg_date;
	
	/**
	 * All getters come first and all setters follow; each pair reads and writes one field with no
	 * side effects.
	 */
	public String getBill_no() {
		return bill_no;
	}
	public String getEntry_id() {
		return entry_id;
	}
	public String getBgsb_date() {
		return bgsb_date;
	}
	public String getCysb_date() {
		return cysb_date;
	}
	public String getCyfx_date() {
		return cyfx_date;
	}
	public String getZghx_date() {
		return zghx_date;
	}
	public String getTqfx_date() {
		return tqfx_date;
	}
	public String getDzfx_date() {
		return dzfx_date;
	}
	public String getBgjg_date() {
		return bgjg_date;
	}
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	public void setEntry_id(String entry_id) {
		this.entry_id = entry_id;
	}
	public void setBgsb_date(String bgsb_date) {
		this.bgsb_date = bgsb_date;
	}
	public void setCysb_date(String cysb_date) {
		this.cysb_date = cysb_date;
	}
	public void setCyfx_date(String cyfx_date) {
		this.cyfx_date = cyfx_date;
	}
	public void setZghx_date(String zghx_date) {
		this.zghx_date = zghx_date;
	}
	public void setTqfx_date(String tqfx_date) {
		this.tqfx_date = tqfx_date;
	}
	public void setDzfx_date(String dzfx_date) {
		this.dzfx_date = dzfx_date;
	}
	public void setBgjg_date(String bgjg_date) {
		this.bgjg_date = bgjg_date;
	}	
}
