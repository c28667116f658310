/*
 * Holds a parsed job recruitment response: a code string, a carousel list of image URLs and a hunt
 * list of job posts. Each post's fields, including the read count, are kept as strings.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 求职招聘: banner images and job posts
 */
public class JobRecruitmentBean {

    private String code;
    /**
     * The capitalised field name must match the response key for reflective parsing to fill it.
     */
    private List<CarouselEntity> Carousel;
    private List<HuntEntity> hunt;

    public String getCode() {
        return code;
    }

    public List<CarouselEntity> getCarousel() {
        return Carousel;
    }

    public List<HuntEntity> getHunt() {
        return hunt;
    }

    public static class CarouselEntity {

        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }

    public static class HuntEntity {

        private String vistype;
        private String title;
        private String treatment;
        private String jobtype;
        private String adress;
        private String city;
        private String imgpath;
        private String adduser;
        private String getime;
        /**
         * A count kept as text, so it must be parsed before any arithmetic.
         */
        private String readcount;

        public String getVistype() {
            return vistype;
        }

        public String getTitle() {
            return title;
        }

        public String getTreatment() {
            return treatment;
        }

        public String getJobtype() {
            return jobtype;
        }

        public String getAdress() {
            return adress;
        }

        public String getCity() {
            return city;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getAdduser() {
            return adduser;
        }

        public String getGetime() {
            return getime;
        }

        public String getReadcount() {
            return readcount;
        }
    }
}
