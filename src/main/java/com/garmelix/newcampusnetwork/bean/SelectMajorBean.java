/*
 * Maps a JSON response of nested names: a code plus f_list, whose entries each hold s_list, whose
 * entries each hold t_list of bare names. The fields have no setters and are bound by reflection
 * to keys spelled like the field names.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 专业, three levels
 */
public class SelectMajorBean {

    private String code;
    private List<FListEntity> f_list;

    public String getCode() {
        return code;
    }

    public List<FListEntity> getF_list() {
        return f_list;
    }

    public static class FListEntity {

        private String name;
        private List<SListEntity> s_list;

        public String getName() {
            return name;
        }

        public List<SListEntity> getS_list() {
            return s_list;
        }

        public static class SListEntity {

            private String name;
            private List<TListEntity> t_list;

            public String getName() {
                return name;
            }

            public List<TListEntity> getT_list() {
                return t_list;
            }

            /**
             * The innermost level has only a name and no list, so walking the tree stops here.
             */
            public static class TListEntity {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
