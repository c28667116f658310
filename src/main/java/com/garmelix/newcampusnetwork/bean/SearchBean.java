/*
 * Holds a flat list of schools, each a name and idstr. These are the same fields as SchoolInfo's
 * ValueEntity, but this type is not Serializable.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 学校搜索结果
 */
public class SearchBean {

    private List<ValueEntity> value;

    public List<ValueEntity> getValue() {
        return value;
    }

    public static class ValueEntity {

        private String name;
        private String idstr;

        public String getName() {
            return name;
        }

        public String getIdstr() {
            return idstr;
        }
    }
}
