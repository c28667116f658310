package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 账单明细
 */
public class MyAccountListBean {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One bill row: what it was, the amount and when, all as text.
     */
    public static class ListEntity {

        private String title;
        private String price;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }
    }
}
