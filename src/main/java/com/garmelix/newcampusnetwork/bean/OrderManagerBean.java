/*
 * Holds the order list reply: code and a list of orders. Each order has an id, url, type, order
 * number, title, time, price and image path, all as text. Nothing here parses price or time, so
 * sorting or summing them needs a conversion, and that conversion fails on text that is not a
 * number.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderManagerBean {

    private String code;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * orderid and ordernum are two separate fields; don't swap them when looking up an order.
     */
    public static class ListEntity {

        private String orderid;
        private String url;
        private String type;
        private String ordernum;
        private String title;
        private String time;
        private String price;
        private String imgpath;

        public String getOrderid() {
            return orderid;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public String getImgpath() {
            return imgpath;
        }
    }
}
