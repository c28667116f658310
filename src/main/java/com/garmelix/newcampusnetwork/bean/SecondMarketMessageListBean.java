/*
 * Holds an int Flag and a list of messages. Each message is tied to an item by SecondaryMarketId,
 * an int like the Id of SecondMarketListBean items, and carries the sender's name, photo, content,
 * time and a read flag.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 二手市场消息列表. Flag is 1 on success (capitalised keys).
 */
public class SecondMarketMessageListBean {

    private int Flag;
    private List<DataListEntity> DataList;

    public int getFlag() {
        return Flag;
    }

    public List<DataListEntity> getDataList() {
        return DataList;
    }

    public static class DataListEntity {

        private int SecondaryMarketId;
        private String UserName;
        private String Photo;
        private String Content;
        private String CreateTime;
        /**
         * A boolean that defaults to false, so a message with no IsRead key counts as unread.
         */
        private boolean IsRead;

        public int getSecondaryMarketId() {
            return SecondaryMarketId;
        }

        public String getUserName() {
            return UserName;
        }

        public String getPhoto() {
            return Photo;
        }

        public String getContent() {
            return Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public boolean isIsRead() {
            return IsRead;
        }
    }
}
