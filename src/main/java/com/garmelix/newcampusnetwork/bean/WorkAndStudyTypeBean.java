/*
 * Maps a code and a type list of tid and name pairs, filled by reflection from matching JSON keys.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 兼职类型
 */
public class WorkAndStudyTypeBean {

    private String code;
    private List<TypeEntity> type;

    public String getCode() {
        return code;
    }

    public List<TypeEntity> getType() {
        return type;
    }

    public static class TypeEntity {

        /**
         * tid is text; compare it with equals.
         */
        private String tid;
        private String name;

        public String getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }
    }
}
