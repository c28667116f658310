/*
 * Holds code and a list of course types, each an etid with an sname. NewEasyStudySelectBean's
 * ETypeEntity uses ctid and name instead, so the two don't mix.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 课程类型
 */
public class QingCourseTypeBean {

    private String code;
    private List<ETypeEntity> eType;

    public String getCode() {
        return code;
    }

    public List<ETypeEntity> getEType() {
        return eType;
    }

    public static class ETypeEntity {

        private String etid;
        private String sname;

        public String getEtid() {
            return etid;
        }

        public String getSname() {
            return sname;
        }
    }
}
