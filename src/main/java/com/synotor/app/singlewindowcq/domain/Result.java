/*
 * Holds the server's standard reply envelope, where code 0 means success. The data field stays a
 * raw string that callers parse further.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 后台返回结果：{"code":int,"message":..,"data":..}，code为0表示成功
 */
public class Result {

    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
