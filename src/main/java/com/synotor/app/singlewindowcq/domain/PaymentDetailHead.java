/*
 * Holds the header of one payment-query detail as sixteen String fields, each with a plain getter
 * and setter and no validation, so every field stays null until its setter runs. The class has no
 * other logic; toString prints all sixteen fields in declaration order, so a whole header fits in
 * one log line. Because it implements Serializable, an instance can be written and read back whole
 * through Java serialization.
 */
package com.synotor.app.singlewindowcq.domain;

import java.io.Serializable;

//缴纳查询明细的单头信息
public class PaymentDetailHead implements Serializable {

    /**
     * Every field is a String, dates and statuses included, so nothing here parses or checks a
     * format. No serialVersionUID is declared, so the runtime derives one from these declarations;
     * adding, removing or retyping a field changes that ID, and instances serialized under the old
     * shape then fail to deserialize with InvalidClassException.
     */
    private String entryid; //预录入序列号
    private String declno;  //报检号
    private String billno;  //提单号
    private String tradeco; //委托单位代码
    private String tradename;
    private String agentcode;   //代理企业代码
    private String agentname;
    private String declport;    //报检口岸
    private String ieflag;
    private String createdate;  //申报日期
    private String customsstatus;
    private String gjstatus;    //归集状态
    /**
     * The class keeps no link between gjstatus and gjmsg. Any rule about when gjmsg applies must
     * be carried out by the code that reads both values.
     */
    private String gjmsg;       //归集状态为0时，显示该信息
    private String gjapprdate;
    /**
     * As with gjmsg, nothing here ties this date to customsstatus; both are independent Strings
     * that may be set or left null in any combination.
     */
    private String customsapprdate; //审单合格 显示审单合格的时间
    private String customsmsg;

    public String getEntryid() {
        return entryid;
    }

    public void setEntryid(String entryid) {
        this.entryid = entryid;
    }

    public String getDeclno() {
        return declno;
    }

    public void setDeclno(String declno) {
        this.declno = declno;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getTradeco() {
        return tradeco;
    }

    public void setTradeco(String tradeco) {
        this.tradeco = tradeco;
    }

    public String getTradename() {
        return tradename;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public String getAgentcode() {
        return agentcode;
    }

    public void setAgentcode(String agentcode) {
        this.agentcode = agentcode;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getDeclport() {
        return declport;
    }

    public void setDeclport(String declport) {
        this.declport = declport;
    }

    public String getIeflag() {
        return ieflag;
    }

    public void setIeflag(String ieflag) {
        this.ieflag = ieflag;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCustomsstatus() {
        return customsstatus;
    }

    public void setCustomsstatus(String customsstatus) {
        this.customsstatus = customsstatus;
    }

    public String getGjstatus() {
        return gjstatus;
    }

    public void setGjstatus(String gjstatus) {
        this.gjstatus = gjstatus;
    }

    public String getGjmsg() {
        return gjmsg;
    }

    public void setGjmsg(String gjmsg) {
        this.gjmsg = gjmsg;
    }

    public String getGjapprdate() {
        return gjapprdate;
    }

    public void setGjapprdate(String gjapprdate) {
        this.gjapprdate = gjapprdate;
    }

    public String getCustomsapprdate() {
        return customsapprdate;
    }

    public void setCustomsapprdate(String customsapprdate) {
        this.customsapprdate = customsapprdate;
    }

    public String getCustomsmsg() {
        return customsmsg;
    }

    public void setCustomsmsg(String customsmsg) {
        this.customsmsg = customsmsg;
    }

    /**
     * Each value is wrapped in single quotes and joined by plain concatenation, which turns a null
     * field into the text null. For example, an unset billno prints as billno='null', while an
     * empty billno prints as billno='', so the two cases stay distinguishable in logs.
     */
    @Override
    public String toString() {
        return "PaymentDetailHead{" +
                "entryid='" + entryid + '\'' +
                ", declno='" + declno + '\'' +
                ", billno='" + billno + '\'' +
                ", tradeco='" + tradeco + '\'' +
                ", tradename='" + tradename + '\'' +
                ", agentcode='" + agentcode + '\'' +
                ", agentname='" + agentname + '\'' +
                ", declport='" + declport + '\'' +
                ", ieflag='" + ieflag + '\'' +
                ", createdate='" + createdate + '\'' +
                ", customsstatus='" + customsstatus + '\'' +
                ", gjstatus='" + gjstatus + '\'' +
                ", gjmsg='" + gjmsg + '\'' +
                ", gjapprdate='" + gjapprdate + '\'' +
                ", customsapprdate='" + customsapprdate + '\'' +
                ", customsmsg='" + customsmsg + '\'' +
                '}';
    }
}
