package com.synotor.app.singlewindowcq.domain;

/**
 * 用户角色菜单（getMenus 返回的列表项），调用方只以列表类型使用，未读取其成员
 */
public class MenuRoleBean {
}
