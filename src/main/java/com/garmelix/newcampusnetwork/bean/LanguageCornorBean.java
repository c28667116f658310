/*
 * Holds a parsed language-corner response: a code string, a banner list of image URLs and a list
 * of corner entries. Each entry stores its id, title, g_name, crowd, time_frame, pri, nowimum,
 * maximum and head image as strings.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 语言角列表: banner images and corners
 */
public class LanguageCornorBean {

    private String code;
    private List<BannerEntity> banner;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class BannerEntity {

        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }

    public static class ListEntity {

        private String latid;
        private String title;
        private String g_name;
        private String crowd;
        private String time_frame;
        private String pri;
        /**
         * Kept as a string like maximum, so comparing the two needs parsing first.
         */
        private String nowimum;
        private String maximum;
        private String headimg;

        public String getLatid() {
            return latid;
        }

        public String getTitle() {
            return title;
        }

        public String getG_name() {
            return g_name;
        }

        public String getCrowd() {
            return crowd;
        }

        public String getTime_frame() {
            return time_frame;
        }

        public String getPri() {
            return pri;
        }

        public String getNowimum() {
            return nowimum;
        }

        public String getMaximum() {
            return maximum;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
