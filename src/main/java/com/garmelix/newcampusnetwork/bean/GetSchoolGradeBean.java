/*
 * Holds one grade record as four Strings with plain accessors. The latest score is text, so any
 * numeric use needs parsing by the caller, and fields that were never set stay null.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 散讯小助手获取学习成绩
 */
public class GetSchoolGradeBean {

	private String code;
	// 数据ID
	private String schid;
	// 最新成绩
	private String zxcj;
	// 图片路径
	private String imgpath;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSchid() {
		return schid;
	}
	public void setSchid(String schid) {
		this.schid = schid;
	}
	public String getZxcj() {
		return zxcj;
	}
	public void setZxcj(String zxcj) {
		this.zxcj = zxcj;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

}
