/*
 * Maps a code and a mechanism list. Each entry has name, mon_ment, url, imgpath and a skill list
 * of imgpath and p_pri pairs. No setters exist, so a reflective parser fills each field from the
 * key with its exact name.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 技能考试机构列表
 */
public class SkillExamBean {

    private String code;
    private List<MechanismEntity> mechanism;

    public String getCode() {
        return code;
    }

    public List<MechanismEntity> getMechanism() {
        return mechanism;
    }

    public static class MechanismEntity {

        private String name;
        private String mon_ment;
        private String url;
        private String imgpath;
        private List<SkillEntity> skill;

        public String getName() {
            return name;
        }

        public String getMon_ment() {
            return mon_ment;
        }

        public String getUrl() {
            return url;
        }

        public String getImgpath() {
            return imgpath;
        }

        public List<SkillEntity> getSkill() {
            return skill;
        }

        public static class SkillEntity {

            /**
             * Separate from the parent entry's imgpath: each skill item brings its own image, so
             * read it from this level.
             */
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
