/*
 * Maps a market listing page: an int Flag, a TotalCommentCount and DataList items. Unlike most
 * beans in this package, the numbers arrive typed. Flag and Id are ints defaulting to 0 and the
 * prices are doubles defaulting to 0.0, so a missing key cannot be told apart from a real zero.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 二手市场商品列表. Flag is 1 on success (capitalised keys).
 */
public class SecondMarketListBean {

    private int Flag;
    private int TotalCommentCount;
    private List<DataListEntity> DataList;

    public int getFlag() {
        return Flag;
    }

    public int getTotalCommentCount() {
        return TotalCommentCount;
    }

    public List<DataListEntity> getDataList() {
        return DataList;
    }

    public static class DataListEntity {

        private int Id;
        private String Name;
        /**
         * Prices are doubles, so a value such as 0.1 is stored inexactly; format them before
         * showing.
         */
        private double CurrentPrice;
        private double PrimaryPrice;
        private String CreateTime;
        /**
         * Attachment holds plain strings, one per attachment.
         */
        private List<String> Attachment;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public double getCurrentPrice() {
            return CurrentPrice;
        }

        public double getPrimaryPrice() {
            return PrimaryPrice;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public List<String> getAttachment() {
            return Attachment;
        }
    }
}
