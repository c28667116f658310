/*
 * Maps one experience reply: a code plus cname, pname, stime, etime, w_inc and jobinfo, all text
 * and set by reflection from keys with the same names.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 一条工作经历
 */
public class WorkExperienceInfoBean {

    private String code;
    private String cname;
    private String pname;
    /**
     * Start and end come as two strings here, while WorkExperienceBean's rows carry a single time.
     */
    private String stime;
    private String etime;
    private String w_inc;
    private String jobinfo;

    public String getCode() {
        return code;
    }

    public String getCname() {
        return cname;
    }

    public String getPname() {
        return pname;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public String getW_inc() {
        return w_inc;
    }

    public String getJobinfo() {
        return jobinfo;
    }
}
