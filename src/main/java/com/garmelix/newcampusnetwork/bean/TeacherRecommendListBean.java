/*
 * Maps a code and a data list of teachers, each with teacid, name, headimg, jobname and classX as
 * text, bound by reflection to keys of the same names.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 名师列表
 */
public class TeacherRecommendListBean {

    private String code;
    private List<DataEntity> data;

    public String getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String teacid;
        private String name;
        private String headimg;
        private String jobname;
        /**
         * A single String here, while TeacherRecomendInfoBean's classX is a list of objects, so
         * the two beans cannot share one entity type.
         */
        private String classX;

        public String getTeacid() {
            return teacid;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getJobname() {
            return jobname;
        }

        public String getClassX() {
            return classX;
        }
    }
}
