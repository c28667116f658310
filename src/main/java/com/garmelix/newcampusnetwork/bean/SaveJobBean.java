package com.garmelix.newcampusnetwork.bean;

/**
 * Reply of InteractManage.ashx: Code is "200" on success (capitalised keys).
 */
public class SaveJobBean {

    private String Code;
    private String Message;

    public String getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
