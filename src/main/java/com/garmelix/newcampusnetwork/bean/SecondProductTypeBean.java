/*
 * Holds a category tree read from JSON. Data lists named groups whose Clildren entries each carry
 * an Id, a Name and a further Clildren list. The fields have no setters, so reflection such as
 * Gson's fills them by exact, case-sensitive key name.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 二手商品分类, three levels (capitalised keys; Clildren is spelled as the server sends it).
 */
public class SecondProductTypeBean {

    private List<DataEntity> Data;

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        private String Name;
        private List<ClildrenEntity> Clildren;

        public String getName() {
            return Name;
        }

        public List<ClildrenEntity> getClildren() {
            return Clildren;
        }

        public static class ClildrenEntity {

            private int Id;
            private String Name;
            /**
             * Typed as its own class, so nesting has no fixed depth; a leaf's list is null when
             * the key is absent.
             */
            private List<ClildrenEntity> Clildren;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public List<ClildrenEntity> getClildren() {
                return Clildren;
            }
        }
    }
}
