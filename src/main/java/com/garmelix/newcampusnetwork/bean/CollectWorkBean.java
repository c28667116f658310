/*
 * Holds a parsed favourite-jobs response: a code string and a list of job entries. Each entry has
 * an id, title, address, treatment, city and getime, all strings, plus a selection flag that
 * setIsselected toggles locally.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 收藏的职位
 */
public class CollectWorkBean {

    private String code;
    /**
     * May be null when the response has no list.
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
        private String title;
        private String adress;
        private String treatment;
        private String city;
        private String getime;
        /**
         * Starts false when the field is missing from the response.
         */
        private boolean isselected;

        public String getUcid() {
            return ucid;
        }

        public String getTitle() {
            return title;
        }

        public String getAdress() {
            return adress;
        }

        public String getTreatment() {
            return treatment;
        }

        public String getCity() {
            return city;
        }

        public String getGetime() {
            return getime;
        }

        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }
    }
}
