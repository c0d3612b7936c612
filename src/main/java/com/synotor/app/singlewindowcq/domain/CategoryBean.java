/*
 * Describes one menu entry for the main page, and Config.listmenu keeps a list of these. Entries
 * can form a tree both through the children list and through PARENT_FUN_CODE.
 */
package com.synotor.app.singlewindowcq.domain;

import java.util.List;

/**
 * main页面的图标
 * 
 * 
 */
public class CategoryBean {
	private String ROLE_TYPE;// 角色类型
	private String ROLE_CODE;// 角色编号
	private String FUN_CODE;// 菜单代码
	private String FUN_NAME;// 菜单名称
	private String FUN_URL;// 链接地址
	private String FUN_IMG;// 图片名
	/**
	 * The parent code and the children list are set independently, so nothing here keeps them
	 * consistent. Per the comment, a top-level entry uses 0.
	 */
	private String PARENT_FUN_CODE;// 父类ID，最上层ID为0
	private List<CategoryBean> children;

	public String getROLE_TYPE() {
		return ROLE_TYPE;
	}

	public void setROLE_TYPE(String rOLE_TYPE) {
		ROLE_TYPE = rOLE_TYPE;
	}

	public String getROLE_CODE() {
		return ROLE_CODE;
	}

	public void setROLE_CODE(String rOLE_CODE) {
		ROLE_CODE = rOLE_CODE;
	}

	public String getFUN_CODE() {
		return FUN_CODE;
	}

	public void setFUN_CODE(String fUN_CODE) {
		FUN_CODE = fUN_CODE;
	}

	public String getFUN_NAME() {
		return FUN_NAME;
	}

	public void setFUN_NAME(String fUN_NAME) {
		FUN_NAME = fUN_NAME;
	}

	public String getFUN_URL() {
		return FUN_URL;
	}

	public void setFUN_URL(String fUN_URL) {
		FUN_URL = fUN_URL;
	}

	public String getFUN_IMG() {
		return FUN_IMG;
	}

	public void setFUN_IMG(String fUN_IMG) {
		FUN_IMG = fUN_IMG;
	}

	public String getPARENT_FUN_CODE() {
		return PARENT_FUN_CODE;
	}

	public void setPARENT_FUN_CODE(String pARENT_FUN_CODE) {
		PARENT_FUN_CODE = pARENT_FUN_CODE;
	}

	/**
	 * Returns the stored list itself, or null until setChildren runs.
	 */
	public List<CategoryBean> getChildren() {
		return children;
	}

	public void setChildren(List<CategoryBean> children) {
		this.children = children;
	}

}
