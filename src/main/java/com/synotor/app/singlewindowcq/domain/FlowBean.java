/*
 * Describes one step of cargo tracking with a name, two pairs of status label and date, and an
 * optional list of child FlowBean steps. A flow can therefore nest to any depth.
 */
package com.synotor.app.singlewindowcq.domain;

import java.util.List;

/**
 * 货物跟踪流程
 * 
 * 
 */
public class FlowBean {
	private String flowName;
	/**
	 * The two status slots are filled independently, so either pair may be null. No ordering
	 * between date 1 and date 2 is enforced.
	 */
	private String flowStatusName1;
	private String flowStatusDate1;
	private String flowStatusName2;
	private String flowStatusDate2;
	private List<FlowBean> children;

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getFlowStatusName1() {
		return flowStatusName1;
	}

	public void setFlowStatusName1(String flowStatusName1) {
		this.flowStatusName1 = flowStatusName1;
	}

	public String getFlowStatusDate1() {
		return flowStatusDate1;
	}

	public void setFlowStatusDate1(String flowStatusDate1) {
		this.flowStatusDate1 = flowStatusDate1;
	}

	public String getFlowStatusName2() {
		return flowStatusName2;
	}

	public void setFlowStatusName2(String flowStatusName2) {
		this.flowStatusName2 = flowStatusName2;
	}

	public String getFlowStatusDate2() {
		return flowStatusDate2;
	}

	public void setFlowStatusDate2(String flowStatusDate2) {
		this.flowStatusDate2 = flowStatusDate2;
	}

	/**
	 * This is null until setChildren runs, so tree walkers must treat null as no children.
	 */
	public List<FlowBean> getChildren() {
		return children;
	}

	public void setChildren(List<FlowBean> children) {
		this.children = children;
	}

}
