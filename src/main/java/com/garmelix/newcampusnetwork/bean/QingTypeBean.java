/*
 * Maps a two-level category tree. f_class entries carry ssid, name, an image URL and an s_class
 * list, whose entries carry sssid and name. The ids differ by one letter between levels, so a
 * lookup by id must use the getter of the level being walked.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 企业分类, two levels
 */
public class QingTypeBean {

    private String code;
    private List<FClassEntity> f_class;

    public String getCode() {
        return code;
    }

    public List<FClassEntity> getF_class() {
        return f_class;
    }

    public static class FClassEntity {

        private String ssid;
        private String name;
        private String imgurl;
        private List<SClassEntity> s_class;

        public String getSsid() {
            return ssid;
        }

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public List<SClassEntity> getS_class() {
            return s_class;
        }

        /**
         * Second level; unlike its parent it has no image.
         */
        public static class SClassEntity {

            private String sssid;
            private String name;

            public String getSssid() {
                return sssid;
            }

            public String getName() {
                return name;
            }
        }
    }
}
