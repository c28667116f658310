/*
 * Holds the company list reply as code plus rec_data entries, each with reid, name, ave_sala,
 * city, getime and count as text.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 校招企业列表
 */
public class QingCompanyListBean {

    private String code;
    private List<RecDataEntity> rec_data;

    public String getCode() {
        return code;
    }

    public List<RecDataEntity> getRec_data() {
        return rec_data;
    }

    /**
     * Shares the name RecDataEntity and the rec_data key with QingCompanyWorkBean, but the field
     * sets differ, so the nested types are not interchangeable; import the right outer class.
     */
    public static class RecDataEntity {

        private String reid;
        private String name;
        private String ave_sala;
        private String city;
        private String getime;
        private String count;

        public String getReid() {
            return reid;
        }

        public String getName() {
            return name;
        }

        public String getAve_sala() {
            return ave_sala;
        }

        public String getCity() {
            return city;
        }

        public String getGetime() {
            return getime;
        }

        public String getCount() {
            return count;
        }
    }
}
