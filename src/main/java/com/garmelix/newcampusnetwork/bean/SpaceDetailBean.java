/*
 * Maps one post-detail reply: an int Flag and a Data object with the post's ids, author name,
 * text, time, photo, attachment strings and comment list. Each comment names its sender, its
 * receiver and its text. There are no setters; reflection binds each field to the key spelled
 * exactly like it, capitals included.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 校园空间动态详情. Flag is 1 on success (capitalised keys).
 */
public class SpaceDetailBean {

    /**
     * An int, so a reply without this key leaves it 0, which reads as failure; check it before
     * trusting Data.
     */
    private int Flag;
    private DataEntity Data;

    public int getFlag() {
        return Flag;
    }

    public DataEntity getData() {
        return Data;
    }

    public static class DataEntity {

        private int Id;
        private int UserId;
        private String UserName;
        private String Content;
        private String CreateTime;
        private String Photo;
        /**
         * A plain list of strings with no wrapper. When the key is missing Gson leaves it null
         * rather than empty, so guard before iterating.
         */
        private List<String> AttachmentsList;
        private List<FreeSpaceCommentListEntity> FreeSpaceCommentList;

        public int getId() {
            return Id;
        }

        public int getUserId() {
            return UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public String getContent() {
            return Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getPhoto() {
            return Photo;
        }

        public List<String> getAttachmentsList() {
            return AttachmentsList;
        }

        public List<FreeSpaceCommentListEntity> getFreeSpaceCommentList() {
            return FreeSpaceCommentList;
        }

        /**
         * ReciveId is 0 for a plain comment, otherwise the id of the user replied to.
         */
        public static class FreeSpaceCommentListEntity {

            private int Id;
            private int SendId;
            private String SendName;
            private int ReciveId;
            /**
             * Goes with ReciveId; read it only when that id marks a reply.
             */
            private String ReciveName;
            private String Comment;

            public int getId() {
                return Id;
            }

            public int getSendId() {
                return SendId;
            }

            public String getSendName() {
                return SendName;
            }

            public int getReciveId() {
                return ReciveId;
            }

            public String getReciveName() {
                return ReciveName;
            }

            public String getComment() {
                return Comment;
            }
        }
    }
}
