/*
 * Carries one item of information as nine Strings, each behind a getter and setter that only read
 * or write that field. No field is validated or parsed, so time_frame holds exactly the text
 * stored in it, and any unset value reads as null.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 榕树角信息
 * 
 */
public class LanguageCornorInfoBean {

	private String code;
	private String latid;
	private String headimg;
	private String title;
	private String pri;
	/**
	 * The underscore in g_name is carried into getG_name and setG_name, so callers must use that
	 * exact spelling.
	 */
	private String g_name;
	private String crowd;
	/**
	 * Same rule as g_name: the accessors are getTime_frame and setTime_frame.
	 */
	private String time_frame;
	private String info;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLatid() {
		return latid;
	}
	public void setLatid(String latid) {
		this.latid = latid;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPri() {
		return pri;
	}
	public void setPri(String pri) {
		this.pri = pri;
	}
	public String getG_name() {
		return g_name;
	}
	public void setG_name(String g_name) {
		this.g_name = g_name;
	}
	public String getCrowd() {
		return crowd;
	}
	public void setCrowd(String crowd) {
		this.crowd = crowd;
	}
	public String getTime_frame() {
		return time_frame;
	}
	public void setTime_frame(String time_frame) {
		this.time_frame = time_frame;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
}
