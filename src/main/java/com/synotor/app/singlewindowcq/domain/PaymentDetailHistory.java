/*
 * Holds one history step of a payment-query detail as nine String fields with plain accessors,
 * plus a toString that prints them all. Like PaymentDetailHead it is Serializable with a
 * runtime-derived serialVersionUID, so its field list is part of its serialized form.
 */
package com.synotor.app.singlewindowcq.domain;

import java.io.Serializable;

//缴纳费用查询明细的历史记录信息
public class PaymentDetailHistory implements Serializable{

    private String remark;  //备注
    private String operdate;    //操作时间
    /**
     * stepid is text, so sorting entries by it compares characters, not numbers: "10" sorts before
     * "9". Parse it first if steps must be ordered numerically.
     */
    private String stepid;      //节点ID
    private String processnode; //节点名称
    private String eciqtype;
    private String ishege;
    /**
     * This class holds no reference to a header object, so a history entry is tied to a
     * PaymentDetailHead only through matching values such as this one.
     */
    private String declno;      //报检号
    private String declgetno;   //放行通知书号
    private String stationstatusname;   //状态名称

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperdate() {
        return operdate;
    }

    public void setOperdate(String operdate) {
        this.operdate = operdate;
    }

    public String getStepid() {
        return stepid;
    }

    public void setStepid(String stepid) {
        this.stepid = stepid;
    }

    public String getProcessnode() {
        return processnode;
    }

    public void setProcessnode(String processnode) {
        this.processnode = processnode;
    }

    public String getEciqtype() {
        return eciqtype;
    }

    public void setEciqtype(String eciqtype) {
        this.eciqtype = eciqtype;
    }

    public String getIshege() {
        return ishege;
    }

    public void setIshege(String ishege) {
        this.ishege = ishege;
    }

    public String getDeclno() {
        return declno;
    }

    public void setDeclno(String declno) {
        this.declno = declno;
    }

    public String getDeclgetno() {
        return declgetno;
    }

    public void setDeclgetno(String declgetno) {
        this.declgetno = declgetno;
    }

    public String getStationstatusname() {
        return stationstatusname;
    }

    public void setStationstatusname(String stationstatusname) {
        this.stationstatusname = stationstatusname;
    }

    /**
     * Same layout as the header's toString: fields in declaration order, each single-quoted, with
     * null printed as 'null'.
     */
    @Override
    public String toString() {
        return "PaymentDetailHistory{" +
                "remark='" + remark + '\'' +
                ", operdate='" + operdate + '\'' +
                ", stepid='" + stepid + '\'' +
                ", processnode='" + processnode + '\'' +
                ", eciqtype='" + eciqtype + '\'' +
                ", ishege='" + ishege + '\'' +
                ", declno='" + declno + '\'' +
                ", declgetno='" + declgetno + '\'' +
                ", stationstatusname='" + stationstatusname + '\'' +
                '}';
    }
}
