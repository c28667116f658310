/*
 * Holds the personal part of a résumé as flat strings, with no lists.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 简历个人信息. hobby is a comma-separated list.
 */
public class ResumePersonBean {

    private String code;
    private String name;
    private String sex;
    private String place;
    private String phone;
    private String email;
    private String school;
    private String education;
    private String major;
    /**
     * Check for null before splitting, since split on null throws; spaces after the commas stay on
     * each piece unless trimmed.
     */
    private String hobby;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPlace() {
        return place;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSchool() {
        return school;
    }

    public String getEducation() {
        return education;
    }

    public String getMajor() {
        return major;
    }

    public String getHobby() {
        return hobby;
    }
}
