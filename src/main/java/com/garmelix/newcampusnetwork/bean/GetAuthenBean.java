/*
 * Holds one student's authentication record. It uses private String fields, each with a public
 * getter and setter, and the implicit no-argument constructor. Nothing is validated or converted:
 * every value stays text, including the entry date, the image values and the status, and a field
 * that was never set reads as null. Each getter and setter only reads or writes its own field, so
 * they can be called in any order.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 获取认证信息
 */
public class GetAuthenBean {

	/**
	 * Kept as a String rather than a number, so callers compare it as text. It stays null until
	 * setCode runs.
	 */
	private String code;
	// 学生本人姓名
	private String username;
	// 身份证号码
	private String idcard;
	// 学校名称
	private String schname;
	// 专业
	private String major;
	// 专业小类
	private String majors;
	// 学历
	private String xl;
	// 入学年月
	private String joindate;
	// 学号
	private String account;
	// 寝室号
	private String hnum;
	// 正面校园卡
	private String cardimgz;
	// 反面校园卡
	private String cardimgf;
	// 学生证正面
	private String stuimgz;
	// 学生证反面
	private String stuimgf;
	// 认证状态
	private String isauthen;
	// 拒绝原因
	private String reason;
	/**
	 * The only field here without a descriptive comment. Like the others, it is null until its
	 * setter is called.
	 */
	private String eid;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getSchname() {
		return schname;
	}
	public void setSchname(String schname) {
		this.schname = schname;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getJoindate() {
		return joindate;
	}
	public void setJoindate(String joindate) {
		this.joindate = joindate;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getHnum() {
		return hnum;
	}
	public void setHnum(String hnum) {
		this.hnum = hnum;
	}
	public String getCardimgz() {
		return cardimgz;
	}
	public void setCardimgz(String cardimgz) {
		this.cardimgz = cardimgz;
	}
	public String getCardimgf() {
		return cardimgf;
	}
	public void setCardimgf(String cardimgf) {
		this.cardimgf = cardimgf;
	}
	public String getStuimgz() {
		return stuimgz;
	}
	public void setStuimgz(String stuimgz) {
		this.stuimgz = stuimgz;
	}
	public String getStuimgf() {
		return stuimgf;
	}
	public void setStuimgf(String stuimgf) {
		this.stuimgf = stuimgf;
	}
	public String getIsauthen() {
		return isauthen;
	}
	/**
	 * Stores whatever text is passed, null included, so a check on the status must handle a
	 * missing value as well as the expected ones.
	 */
	public void setIsauthen(String isauthen) {
		this.isauthen = isauthen;
	}
	public String getReason() {
		return reason;
	}
	/**
	 * The reason is stored independently of the status, so nothing here clears it when the status
	 * changes.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getMajors() {
		return majors;
	}
	public void setMajors(String majors) {
		this.majors = majors;
	}
	public String getXl() {
		return xl;
	}
	public void setXl(String xl) {
		this.xl = xl;
	}
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}	
}
