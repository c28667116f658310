package com.garmelix.newcampusnetwork.bean;

// 返回：flag为1表示成功，message为提示信息
public class SaveUpBean {
    private int flag;
    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
