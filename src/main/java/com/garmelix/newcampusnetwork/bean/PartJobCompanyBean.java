/*
 * Combines a company profile (name, auth, adress, info, img) with pjlist, its list of reviews.
 * Both come from one reply, so a missing pjlist leaves the profile readable while getPjlist
 * returns null.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 兼职企业信息和评价
 */
public class PartJobCompanyBean {

    private String code;
    private String name;
    private String auth;
    private String adress;
    private String info;
    private String img;
    private List<PjlistEntity> pjlist;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAuth() {
        return auth;
    }

    public String getAdress() {
        return adress;
    }

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public List<PjlistEntity> getPjlist() {
        return pjlist;
    }

    /**
     * star is text that must parse as a float, such as "4.5".
     */
    public static class PjlistEntity {

        /**
         * Float.parseFloat throws NullPointerException on a missing value and
         * NumberFormatException on text that isn't a number, so guard the conversion.
         */
        private String star;
        private String name;
        private String pjtime;
        private String pjinfo;
        /**
         * jzname sits beside name on each review as a separate string.
         */
        private String jzname;

        public String getStar() {
            return star;
        }

        public String getName() {
            return name;
        }

        public String getPjtime() {
            return pjtime;
        }

        public String getPjinfo() {
            return pjinfo;
        }

        public String getJzname() {
            return jzname;
        }
    }
}
