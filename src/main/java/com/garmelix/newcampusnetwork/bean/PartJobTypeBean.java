/*
 * Maps a two-level type tree: each TypeEntity has a name and a sec list of SecEntity children.
 * Only SecEntity can change after parsing, through setIsselect. Selection therefore lives on the
 * parsed objects and is lost when the reply is fetched again.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 期望兼职类型, two levels
 */
public class PartJobTypeBean {

    private String code;
    private List<TypeEntity> type;

    public String getCode() {
        return code;
    }

    public List<TypeEntity> getType() {
        return type;
    }

    public static class TypeEntity {

        private String name;
        private List<SecEntity> sec;

        public String getName() {
            return name;
        }

        public List<SecEntity> getSec() {
            return sec;
        }

        /**
         * isselect is local selection state; the server does not send it.
         */
        public static class SecEntity {

            private String name;
            /**
             * Starts false for every entry because a boolean field defaults to false and the reply
             * never fills it.
             */
            private boolean isselect;

            public String getName() {
                return name;
            }

            public boolean isIsselect() {
                return isselect;
            }

            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }
        }
    }
}
