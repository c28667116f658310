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

    /** The same entry as a module of the college page, so QingCollegeAdapter shows it. */
    public static class CollegeEntity extends ZeroCollegeBean.MyModularEntity {
    }

    public static class BannerEntity {

        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
