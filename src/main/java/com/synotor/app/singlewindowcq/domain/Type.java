package com.synotor.app.singlewindowcq.domain;

/**
 * 分类（分类页的列表项类型），调用方只声明此类型的字段，未使用其成员
 */
public class Type {
}
