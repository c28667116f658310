/*
 * Carries an upload reply's code, msg and headimg as text, each set by reflection from the JSON
 * key of the same name.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 上传头像/简历照片的返回: the stored image url
 */
public class SendPhotoBean {

    private String code;
    private String msg;
    private String headimg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getHeadimg() {
        return headimg;
    }
}
