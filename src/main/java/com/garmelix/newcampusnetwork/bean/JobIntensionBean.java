/*
 * Holds a job-intention record as Strings with plain accessors. The minimum and maximum expected
 * salary are both text, so the bean neither parses them nor ensures the minimum does not exceed
 * the maximum.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 获取求职意向
 */
public class JobIntensionBean {

	/**
	 * Null until setCode runs, as with every field here.
	 */
	private String code;
	// 职位名称
	private String jobn;
	// 职位分类
	private String joba;
	// 期望薪资最小值
	private String expp;
	// 期望薪资最大值
	private String exps;
	// 求职状态
	private String jobsta;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getJobn() {
		return jobn;
	}
	public void setJobn(String jobn) {
		this.jobn = jobn;
	}
	public String getJoba() {
		return joba;
	}
	public void setJoba(String joba) {
		this.joba = joba;
	}
	public String getExpp() {
		return expp;
	}
	public void setExpp(String expp) {
		this.expp = expp;
	}
	public String getExps() {
		return exps;
	}
	public void setExps(String exps) {
		this.exps = exps;
	}

	public String getJobsta() {
		return jobsta;
	}

	public void setJobsta(String jobsta) {
		this.jobsta = jobsta;
	}
}
