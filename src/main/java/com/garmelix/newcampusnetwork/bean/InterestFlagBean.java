/*
 * Holds a parsed interest tag response: a code string and a list of entries, each holding only an
 * hname string.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 兴趣标签
 */
public class InterestFlagBean {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {

        private String hname;

        public String getHname() {
            return hname;
        }
    }
}
