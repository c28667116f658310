/*
 * Holds one part-time job's details as flat strings, with no nested lists. j_setm and j_setmtype
 * are the j_-prefixed forms of the setm and setmtype pair that the list entries carry, so code
 * that moves from a list entry to this detail must switch getters.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 兼职详情. isbm is "0" (未报名) or "1" (已报名).
 */
public class PartJobInfoBean {

    private String code;
    private String title;
    private String num;
    private String type;
    private String adress;
    private String jobtime;
    private String j_setm;
    private String j_setmtype;
    private String sex;
    private String age;
    private String edu;
    private String exp;
    private String skill;
    private String info;
    private String ment;
    /**
     * Test it with "1".equals(isbm); a missing key gives null, and that form returns false instead
     * of throwing.
     */
    private String isbm;
    /**
     * Kept as text, so leading zeros or a plus sign survive as received.
     */
    private String phone;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public String getAdress() {
        return adress;
    }

    public String getJobtime() {
        return jobtime;
    }

    public String getJ_setm() {
        return j_setm;
    }

    public String getJ_setmtype() {
        return j_setmtype;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getEdu() {
        return edu;
    }

    public String getExp() {
        return exp;
    }

    public String getSkill() {
        return skill;
    }

    public String getInfo() {
        return info;
    }

    public String getMent() {
        return ment;
    }

    public String getIsbm() {
        return isbm;
    }

    public String getPhone() {
        return phone;
    }
}
