/*
 * Holds a parsed favourite-organisations response: a code string and a list of entries. Each entry
 * has an id, a link, a name, a mon_ment text, an image path, a skill list and a local selection
 * flag. Every skill has its own image path and p_pri string.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 收藏的机构
 */
public class CollectOriganBean {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * isselected is local edit-mode state; the server does not send it.
     */
    public static class ListEntity {

        private String ucid;
        private String url;
        private String name;
        private String mon_ment;
        private String imgpath;
        /**
         * May be null or empty, so callers should check before reading its items.
         */
        private List<SkillEntity> skill;
        /**
         * Defaults to false when missing, and only setIsselected changes it.
         */
        private boolean isselected;

        public String getUcid() {
            return ucid;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getMon_ment() {
            return mon_ment;
        }

        public String getImgpath() {
            return imgpath;
        }

        public List<SkillEntity> getSkill() {
            return skill;
        }

        public boolean isIsselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }

        /**
         * One skill item of an organisation, nested inside its entry.
         */
        public static class SkillEntity {

            private String imgpath;
            private String p_pri;

            public String getImgpath() {
                return imgpath;
            }

            public String getP_pri() {
                return p_pri;
            }
        }
    }
}
