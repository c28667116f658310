/*
 * Maps a code and a cert list, each entry a tcid and a name, bound by reflection to JSON keys of
 * the same names.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 技能证书类型
 */
public class SkillCertificateBean {

    private String code;
    private List<CertEntity> cert;

    public String getCode() {
        return code;
    }

    public List<CertEntity> getCert() {
        return cert;
    }

    public static class CertEntity {

        /**
         * Kept as text, so compare ids with equals, not as numbers.
         */
        private String tcid;
        private String name;

        public String getTcid() {
            return tcid;
        }

        public String getName() {
            return name;
        }
    }
}
