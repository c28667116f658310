package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 青年学院
 */
public class QingCollegeBean {

    private String code;
    private List<CollegeEntity> college;
    private List<BannerEntity> banner;

    public String getCode() {
        return code;
    }

    public List<CollegeEntity> getCollege() {
        return college;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public static class CollegeEntity {

        private String ssid;
        private String name;
        private String keyword;

        public String getSsid() {
            return ssid;
        }

        public String getName() {
            return name;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    public static class BannerEntity {

        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
