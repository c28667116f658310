/*
 * Maps one teacher's detail reply: a code, text fields about the teacher, and classX, a list of
 * that teacher's classes. Each class has title, headimg, etimg, startime, signcount and evaluate.
 * The fields have no setters and are filled by reflection from keys matching their names.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 名师详情 and the teacher's classes (key classX).
 */
public class TeacherRecomendInfoBean {

    private String code;
    /**
     * A String here as in TeacherRecommendListBean, so an id taken from the list can be compared
     * with equals.
     */
    private String teacid;
    private String name;
    private String jobname;
    private String follow;
    private String fans;
    private String discip;
    private String info;
    private String headimg;
    private List<ClassEntity> classX;

    public String getCode() {
        return code;
    }

    public String getTeacid() {
        return teacid;
    }

    public String getName() {
        return name;
    }

    public String getJobname() {
        return jobname;
    }

    public String getFollow() {
        return follow;
    }

    public String getFans() {
        return fans;
    }

    public String getDiscip() {
        return discip;
    }

    public String getInfo() {
        return info;
    }

    public String getHeadimg() {
        return headimg;
    }

    public List<ClassEntity> getClassX() {
        return classX;
    }

    /**
     * evaluate is a whole number as text, such as "4".
     */
    public static class ClassEntity {

        private String title;
        private String headimg;
        private String etimg;
        private String startime;
        private String signcount;
        /**
         * Integer.parseInt("4") gives 4, but null or non-digit text throws NumberFormatException,
         * so guard before parsing.
         */
        private String evaluate;

        public String getTitle() {
            return title;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getEtimg() {
            return etimg;
        }

        public String getStartime() {
            return startime;
        }

        public String getSigncount() {
            return signcount;
        }

        public String getEvaluate() {
            return evaluate;
        }
    }
}
