/*
 * Holds one airport cargo logistics query record as a plain getter/setter bean. Each field is read
 * and written only through its own accessor pair, and no method computes, parses or cross-checks
 * anything. Every timestamp is kept as an unparsed String exactly as it was set, and it stays null
 * until its setter runs. Several milestones exist twice under two spellings, one with underscores
 * and one without. The two copies are independent fields, so code reading the record must use the
 * spelling its data source filled in.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 重庆机场物流查询
 * 
 * 
 */
public class AirWuliu {
	/**
	 * The record identifier and creation time are opaque strings like the date fields below, with
	 * no format enforced here.
	 */
	private String ID ;
	private String CREATEDATE;
	private String ENTRY_ID ;// 主单号
	private String BILL_NO ;// 提单号
	private String BTM_JOURNEY_ID;// 航程标识
	private String FRLT;// 机型
	private String ARR_DATE;// 预抵日期
	private String TALLY_DATE;// 开理货日期
	private String TALLY_END_DATE;// 理货完成日期
	private String BJ_DECL_DATE;// 舱单录动时间
	private String BJ_END_DATE;// 舱单完成时间
	private String BG_DECL_DATE;// 报关单录动时间
	private String BG_END_DATE;// 报关完成时间
	private String TRANSFER_APPLY_DATE;// 理提货申请时间
	private String TRANSFER_END_DATE;// 提货完成时间
	private String CHECK_APPLY_DATE;// 商检申请时间
	private String CHECK_END_DATE;//商检完成时间
	private String FEE_APPLY_DATE;//费用结算申请时间
	private String FEE_END_DATE;//费用结算完成时间
	private String GOODS_APPLY_DATE;//出货申请时间
	private String GOODS_END_DATE;//出货完成时间
	/**
	 * This is a primitive int, so a record whose setter was never called reads 0, which per the
	 * comment means a transport airport rather than a general aviation one. Any other value is
	 * stored unchecked.
	 */
	private int airportType;//机场种类，运输机场（0），通用机场（1）
	/**
	 * This is the second spelling of the manifest entry time. Setting BJ_DECL_DATE does not change
	 * this field, and setting this field does not change BJ_DECL_DATE.
	 */
	private String BJDECLDATE;// 舱单录动时间
	/**
	 * This is kept separate from ARR_DATE above, even though both hold the expected arrival date.
	 * Each accessor touches only its own field.
	 */
	private String ARRIVAL_DATE;// 预抵日期
	private String BJENDDATE;// 舱单完成时间
	private String BGDECLDATE;// 报关单录动时间
	private String BGENDDATE;// 报关完成时间
	/**
	 * Release time has no underscore-free twin and is the only release milestone in the record.
	 */
	private String RELEASE_DATE;// 放行时间
	/**
	 * This is kept apart from FRLT; the two type strings are stored and returned independently.
	 */
	private String FRTT;//滑行机型
	private String TALLYENDDATE;// 理货完成时间
	private String TALLYDATE;// 理货时间
	private String CHECKAPPLYDATE;// 商检申请时间
	private String CHECKENDDATE;// 商检完成时间
	/**
	 * This customs-related date has no underscore-free twin and is stored and returned unchanged.
	 */
	private String BG_OPER_DATE;
	
	
	/**
	 * Getters return the stored reference directly and setters overwrite it, accepting null or
	 * empty strings without complaint. A field cleared with null therefore reads back as null.
	 */
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getCREATEDATE() {
		return CREATEDATE;
	}
	public void setCREATEDATE(String cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}
	public String getENTRY_ID() {
		return ENTRY_ID;
	}
	public void setENTRY_ID(String eNTRY_ID) {
		ENTRY_ID = eNTRY_ID;
	}
	public String getBILL_NO() {
		return BILL_NO;
	}
	public void setBILL_NO(String bILL_NO) {
		BILL_NO = bILL_NO;
	}
	public String getBTM_JOURNEY_ID() {
		return BTM_JOURNEY_ID;
	}
	public void setBTM_JOURNEY_ID(String bTM_JOURNEY_ID) {
		BTM_JOURNEY_ID = bTM_JOURNEY_ID;
	}
	public String getFRLT() {
		return FRLT;
	}
	public void setFRLT(String fRLT) {
		FRLT = fRLT;
	}
	public String getARR_DATE() {
		return ARR_DATE;
	}
	public void setARR_DATE(String aRR_DATE) {
		ARR_DATE = aRR_DATE;
	}
	public String getTALLY_DATE() {
		return TALLY_DATE;
	}
	public void setTALLY_DATE(String tALLY_DATE) {
		TALLY_DATE = tALLY_DATE;
	}
	public String getTALLY_END_DATE() {
		return TALLY_END_DATE;
	}
	public void setTALLY_END_DATE(String tALLY_END_DATE) {
		TALLY_END_DATE = tALLY_END_DATE;
	}
	public String getBJ_DECL_DATE() {
		return BJ_DECL_DATE;
	}
	public void setBJ_DECL_DATE(String bJ_DECL_DATE) {
		BJ_DECL_DATE = bJ_DECL_DATE;
	}
	public String getBJ_END_DATE() {
		return BJ_END_DATE;
	}
	public void setBJ_END_DATE(String bJ_END_DATE) {
		BJ_END_DATE = bJ_END_DATE;
	}
	public String getBG_DECL_DATE() {
		return BG_DECL_DATE;
	}
	public void setBG_DECL_DATE(String bG_DECL_DATE) {
		BG_DECL_DATE = bG_DECL_DATE;
	}
	public String getBG_END_DATE() {
		return BG_END_DATE;
	}
	public void setBG_END_DATE(String bG_END_DATE) {
		BG_END_DATE = bG_END_DATE;
	}
	public String getTRANSFER_APPLY_DATE() {
		return TRANSFER_APPLY_DATE;
	}
	public void setTRANSFER_APPLY_DATE(String tRANSFER_APPLY_DATE) {
		TRANSFER_APPLY_DATE = tRANSFER_APPLY_DATE;
	}
	public String getTRANSFER_END_DATE() {
		return TRANSFER_END_DATE;
	}
	public void setTRANSFER_END_DATE(String tRANSFER_END_DATE) {
		TRANSFER_END_DATE = tRANSFER_END_DATE;
	}
	public String getCHECK_APPLY_DATE() {
		return CHECK_APPLY_DATE;
	}
	public void setCHECK_APPLY_DATE(String cHECK_APPLY_DATE) {
		CHECK_APPLY_DATE = cHECK_APPLY_DATE;
	}
	public String getCHECK_END_DATE() {
		return CHECK_END_DATE;
	}
	public void setCHECK_END_DATE(String cHECK_END_DATE) {
		CHECK_END_DATE = cHECK_END_DATE;
	}
	public String getFEE_APPLY_DATE() {
		return FEE_APPLY_DATE;
	}
	public void setFEE_APPLY_DATE(String fEE_APPLY_DATE) {
		FEE_APPLY_DATE = fEE_APPLY_DATE;
	}
	public String getFEE_END_DATE() {
		return FEE_END_DATE;
	}
	public void setFEE_END_DATE(String fEE_END_DATE) {
		FEE_END_DATE = fEE_END_DATE;
	}
	public String getGOODS_APPLY_DATE() {
		return GOODS_APPLY_DATE;
	}
	public void setGOODS_APPLY_DATE(String gOODS_APPLY_DATE) {
		GOODS_APPLY_DATE = gOODS_APPLY_DATE;
	}
	public String getGOODS_END_DATE() {
		return GOODS_END_DATE;
	}
	public void setGOODS_END_DATE(String gOODS_END_DATE) {
		GOODS_END_DATE = gOODS_END_DATE;
	}
	/**
	 * Returns the raw code. Nothing here restricts its range, so callers mapping it to a label
	 * must handle values other than 0 and 1 themselves.
	 */
	public int getAirportType() {
		return airportType;
	}
	public void setAirportType(int airportType) {
		this.airportType = airportType;
	}
	public String getBJDECLDATE() {
		return BJDECLDATE;
	}
	public void setBJDECLDATE(String bJDECLDATE) {
		BJDECLDATE = bJDECLDATE;
	}
	public String getARRIVAL_DATE() {
		return ARRIVAL_DATE;
	}
	public void setARRIVAL_DATE(String aRRIVAL_DATE) {
		ARRIVAL_DATE = aRRIVAL_DATE;
	}
	public String getBJENDDATE() {
		return BJENDDATE;
	}
	public void setBJENDDATE(String bJENDDATE) {
		BJENDDATE = bJENDDATE;
	}
	public String getBGDECLDATE() {
		return BGDECLDATE;
	}
	public void setBGDECLDATE(String bGDECLDATE) {
		BGDECLDATE = bGDECLDATE;
	}
	public String getBGENDDATE() {
		return BGENDDATE;
	}
	public void setBGENDDATE(String bGENDDATE) {
		BGENDDATE = bGENDDATE;
	}
	public String getRELEASE_DATE() {
		return RELEASE_DATE;
	}
	public void setRELEASE_DATE(String rELEASE_DATE) {
		RELEASE_DATE = rELEASE_DATE;
	}
	public String getFRTT() {
		return FRTT;
	}
	public void setFRTT(String fRTT) {
		FRTT = fRTT;
	}
	public String getTALLYENDDATE() {
		return TALLYENDDATE;
	}
	public void setTALLYENDDATE(String tALLYENDDATE) {
		TALLYENDDATE = tALLYENDDATE;
	}
	public String getCHECKAPPLYDATE() {
		return CHECKAPPLYDATE;
	}
	public void setCHECKAPPLYDATE(String cHECKAPPLYDATE) {
		CHECKAPPLYDATE = cHECKAPPLYDATE;
	}
	public String getCHECKENDDATE() {
		return CHECKENDDATE;
	}
	public void setCHECKENDDATE(String cHECKENDDATE) {
		CHECKENDDATE = cHECKENDDATE;
	}
	public String getBG_OPER_DATE() {
		return BG_OPER_DATE;
	}
	public void setBG_OPER_DATE(String bG_OPER_DATE) {
		BG_OPER_DATE = bG_OPER_DATE;
	}
	/**
	 * The accessors for TALLYDATE sit at the end, apart from the other underscore-free fields, but
	 * they behave the same as every other pair.
	 */
	public String getTALLYDATE() {
		return TALLYDATE;
	}
	public void setTALLYDATE(String tALLYDATE) {
		TALLYDATE = tALLYDATE;
	}
	

	
}
