/*
 * Serializable data holder for one app entry on the home screen: name, id, type, sort index, icon
 * resource name, a fixed flag and a state string. It implements Serializable so that it can be
 * written with Java object serialization.
 */
package com.synotor.app.singlewindowcq.domain;

import java.io.Serializable;

/**
 * 首页应用项（我的应用/更多应用），缓存在ACache中
 */
public class ApplyTable implements Serializable {

    private String name; //名称
    /**
     * Compared with equals when the same app is looked up across lists, so it must not be null
     * there.
     */
    private String id;
    private String type;
    private boolean fixed; //是否固定不可删除
    private int index; //排序
    /**
     * Looked up by name among the mipmap resources when the icon is drawn.
     */
    private String imgRes; //图标资源名
    /**
     * Compared against "0" to decide whether the entry sits in the own-apps list; any other value
     * counts as not there.
     */
    private String state; //0:我的应用,1:更多应用

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImgRes() {
        return imgRes;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
