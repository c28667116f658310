/*
 * Models a product detail as three levels of static nested classes. The outer bean holds an int
 * Flag and one DataEntity. DataEntity holds the product fields, a list of CommentListEntity and a
 * list of attachment Strings. Each comment in turn holds a list of FreeSpaceCommentListEntity
 * replies and two lists of unspecified element type. Getters return fields as stored and setters
 * keep the reference they receive, with no copying or checks, so anything never set reads as null
 * and reading down the tree needs a null check at each level.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 商品详情界面json对象
 *
 */
public class ProductDetailBean {

    /**
     * An int, so it reads 0 when never set. Nothing here restricts its values.
     */
    private int Flag;
    /**
     * Null until setData runs. Every product field, comment and attachment is reached through it.
     */
    private DataEntity Data;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    /**
     * Shares the name DataEntity with the nested class in LostInfoBean. Being nested, each is
     * addressed through its outer class, for example ProductDetailBean.DataEntity.
     */
    public static class DataEntity {
        /**
         * An int that defaults to 0, so an unset Id looks like an Id of zero.
         */
        private int Id;
        private String Name;
        private int UserId;
        private String UserName;
        private String CreateTime;
        /**
         * Both prices are doubles, so decimal amounts are held as the nearest binary fraction.
         * Sums can show rounding: 0.1 plus 0.2 gives 0.30000000000000004. Nothing here checks how
         * CurrentPrice compares with PrimaryPrice.
         */
        private double CurrentPrice;
        private double PrimaryPrice;
        private String ContactName;
        private String ContactPhone;
        private String Address;
        private String Description;
        /**
         * A String here, unlike the int LostType in LostInfoBean, so it is compared as text.
         */
        private String Type;
        /**
         * A single String, kept apart from the Attachment list. Setting one does not affect the
         * other.
         */
        private String Photo;
        private List<CommentListEntity> CommentList;
        /**
         * Named in the singular here, so the accessors are getAttachment and setAttachment.
         * Comments use AttachmentsList and LostInfoBean uses Attachments.
         */
        private List<String> Attachment;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public double getCurrentPrice() {
            return CurrentPrice;
        }

        public void setCurrentPrice(double CurrentPrice) {
            this.CurrentPrice = CurrentPrice;
        }

        public double getPrimaryPrice() {
            return PrimaryPrice;
        }

        public void setPrimaryPrice(double PrimaryPrice) {
            this.PrimaryPrice = PrimaryPrice;
        }

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String ContactName) {
            this.ContactName = ContactName;
        }

        public String getContactPhone() {
            return ContactPhone;
        }

        public void setContactPhone(String ContactPhone) {
            this.ContactPhone = ContactPhone;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        /**
         * Returns the stored list of comments itself, which is null if none was set.
         */
        public List<CommentListEntity> getCommentList() {
            return CommentList;
        }

        public void setCommentList(List<CommentListEntity> CommentList) {
            this.CommentList = CommentList;
        }

        public List<String> getAttachment() {
            return Attachment;
        }

        public void setAttachment(List<String> Attachment) {
            this.Attachment = Attachment;
        }

        /**
         * One comment on the product: its author's int id and String name, its text, time and
         * photo, thumb fields, and nested replies.
         */
        public static class CommentListEntity {
            private int Id;
            private String Content;
            private int UserId;
            private String Photo;
            private String UserName;
            private String CreateTime;
            /**
             * ThumsCount and IsThums are independent ints, both 0 when unset. Nothing here links
             * one to the other.
             */
            private int ThumsCount;
            private int IsThums;
            /**
             * Replies to this comment. The list is stored and returned as is, and is null when
             * never set.
             */
            private List<FreeSpaceCommentListEntity> FreeSpaceCommentList;
            /**
             * Declared with wildcard element types, as is VideoList, so their getters return
             * List<?>. Elements come out as Object and must be cast by the caller, and nothing but
             * null can be added through these types.
             */
            private List<?> AttachmentsList;
            private List<?> VideoList;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getPhoto() {
                return Photo;
            }

            public void setPhoto(String Photo) {
                this.Photo = Photo;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getThumsCount() {
                return ThumsCount;
            }

            public void setThumsCount(int ThumsCount) {
                this.ThumsCount = ThumsCount;
            }

            public int getIsThums() {
                return IsThums;
            }

            public void setIsThums(int IsThums) {
                this.IsThums = IsThums;
            }

            public List<FreeSpaceCommentListEntity> getFreeSpaceCommentList() {
                return FreeSpaceCommentList;
            }

            public void setFreeSpaceCommentList(List<FreeSpaceCommentListEntity> FreeSpaceCommentList) {
                this.FreeSpaceCommentList = FreeSpaceCommentList;
            }

            /**
             * Returns the stored wildcard list unchanged, which is null if never set.
             */
            public List<?> getAttachmentsList() {
                return AttachmentsList;
            }

            public void setAttachmentsList(List<?> AttachmentsList) {
                this.AttachmentsList = AttachmentsList;
            }

            public List<?> getVideoList() {
                return VideoList;
            }

            public void setVideoList(List<?> VideoList) {
                this.VideoList = VideoList;
            }

            /**
             * One reply in FreeSpaceCommentList, pairing a sender and a receiver, each as an int
             * id and a String name. Ids default to 0 and names to null when unset, so each id and
             * name pair can be out of step.
             */
            public static class FreeSpaceCommentListEntity {
                private int Id;
                private int SendId;
                private String SendName;
                /**
                 * Spelled Recive in the field and in getReciveId and setReciveId, and likewise for
                 * ReciveName. Keep that spelling when calling them.
                 */
                private int ReciveId;
                private String ReciveName;
                /**
                 * The reply text. It is named Comment here, while the parent comment keeps its
                 * text in Content.
                 */
                private String Comment;
                /**
                 * Each reply has its own Photo String, separate from the Photo of the parent
                 * comment and of the product.
                 */
                private String Photo;
                private String CreateTime;

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public int getSendId() {
                    return SendId;
                }

                public void setSendId(int SendId) {
                    this.SendId = SendId;
                }

                public String getSendName() {
                    return SendName;
                }

                public void setSendName(String SendName) {
                    this.SendName = SendName;
                }

                public int getReciveId() {
                    return ReciveId;
                }

                public void setReciveId(int ReciveId) {
                    this.ReciveId = ReciveId;
                }

                public String getReciveName() {
                    return ReciveName;
                }

                public void setReciveName(String ReciveName) {
                    this.ReciveName = ReciveName;
                }

                public String getComment() {
                    return Comment;
                }

                public void setComment(String Comment) {
                    this.Comment = Comment;
                }

                public String getPhoto() {
                    return Photo;
                }

                public void setPhoto(String Photo) {
                    this.Photo = Photo;
                }

                public String getCreateTime() {
                    return CreateTime;
                }

                public void setCreateTime(String CreateTime) {
                    this.CreateTime = CreateTime;
                }
            }
        }
    }
}
