package com.synotor.app.singlewindowcq.config;

import com.synotor.app.singlewindowcq.domain.CategoryBean;
import com.synotor.app.singlewindowcq.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件
 *
 */
public class Config {

/**
 * Both keys are plain strings, so code that compares against them has to use equals rather than
 * ==.
 */
public static final String APPLY_MINE="APPLY_MINE";//"我的申请"标识
public static final String APPLY_MORE="APPLY_MORE";//"更多功能"标识

	public static final int LoadDataCount = 10;// 加载更多的数据条数

	public static String propertyFile = "/assets/service.properties";// 服务器地址文件

	public static String url = "http://203.0.113.156:8488/";//默认服务器地址

	/**
	 * One static list shared app-wide. Adding to it without clearing it first leaves duplicate
	 * icons behind.
	 */
	public static List<CategoryBean> listmenu = new ArrayList<CategoryBean>();// main页面的图标

	public static String[] tabImages = new String[] { 
		"b_zcq",// 货物综合查询
		"b_ydgl", // 移动供应链
		"b_bj",// 舱单查询
		"b_bg",// 货物报关单查询
		"b_cy",// 港区场站
		"b_fx", // 货物供证
		"b_lzgp",// 货物港票
		"b_hwzcq", // 货物载驶区
		"b_lh",// 货物邮拨清单
		"b_cgdt", // 车辆调度
		"b_cgsb"// 车辆申报
	};

	/**
	 * Public, mutable and static, so every screen reads and writes this one shared flag.
	 */
	public static boolean startJQR = false;

	public static boolean isStarted = false;// 判断智能接驳器是否开启

	public static User user;// 用户信息

	public static String scanResult;// 二维码扫描返回的值

	/**
	 * Starts at 1. Nothing in this file changes it; any writer elsewhere changes it for all
	 * readers.
	 */
	public static int floatSide =1;
	public static int X =0;//X的点距离
	public static int Y =0;//Y的点距离
	public static boolean showFlag = false;//判断displayView用于判断是否需要展示对接弹出框
	
	public static String roleType = "1";//用户角色：1：普通用户，2：平台属性的人员

}
