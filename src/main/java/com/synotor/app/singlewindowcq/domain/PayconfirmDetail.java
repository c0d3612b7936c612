/*
 * Plain data holder for one row of a payment-confirmation detail. Every value, including the
 * amount and the date, is kept as a string.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 结费确认明细
 */
public class PayconfirmDetail {

    private String no; //单号
    /**
     * This is a string, not a number, so it must be parsed before any arithmetic.
     */
    private String money; //金额
    private String moneytype; //费用类型
    private String createperson; //创建人
    private String createdate; //创建日期

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getCreateperson() {
        return createperson;
    }

    public void setCreateperson(String createperson) {
        this.createperson = createperson;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
