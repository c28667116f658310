/*
 * Holds a parsed favourite-courses response: a code string and a list of course entries. Each
 * entry has an id, link, title, start time, sign-up count, rating, price, two image URLs and a
 * teacher, all kept as strings. The server fields are read-only; only the selection flag can
 * change, through setIsselected.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 收藏的课程
 */
public class CollectCourseBean {

    private String code;
    /**
     * May be null if the response has no list, so callers should check before iterating.
     */
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * isselected is local edit-mode state; the server does not send it.
     */
    public static class ListEntity {

        private String ucid;
        private String url;
        private String title;
        private String startime;
        /**
         * Counts and price are strings, so any arithmetic must parse them first.
         */
        private String signcount;
        private String evaluate;
        private String price;
        private String etimg;
        private String headimg;
        private String teacher;
        /**
         * Defaults to false when the response leaves it out, so a freshly parsed entry starts
         * unselected.
         */
        private boolean isselected;

        public String getUcid() {
            return ucid;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getStartime() {
            return startime;
        }

        public String getSigncount() {
            return signcount;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getPrice() {
            return price;
        }

        public String getEtimg() {
            return etimg;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getTeacher() {
            return teacher;
        }

        public boolean isIsselected() {
            return isselected;
        }

        /**
         * The only mutable field, letting a list screen toggle entries without touching the server
         * data.
         */
        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }
    }
}
