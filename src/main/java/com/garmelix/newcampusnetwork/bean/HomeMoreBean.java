/*
 * Holds the more-modules response as two lists, the user's modules and all others, plus a code.
 * Both entity types share the same seven string fields, because AllModularEntity only extends
 * MyModularEntity. That means either kind can be handled through a MyModularEntity reference.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 首页更多应用: the user's own modules and all other modules.
 * MyModular and AllModular keep their capitalised keys, as in HomeBean.
 */
public class HomeMoreBean {

    private String code;
    /**
     * The field names must match the capitalised keys for reflective parsing to fill them.
     */
    private List<MyModularEntity> MyModular;
    private List<AllModularEntity> AllModular;

    public String getCode() {
        return code;
    }

    public List<MyModularEntity> getMyModular() {
        return MyModular;
    }

    public List<AllModularEntity> getAllModular() {
        return AllModular;
    }

    public static class MyModularEntity {

        private String name;
        private String imgurl;
        private String keyword;
        private String lnkway;
        private String lnk;
        private String isread;
        private String ssid;

        /**
         * Lets code build entries directly, not only through parsing. The argument order must
         * follow this list, since all seven are Strings.
         */
        public MyModularEntity(String name, String imgurl, String keyword, String lnkway, String lnk, String isread, String ssid) {
            this.name = name;
            this.imgurl = imgurl;
            this.keyword = keyword;
            this.lnkway = lnkway;
            this.lnk = lnk;
            this.isread = isread;
            this.ssid = ssid;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getLnkway() {
            return lnkway;
        }

        public String getLnk() {
            return lnk;
        }

        public String getIsread() {
            return isread;
        }

        public String getSsid() {
            return ssid;
        }
    }

    /** A module not on my grid: the same fields as mine. */
    public static class AllModularEntity extends MyModularEntity {

        /**
         * Adds no fields, so an all-modules entry can sit in a list typed for MyModularEntity.
         */
        public AllModularEntity(String name, String imgurl, String keyword, String lnkway, String lnk, String isread, String ssid) {
            super(name, imgurl, keyword, lnkway, lnk, isread, ssid);
        }
    }
}
