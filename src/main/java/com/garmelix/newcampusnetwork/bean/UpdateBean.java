package com.garmelix.newcampusnetwork.bean;

/**
 * 最新版本: num is the version code as text.
 */
public class UpdateBean {

    private String code;
    private String num;

    public String getCode() {
        return code;
    }

    public String getNum() {
        return num;
    }
}
