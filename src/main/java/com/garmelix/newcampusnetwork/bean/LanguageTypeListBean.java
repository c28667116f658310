/*
 * Holds a parsed language-corner type response: a code string and a cert list whose entries carry
 * only a name. ListDropDownAdapter shows those names.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 语言角类型
 */
public class LanguageTypeListBean {

    private String code;
    private List<CertEntity> cert;

    public String getCode() {
        return code;
    }

    public List<CertEntity> getCert() {
        return cert;
    }

    public static class CertEntity {

        private String name;

        public String getName() {
            return name;
        }
    }
}
