/*
 * Maps a page reply with three lists. MyModular entries hold ssid, name, imgurl and keyword;
 * Carousel entries hold one imgurl each; datalist rows use flag to decide which of their fields
 * are filled. No setters exist, so reflection binds each field to its key by exact, case-sensitive
 * name.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 零距离学院: modules, banner images and a mixed list.
 */
public class ZeroCollegeBean {

    private String code;
    /**
     * Capitalised to match the keys MyModular and Carousel, while datalist is lower case. Changing
     * the case breaks the binding and leaves the list null.
     */
    private List<MyModularEntity> MyModular;
    private List<CarouselEntity> Carousel;
    private List<DatalistEntity> datalist;

    public String getCode() {
        return code;
    }

    public List<MyModularEntity> getMyModular() {
        return MyModular;
    }

    public List<CarouselEntity> getCarousel() {
        return Carousel;
    }

    public List<DatalistEntity> getDatalist() {
        return datalist;
    }

    public static class MyModularEntity {

        private String ssid;
        private String name;
        private String imgurl;
        private String keyword;

        public String getSsid() {
            return ssid;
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
    }

    public static class CarouselEntity {

        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }

    /**
     * flag picks the row layout: "0" a heading (h_name), "1" a company (name, ave_sala, city,
     * getime, count), "2" a course (headimg, title, startime, count, evaluate).
     */
    public static class DatalistEntity {

        /**
         * A String, so test it with "0".equals(flag) rather than ==, which also avoids a throw on
         * null. Fields that belong to other layouts stay null in a row.
         */
        private String flag;
        private String h_name;
        private String name;
        private String ave_sala;
        private String city;
        private String getime;
        /**
         * Shared by the company and course layouts, so its meaning depends on flag.
         */
        private String count;
        private String headimg;
        private String title;
        private String startime;
        private String evaluate;

        public String getFlag() {
            return flag;
        }

        public String getH_name() {
            return h_name;
        }

        public String getName() {
            return name;
        }

        public String getAve_sala() {
            return ave_sala;
        }

        public String getCity() {
            return city;
        }

        public String getGetime() {
            return getime;
        }

        public String getCount() {
            return count;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getTitle() {
            return title;
        }

        public String getStartime() {
            return startime;
        }

        public String getEvaluate() {
            return evaluate;
        }
    }
}
