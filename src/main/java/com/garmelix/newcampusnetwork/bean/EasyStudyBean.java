/*
 * Holds a code string and a supType list of SupTypeEntity entries, each with ecrid, etimg, title,
 * headimg, startime, signcount and evaluate. Every field is a String, and the classes only store
 * values through getters and setters.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

public class EasyStudyBean {

    /**
     * code is a String, so callers compare it as text rather than as a number.
     */
    private String code;
    private List<SupTypeEntity> supType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SupTypeEntity> getSupType() {
        return supType;
    }

    public void setSupType(List<SupTypeEntity> supType) {
        this.supType = supType;
    }

    /**
     * It is static and nested, so it can be created without an EasyStudyBean instance.
     */
    public static class SupTypeEntity {

        private String ecrid;
        private String etimg;
        private String title;
        private String headimg;
        private String startime;
        /**
         * signcount and evaluate are kept as text; any numeric use needs parsing by the caller,
         * which fails on empty or non-numeric values.
         */
        private String signcount;
        private String evaluate;

        public String getEcrid() {
            return ecrid;
        }

        public void setEcrid(String ecrid) {
            this.ecrid = ecrid;
        }

        public String getEtimg() {
            return etimg;
        }

        public void setEtimg(String etimg) {
            this.etimg = etimg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getStartime() {
            return startime;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public String getSigncount() {
            return signcount;
        }

        public void setSigncount(String signcount) {
            this.signcount = signcount;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }
    }
}
