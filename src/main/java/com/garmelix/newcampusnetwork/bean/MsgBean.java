/*
 * Pairs two strings that are set once in the constructor and never changed, so an instance keeps
 * its values wherever it is passed.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 通用返回：code为"200"表示成功，msg为提示信息。
 * 也作为EventBus事件传递筛选条件（code为分类id，msg为关键字）。
 */
public class MsgBean {
    private String code;
    private String msg;

    public MsgBean(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
