/*
 * Holds one certificate record as Strings behind getter and setter pairs, with no validation.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 散讯小助手获取荣誉证书
 * 参数：schid ,jointime,zs 和imgpath
 */
public class GetSchoolHonorBean {

	/**
	 * Not among the values listed in the class comment, but it is read and written the same way.
	 * It is null until set.
	 */
	private String code;
	// 获证ID
	private String schid;
	// 获证时间
	private String jointime;
	// 证书名称
	private String zs;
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
	public String getJointime() {
		return jointime;
	}
	public void setJointime(String jointime) {
		this.jointime = jointime;
	}
	public String getZs() {
		return zs;
	}
	public void setZs(String zs) {
		this.zs = zs;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
}
