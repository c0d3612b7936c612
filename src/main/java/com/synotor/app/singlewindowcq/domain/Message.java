/*
 * Holds one pushed message, carrying its id, date, login account, order number, and a logistics
 * step record with type, name, time and operator.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 消息
 * 
 * 
 */
public class Message {
	/**
	 * Every field is public, so code can read or write it directly and bypass the accessors below.
	 * Both routes change the same value.
	 */
	public String MESSAGE_ID;//消息ID
	/**
	 * The message date and CREATE_DATE are separate strings, and neither is parsed.
	 */
	public String MESSAGE_DATE;
	public String LOGIN_NO;//登陆帐号
	/**业务**/
	public String ORDER_NO;//客户订单号
	/**
	 * Push type is a String code, so comparisons must use string equality with values such as "0"
	 * or "1", not integers.
	 */
	public String PUSH_TYPE;//消息类型（0:LBS,1:生物识别）
	/**
	 * The push target is kept as a plain string whichever kind of id it holds. This class does not
	 * check it against any type field.
	 */
	public String PUSH_OBJ;//消息对象（在appType为1时，不为空，为员工ENTRY_ID; 在appType为2时，不为空，为员工VEH_NO）
	public String REMARK;//备注
	
	public String STEP_CODE;//环节ID 
	public String STEP_NAME;//环节名称
	public String STEP_DATE;//发生时间 
	public String STEP_USER;//操作员工
	public String CREATE_DATE;
	public String CREATE_USER;
	public String VEH_NO;//员工编码(车牌号)
	/**
	 * Step type holds the codes 0 to 9 as text. The class accepts any string, so values outside
	 * that list are stored unchanged.
	 */
	public String STEP_TYPE;//资源类型（0.待调度，1.调度到场，2.设备安全检查，3.排队，4.接受指令，5.运输中，6.到达目的地，7.码头准入检查，8.装船中，9.完成)
	public String getMESSAGE_DATE() {
		return MESSAGE_DATE;
	}
	public void setMESSAGE_DATE(String mESSAGE_DATE) {
		MESSAGE_DATE = mESSAGE_DATE;
	}
	public String getMESSAGE_ID() {
		return MESSAGE_ID;
	}
	public void setMESSAGE_ID(String mESSAGE_ID) {
		MESSAGE_ID = mESSAGE_ID;
	}
	public String getORDER_NO() {
		return ORDER_NO;
	}
	public void setORDER_NO(String oRDER_NO) {
		ORDER_NO = oRDER_NO;
	}
	public String getLOGIN_NO() {
		return LOGIN_NO;
	}
	public void setLOGIN_NO(String lOGIN_NO) {
		LOGIN_NO = lOGIN_NO;
	}
	public String getVEH_NO() {
		return VEH_NO;
	}
	public void setVEH_NO(String vEH_NO) {
		VEH_NO = vEH_NO;
	}
	public String getSTEP_TYPE() {
		return STEP_TYPE;
	}
	public void setSTEP_TYPE(String sTEP_TYPE) {
		STEP_TYPE = sTEP_TYPE;
	}
	public String getSTEP_CODE() {
		return STEP_CODE;
	}
	public void setSTEP_CODE(String sTEP_CODE) {
		STEP_CODE = sTEP_CODE;
	}
	public String getSTEP_NAME() {
		return STEP_NAME;
	}
	public void setSTEP_NAME(String sTEP_NAME) {
		STEP_NAME = sTEP_NAME;
	}
	public String getSTEP_DATE() {
		return STEP_DATE;
	}
	public void setSTEP_DATE(String sTEP_DATE) {
		STEP_DATE = sTEP_DATE;
	}
	public String getSTEP_USER() {
		return STEP_USER;
	}
	public void setSTEP_USER(String sTEP_USER) {
		STEP_USER = sTEP_USER;
	}
	public String getREMARK() {
		return REMARK;
	}
	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}
	public String getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}
	public String getCREATE_USER() {
		return CREATE_USER;
	}
	public void setCREATE_USER(String cREATE_USER) {
		CREATE_USER = cREATE_USER;
	}
	public String getPUSH_TYPE() {
		return PUSH_TYPE;
	}
	public void setPUSH_TYPE(String pUSH_TYPE) {
		PUSH_TYPE = pUSH_TYPE;
	}
	public String getPUSH_OBJ() {
		return PUSH_OBJ;
	}
	public void setPUSH_OBJ(String pUSH_OBJ) {
		PUSH_OBJ = pUSH_OBJ;
	}
	
}
