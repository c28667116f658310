/*
 * Carries four separate lists whose entries are each tagged with schid: sch_zxcj, sch_zxsj,
 * sch_zxry and sch_jnzs. Three entry types hold one string beside schid, while SchZxsjEntity holds
 * time, sjgw and sjinfo. Nothing here ties an index in one list to the same index in another, and
 * the lists' lengths need not match.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 简历在校信息: grades, experience, honours and certificates.
 */
public class ResumeSchoolGradeBean {

    private String code;
    private List<SchZxcjEntity> sch_zxcj;
    private List<SchZxsjEntity> sch_zxsj;
    private List<SchZxryEntity> sch_zxry;
    private List<SchJnzsEntity> sch_jnzs;

    public String getCode() {
        return code;
    }

    public List<SchZxcjEntity> getSch_zxcj() {
        return sch_zxcj;
    }

    public List<SchZxsjEntity> getSch_zxsj() {
        return sch_zxsj;
    }

    public List<SchZxryEntity> getSch_zxry() {
        return sch_zxry;
    }

    public List<SchJnzsEntity> getSch_jnzs() {
        return sch_jnzs;
    }

    /**
     * The entry types are distinct classes even where three share the same two-field shape, so
     * code that handles one cannot take another without conversion.
     */
    public static class SchZxcjEntity {

        private String schid;
        private String zxcj;

        public String getSchid() {
            return schid;
        }

        public String getZxcj() {
            return zxcj;
        }
    }

    /**
     * The only entry type with more than one value beside schid.
     */
    public static class SchZxsjEntity {

        private String schid;
        private String time;
        private String sjgw;
        private String sjinfo;

        public String getSchid() {
            return schid;
        }

        public String getTime() {
            return time;
        }

        public String getSjgw() {
            return sjgw;
        }

        public String getSjinfo() {
            return sjinfo;
        }
    }

    public static class SchZxryEntity {

        private String schid;
        private String zxry;

        public String getSchid() {
            return schid;
        }

        public String getZxry() {
            return zxry;
        }
    }

    public static class SchJnzsEntity {

        private String schid;
        private String jnzs;

        public String getSchid() {
            return schid;
        }

        public String getJnzs() {
            return jnzs;
        }
    }
}
