/*
 * Holds a parsed course list response: a code string and a list of module entries. Each module has
 * ids, a name, an image URL, a keyword and a lnkway, all as strings.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 课程列表 (the key C_Modular starts with a capital letter)
 */
public class CourseListBean {

    private String code;
    /**
     * The field name must match the capitalised key exactly for reflective JSON parsing to fill
     * it. Renaming it would leave the list null.
     */
    private List<CModularEntity> C_Modular;

    public String getCode() {
        return code;
    }

    public List<CModularEntity> getC_Modular() {
        return C_Modular;
    }

    /**
     * One module of the course list.
     */
    public static class CModularEntity {

        private String ssid;
        private String pssid;
        private String name;
        private String imgurl;
        private String keyword;
        private String lnkway;

        public String getSsid() {
            return ssid;
        }

        public String getPssid() {
            return pssid;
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
    }
}
