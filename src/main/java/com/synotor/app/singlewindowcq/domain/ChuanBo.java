/*
 * Carries one vessel's tracking data: its identity, speed, last update time, the bill numbers it
 * carries, and a list of ChuanBoDetail port calls.
 */
package com.synotor.app.singlewindowcq.domain;

import java.util.List;

/**
 * 船舶信息
 * 
 * 
 */
public class ChuanBo {
	private String MMSI;
	private String VesselName;
	private String VesselType;
	private String SpeedStatus;
	private String LastUpdateTime;
	/**
	 * Speed is kept as text, so numeric use requires parsing by the caller.
	 */
	private String SpeedValue;// 速度值
	private String[] Bills;// 提单号
	private List<ChuanBoDetail> ListPortInfo;// 挂靠港信息

	/**
	 * Hands back the stored array itself, so changes made through it are seen by this object. It
	 * is null until setBills runs.
	 */
	public String[] getBills() {
		return Bills;
	}

	public void setBills(String[] bills) {
		Bills = bills;
	}

	public List<ChuanBoDetail> getListPortInfo() {
		return ListPortInfo;
	}

	/**
	 * Stores the caller's list reference without copying it, and accepts null.
	 */
	public void setListPortInfo(List<ChuanBoDetail> listPortInfo) {
		this.ListPortInfo = listPortInfo;
	}

	public String getMMSI() {
		return MMSI;
	}

	public void setMMSI(String mMSI) {
		MMSI = mMSI;
	}

	public String getVesselName() {
		return VesselName;
	}

	public void setVesselName(String vesselName) {
		VesselName = vesselName;
	}

	public String getVesselType() {
		return VesselType;
	}

	public void setVesselType(String vesselType) {
		VesselType = vesselType;
	}

	public String getSpeedStatus() {
		return SpeedStatus;
	}

	public void setSpeedStatus(String speedStatus) {
		SpeedStatus = speedStatus;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getSpeedValue() {
		return SpeedValue;
	}

	public void setSpeedValue(String speedValue) {
		SpeedValue = speedValue;
	}

}
