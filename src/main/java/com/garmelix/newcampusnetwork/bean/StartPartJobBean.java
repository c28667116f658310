/*
 * Maps one resume reply: a code and fourteen more text fields, from headimg through iswed. Every
 * field, age included, is a String, so numbers and yes/no values arrive as text for the caller to
 * parse. A key missing from the JSON leaves its field null.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 兼职简历. qwjz is a comma-separated list.
 */
public class StartPartJobBean {

    private String code;
    private String headimg;
    private String name;
    /**
     * Text, not int: parse it before comparing, and expect null or non-numeric input.
     */
    private String age;
    private String sex;
    private String xl;
    private String sch;
    private String phone;
    private String zyjn;
    /**
     * Split on commas to get the entries, e.g. "a,b" gives two; an empty string still splits to
     * one empty entry.
     */
    private String qwjz;
    private String qwxz;
    private String kxsj;
    private String jkz;
    private String info;
    private String iswed;

    public String getCode() {
        return code;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getXl() {
        return xl;
    }

    public String getSch() {
        return sch;
    }

    public String getPhone() {
        return phone;
    }

    public String getZyjn() {
        return zyjn;
    }

    public String getQwjz() {
        return qwjz;
    }

    public String getQwxz() {
        return qwxz;
    }

    public String getKxsj() {
        return kxsj;
    }

    public String getJkz() {
        return jkz;
    }

    public String getInfo() {
        return info;
    }

    public String getIswed() {
        return iswed;
    }
}
