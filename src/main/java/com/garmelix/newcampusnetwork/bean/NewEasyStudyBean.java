/*
 * Reads a course list reply: code plus kcarr, whose entries each give a course's url, imgpath,
 * name, sch, teacher, from and price as text. NewHomeBean.HotcourseEntity has the same seven
 * fields, but the two are separate types, so code written for one cannot take the other without
 * conversion.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 易学课程列表
 */
public class NewEasyStudyBean {

    private String code;
    private List<KcarrEntity> kcarr;

    public String getCode() {
        return code;
    }

    public List<KcarrEntity> getKcarr() {
        return kcarr;
    }

    public static class KcarrEntity {

        private String url;
        private String imgpath;
        private String name;
        private String sch;
        private String teacher;
        private String from;
        private String price;

        public String getUrl() {
            return url;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getName() {
            return name;
        }

        public String getSch() {
            return sch;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getFrom() {
            return from;
        }

        public String getPrice() {
            return price;
        }
    }
}
