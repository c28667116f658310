/*
 * Holds a company's job list as code plus rec_data entries. Each entry has title, name, city,
 * time, count and trea, the same six fields as NewHomeBean.JobEntity.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 企业岗位列表
 */
public class QingCompanyWorkBean {

    private String code;
    private List<RecDataEntity> rec_data;

    public String getCode() {
        return code;
    }

    public List<RecDataEntity> getRec_data() {
        return rec_data;
    }

    /**
     * Distinct from QingCompanyListBean.RecDataEntity despite the shared simple name; qualify it
     * with the outer class when both are imported.
     */
    public static class RecDataEntity {

        private String title;
        private String name;
        private String city;
        private String time;
        private String count;
        private String trea;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getTime() {
            return time;
        }

        public String getCount() {
            return count;
        }

        public String getTrea() {
            return trea;
        }
    }
}
