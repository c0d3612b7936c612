/*
 * Holds one port-call entry of a vessel, as used in ChuanBo's port list. Every value, including
 * times and stay lengths, is kept as a String.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 船舶挂靠港信息
 */
public class ChuanBoDetail {
	/**
	 * There is no port code field alongside this one, so the port is identified only by this text.
	 */
	private String PortCNName;
	private String TerminalName;// 挂靠码头
	private String ATA;// 实际到港时间
	private String ATB;// 实际靠泊时间
	private String ATD;// 实际离港时间
	/**
	 * Stay lengths are stored as given rather than derived from ATA or ATD, and nothing here
	 * checks them against those times.
	 */
	private String StayInPort;// 在某港口停靠时间
	private String StayIntermial;// 在某泊位停靠时间

	public String getPortCNName() {
		return PortCNName;
	}

	public void setPortCNName(String portCNName) {
		PortCNName = portCNName;
	}

	public String getTerminalName() {
		return TerminalName;
	}

	public void setTerminalName(String terminalName) {
		TerminalName = terminalName;
	}

	public String getATA() {
		return ATA;
	}

	public void setATA(String aTA) {
		ATA = aTA;
	}

	public String getATB() {
		return ATB;
	}

	public void setATB(String aTB) {
		ATB = aTB;
	}

	public String getATD() {
		return ATD;
	}

	public void setATD(String aTD) {
		ATD = aTD;
	}

	public String getStayInPort() {
		return StayInPort;
	}

	public void setStayInPort(String stayInPort) {
		StayInPort = stayInPort;
	}

	public String getStayIntermial() {
		return StayIntermial;
	}

	public void setStayIntermial(String stayIntermial) {
		StayIntermial = stayIntermial;
	}

}
