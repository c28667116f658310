/*
 * Carries one practice-experience entry as six String fields with matching getters and setters.
 * Start and end times are stored as text, so nothing parses either value or checks that the end
 * comes after the start.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 散讯小助手获取实践经验
 */
public class GetSchoolExperienceBean {

	/**
	 * Null until set, like every field in this class.
	 */
	private String code;
	// 实践经历ID
	private String schid;
	// 开始时间
	private String stime;
	// 结束时间
	private String etime;
	// 实践岗位
	private String sjgw;
	// 实践主要内容
	private String sjinfo;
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
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getSjgw() {
		return sjgw;
	}
	public void setSjgw(String sjgw) {
		this.sjgw = sjgw;
	}
	public String getSjinfo() {
		return sjinfo;
	}
	public void setSjinfo(String sjinfo) {
		this.sjinfo = sjinfo;
	}
	
}
