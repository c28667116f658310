package com.garmelix.newcampusnetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学校列表, grouped by city
 */
public class SchoolInfo {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String city;
        private List<ValueEntity> value;

        public String getCity() {
            return city;
        }

        public List<ValueEntity> getValue() {
            return value;
        }

        /**
         * Serializable because a list of these is passed to the next screen as an extra.
         */
        public static class ValueEntity implements Serializable {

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
}
