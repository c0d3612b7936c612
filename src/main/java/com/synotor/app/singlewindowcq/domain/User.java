/*
 * Plain data holder for the logged-in user, with the token, name, user type and company name all
 * kept as strings.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 登录用户信息
 */
public class User {

    private String token;
    private String name; //用户名
    /**
     * Holds the string "0" for an individual or "1" for a company, so compare it with equals.
     */
    private String type; //用户类型：0个人，1企业
    private String company_name; //企业名称

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }
}
