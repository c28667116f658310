/*
 * Carries a status code and the balance string; either is null when its key is missing.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 账户余额, kept as text
 */
public class MyAccountBean {

    private String code;
    private String balance;

    public String getCode() {
        return code;
    }

    public String getBalance() {
        return balance;
    }
}
