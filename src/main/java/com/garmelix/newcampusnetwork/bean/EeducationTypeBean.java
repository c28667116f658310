/*
 * Holds a parsed response of education types: a code string and a list of eid and name pairs.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 学历类型
 */
public class EeducationTypeBean {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {

        private String eid;
        private String name;

        public String getEid() {
            return eid;
        }

        public String getName() {
            return name;
        }
    }
}
