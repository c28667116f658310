/*
 * Maps a code and a list of experience rows, each a jeid, cname, pname and one time string, filled
 * by reflection from keys named like the fields.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 工作经历列表
 */
public class WorkExperienceBean {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {

        private String jeid;
        private String cname;
        private String pname;
        /**
         * One string per row, unlike WorkExperienceInfoBean, which splits the span into stime and
         * etime.
         */
        private String time;

        public String getJeid() {
            return jeid;
        }

        public String getCname() {
            return cname;
        }

        public String getPname() {
            return pname;
        }

        public String getTime() {
            return time;
        }
    }
}
