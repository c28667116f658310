/*
 * Holds a code string and two lists of selectable types. eType entries pair an etid with an sname,
 * and cType entries pair an ecid with an sname. There are only getters and setters, and both lists
 * are null until they are set.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

public class EasyStudySelectBean {

    private String code;
    private List<ETypeEntity> eType;
    private List<CTypeEntity> cType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The accessors are named getEType/setEType and getCType/setCType for the fields eType and
     * cType.
     */
    public List<ETypeEntity> getEType() {
        return eType;
    }

    public void setEType(List<ETypeEntity> eType) {
        this.eType = eType;
    }

    public List<CTypeEntity> getCType() {
        return cType;
    }

    public void setCType(List<CTypeEntity> cType) {
        this.cType = cType;
    }

    public static class ETypeEntity {

        private String etid;
        private String sname;

        public String getEtid() {
            return etid;
        }

        public void setEtid(String etid) {
            this.etid = etid;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }
    }

    /**
     * Same shape as ETypeEntity but keyed by ecid; the two entry classes are separate types, so
     * one list's entries cannot be placed in the other.
     */
    public static class CTypeEntity {

        private String ecid;
        private String sname;

        public String getEcid() {
            return ecid;
        }

        public void setEcid(String ecid) {
            this.ecid = ecid;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }
    }
}
