/*
 * Flag is an int, so it reads 0 when the key is absent, and a missing key looks the same as
 * failure.
 */
package com.garmelix.newcampusnetwork.bean;

// 返回：Flag为1表示成功，Message为提示信息
public class SaveUpBean {
    private int Flag;
    private String Message;

    public int getFlag() {
        return Flag;
    }

    public String getMessage() {
        return Message;
    }
}
