/*
 * Carries only a list of part-time jobs. Unlike most replies in this package it has no code field,
 * so success cannot be read from this object, and an absent list is the only sign of an empty or
 * failed reply.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 兼职列表
 */
public class PartJobBean {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Matches NewHomeBean.PjobEntity without getime.
     */
    public static class ListEntity {

        private String ptjid;
        private String title;
        private String adress;
        private String endtime;
        private String setm;
        private String setmtype;
        private String img;

        public String getPtjid() {
            return ptjid;
        }

        public String getTitle() {
            return title;
        }

        public String getAdress() {
            return adress;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getSetm() {
            return setm;
        }

        public String getSetmtype() {
            return setmtype;
        }

        public String getImg() {
            return img;
        }
    }
}
