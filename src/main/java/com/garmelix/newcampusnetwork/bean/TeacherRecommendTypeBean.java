/*
 * Maps a code and a teacType list of typeid and name pairs, filled by reflection from matching
 * JSON keys.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 名师分类
 */
public class TeacherRecommendTypeBean {

    private String code;
    private List<TeacTypeEntity> teacType;

    public String getCode() {
        return code;
    }

    public List<TeacTypeEntity> getTeacType() {
        return teacType;
    }

    public static class TeacTypeEntity {

        /**
         * Text, so compare it with equals rather than as a number.
         */
        private String typeid;
        private String name;

        public String getTypeid() {
            return typeid;
        }

        public String getName() {
            return name;
        }
    }
}
