/*
 * Describes a document-flow query record: identifiers, declaration and warehouse status, comment
 * and date fields, and a search start and end, all as Strings with plain accessors. StatusList
 * holds further StoreBillHead objects, so the same type serves both as the head record and as each
 * flow step inside it, and fields unused in either role stay null. Field names mix camel case and
 * upper snake case, and each getter and setter keeps that spelling, e.g. getTRADE_CODE.
 */
package com.synotor.app.singlewindowcq.domain;

import java.util.List;

/**
 * Unlike the payment-detail types, this class does not implement Serializable, so Java
 * serialization cannot write it as is.
 */
public class StoreBillHead {

	/**
	 * 查询单证流程信息
	 */
	private String EntryId;	//预录入号
	private String BillNo; //提单号
	private String Time; //进境日期
	private String TurnNo; //内仓单号
	private String PreNo; //外仓单号
	private String DDate; //申报日期
	/**
	 * The list element type is this class itself, so entries can nest to any depth; nothing here
	 * limits that depth. The list is null until set, so any iteration needs a null check first.
	 */
	private List<StoreBillHead> StatusList; //流程信息	
	private String TRADE_CODE; //检验检疫注册号
	private String TRADE_NAME; //企业名称
	private String I_E_FLAG; //申报类型
	private String DECLARE_NAME; //代理企业
	private String OUTER_STATUS; //外仓状态
	private String INNER_STATUS; //内仓状态
	private String OUTER_COMMENT; //外仓备注
	private String INNER_COMMENT; //内仓备注
	private String INNER_DATE; //内仓时间
	private String OUTER_DATE; //外仓时间
	private String UpdateDate;//更新时间
	private String DECL_GET_NO; //放行通知书号
	private String Status; //当前状态
	/**
	 * startdate and enddate are independent Strings. No check here ensures the start comes before
	 * the end.
	 */
	private String startdate;//检索时间
	private String enddate;//结束时间

	

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getDECL_GET_NO() {
		return DECL_GET_NO;
	}

	public void setDECL_GET_NO(String dECLGETNO) {
		DECL_GET_NO = dECLGETNO;
	}

	public String getEntryId() {
		return EntryId;
	}

	/**
	 * The parameter differs from the field only in letter case (entryId vs EntryId), so it does
	 * not shadow the field and the assignment needs no this. The other setters rely on the same
	 * pattern; renaming a parameter to exactly match its field would require this, or the value
	 * would be assigned to itself.
	 */
	public void setEntryId(String entryId) {
		EntryId = entryId;
	}

	public String getBillNo() {
		return BillNo;
	}

	public void setBillNo(String billNo) {
		BillNo = billNo;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getTurnNo() {
		return TurnNo;
	}

	public void setTurnNo(String turnNo) {
		TurnNo = turnNo;
	}

	public String getPreNo() {
		return PreNo;
	}

	public void setPreNo(String preNo) {
		PreNo = preNo;
	}

	public String getDDate() {
		return DDate;
	}

	public void setDDate(String dDate) {
		DDate = dDate;
	}

	/**
	 * Returns the stored list reference itself, not a copy, so adding to or removing from the
	 * returned list changes this object's steps.
	 */
	public List<StoreBillHead> getStatusList() {
		return StatusList;
	}

	public void setStatusList(List<StoreBillHead> statusList) {
		StatusList = statusList;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public String getTRADE_CODE() {
		return TRADE_CODE;
	}

	public void setTRADE_CODE(String tRADECODE) {
		TRADE_CODE = tRADECODE;
	}

	public String getTRADE_NAME() {
		return TRADE_NAME;
	}

	public void setTRADE_NAME(String tRADENAME) {
		TRADE_NAME = tRADENAME;
	}

	public String getI_E_FLAG() {
		return I_E_FLAG;
	}

	public void setI_E_FLAG(String i_E_FLAG) {
		I_E_FLAG = i_E_FLAG;
	}

	public String getDECLARE_NAME() {
		return DECLARE_NAME;
	}

	public void setDECLARE_NAME(String dECLARENAME) {
		DECLARE_NAME = dECLARENAME;
	}

	public String getOUTER_STATUS() {
		return OUTER_STATUS;
	}

	public void setOUTER_STATUS(String oUTERSTATUS) {
		OUTER_STATUS = oUTERSTATUS;
	}

	public String getINNER_STATUS() {
		return INNER_STATUS;
	}

	public void setINNER_STATUS(String iNNERSTATUS) {
		INNER_STATUS = iNNERSTATUS;
	}

	public String getOUTER_COMMENT() {
		return OUTER_COMMENT;
	}

	public void setOUTER_COMMENT(String oUTERCOMMENT) {
		OUTER_COMMENT = oUTERCOMMENT;
	}

	public String getINNER_COMMENT() {
		return INNER_COMMENT;
	}

	public void setINNER_COMMENT(String iNNERCOMMENT) {
		INNER_COMMENT = iNNERCOMMENT;
	}

	public String getINNER_DATE() {
		return INNER_DATE;
	}

	public void setINNER_DATE(String iNNERDATE) {
		INNER_DATE = iNNERDATE;
	}

	public String getOUTER_DATE() {
		return OUTER_DATE;
	}

	public void setOUTER_DATE(String oUTERDATE) {
		OUTER_DATE = oUTERDATE;
	}

}
