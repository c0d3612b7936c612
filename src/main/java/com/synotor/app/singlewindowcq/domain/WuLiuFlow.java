/*
 * One step of a logistics flow summary: a name, an aggregated result and a step number, all
 * Strings with plain accessors.
 */
package com.synotor.app.singlewindowcq.domain;

public class WuLiuFlow {
	private String stepName;//名称
	private String averageTime;//汇总结果
	/**
	 * The step number is text, so "10" sorts before "2". Parse it to an int when steps must be
	 * ordered numerically.
	 */
	private String stepNum;//步骤序号
	
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	public String getAverageTime() {
		return averageTime;
	}
	public void setAverageTime(String averageTime) {
		this.averageTime = averageTime;
	}
	public String getStepNum() {
		return stepNum;
	}
	public void setStepNum(String stepNum) {
		this.stepNum = stepNum;
	}
	
}
