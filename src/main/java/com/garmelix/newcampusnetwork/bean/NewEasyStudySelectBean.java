/*
 * Maps the filter reply into a flat list of eType entries, each a ctid with a name, and a
 * three-level tree. In that tree type_f entries hold type_s entries, which in turn hold type_t
 * entries, and each level has its own id (fid, sid, tid) and name. Reaching a leaf takes
 * getType_f().get(i).getType_s().get(j).getType_t().get(k), and any level may be null when its key
 * is missing.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 易学筛选条件: course types and a three-level category tree.
 */
public class NewEasyStudySelectBean {

    private String code;
    private List<ETypeEntity> eType;
    private List<TypeFEntity> type_f;

    public String getCode() {
        return code;
    }

    public List<ETypeEntity> getEType() {
        return eType;
    }

    public List<TypeFEntity> getType_f() {
        return type_f;
    }

    public static class ETypeEntity {

        private String ctid;
        private String name;

        public String getCtid() {
            return ctid;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The top level of the tree. Its children in type_s carry sid values, which are separate from
     * this fid.
     */
    public static class TypeFEntity {

        private String fid;
        private String name;
        private List<TypeSEntity> type_s;

        public String getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }

        public List<TypeSEntity> getType_s() {
            return type_s;
        }

        public static class TypeSEntity {

            private String sid;
            private String name;
            private List<TypeTEntity> type_t;

            public String getSid() {
                return sid;
            }

            public String getName() {
                return name;
            }

            public List<TypeTEntity> getType_t() {
                return type_t;
            }

            /**
             * Leaf level, with no list beneath it.
             */
            public static class TypeTEntity {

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
    }
}
