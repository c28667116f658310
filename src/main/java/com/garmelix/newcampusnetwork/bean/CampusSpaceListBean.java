/*
 * Models a campus space listing. The outer object carries a Flag and one DataListEntity, which
 * holds a count, photo, head image, background and the list of posts. Each FreeSpaceListEntity
 * post carries author, school, address, time, ThumsCount and IsThums, its comments as
 * FreeSpaceCommentListEntity items, and two string lists for attachments and videos. Apart from
 * two post constructors that fill different sets of fields, every class has only getters and
 * setters. The toString methods nest, so printing the outer bean prints every post and comment.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

public class CampusSpaceListBean {

    private int Flag;
    private DataListEntity DataList;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public DataListEntity getDataList() {
        return DataList;
    }

    public void setDataList(DataListEntity DataList) {
        this.DataList = DataList;
    }

    /**
     * This calls DataList's toString, which prints FreeSpaceList through each element's toString,
     * so the output grows with the number of posts and comments.
     */
    @Override
    public String toString() {
        return "CampusSpaceListBean{" +
                "Flag=" + Flag +
                ", DataList=" + DataList +
                '}';
    }

    /**
     * Payload of the listing: Count, Photo, HeadImg and Background as scalars, plus the
     * FreeSpaceList of posts. Its accessors do no conversion or validation.
     */
    public static class DataListEntity {

        private int Count;
        private String Photo;
        private String HeadImg;
        private String Background;
        /**
         * The list is null until set, and the setter keeps the given list itself, not a copy.
         */
        private List<FreeSpaceListEntity> FreeSpaceList;

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        public List<FreeSpaceListEntity> getFreeSpaceList() {
            return FreeSpaceList;
        }

        public void setFreeSpaceList(List<FreeSpaceListEntity> FreeSpaceList) {
            this.FreeSpaceList = FreeSpaceList;
        }

        public String getBackground() {
            return Background;
        }

        public void setBackground(String background) {
            Background = background;
        }

        /**
         * String fields are printed in quotes, and FreeSpaceList goes through List.toString, so an
         * unset list prints as null.
         */
        @Override
        public String toString() {
            return "DataListEntity{" +
                    "Count=" + Count +
                    ", Photo='" + Photo + '\'' +
                    ", HeadImg='" + HeadImg + '\'' +
                    ", Background='" + Background + '\'' +
                    ", FreeSpaceList=" + FreeSpaceList +
                    '}';
        }

        /**
         * Only the two constructors below are declared, so Java supplies no no-argument
         * constructor; code that creates a post must pass one of the two argument sets.
         */
        public static class FreeSpaceListEntity {

            private int Id;
            private int Tyid;
            private String Content;
            private int UserId;
            private String Photo;
            private String UserName;
            private String SchoolName;
            private String Address;
            private String CreateTime;
            /**
             * ThumsCount and IsThums are ints that default to 0; only the second constructor or
             * their setters give them other values.
             */
            private int ThumsCount;
            private int IsThums;
            /**
             * Only the second constructor or setFreeSpaceCommentList fills this list; otherwise it
             * stays null.
             */
            private List<FreeSpaceCommentListEntity> FreeSpaceCommentList;
            private List<String> AttachmentsList;
            private List<String> VideoList;

            /**
             * Builds a post from the first argument set. It stores tyid into Tyid and leaves Id,
             * ThumsCount and IsThums at 0 and FreeSpaceCommentList null. AttatchmentList goes to
             * AttachmentsList and vedioList to VideoList, e.g. new FreeSpaceListEntity(2, text, 7,
             * ...) gives Tyid 2 and Id 0.
             */
            public FreeSpaceListEntity(int tyid,String Content, int UserId, String photo, String UserName, String SchoolName,String Address, String CreateTime, List<String> AttatchmentList, List<String> vedioList) {
                this.Tyid=tyid;
                this.Content = Content;
                this.UserId = UserId;
                this.Photo = photo;
                this.UserName = UserName;
                this.SchoolName = SchoolName;
                this.Address = Address;
                this.CreateTime = CreateTime;
                this.AttachmentsList = AttatchmentList;
                this.VideoList = vedioList;
            }

            /**
             * Builds a post with Id and the comment list set, leaving Tyid at 0. The argument
             * named thumbnail is stored in AttachmentsList and the one named Attatchment in
             * VideoList, so callers must pass them in that order.
             */
            public FreeSpaceListEntity(int Id, String Content, int UserId, String photo, String UserName,String SchoolName,String Address, String CreateTime,int ThumsCount,int IsThums, List<FreeSpaceCommentListEntity> FreeSpaceCommentList, List<String> thumbnail, List<String> Attatchment) {
                this.Id = Id;
                this.Content = Content;
                this.UserId = UserId;
                this.Photo = photo;
                this.UserName = UserName;
                this.SchoolName = SchoolName;
                this.Address = Address;
                this.CreateTime = CreateTime;
                this.ThumsCount = ThumsCount;
                this.IsThums = IsThums;
                this.FreeSpaceCommentList = FreeSpaceCommentList;
                this.AttachmentsList = thumbnail;
                this.VideoList = Attatchment;
            }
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

            public void setPhoto(String photo) {
                Photo = photo;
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

            /**
             * Returns the stored list or null; no empty list is substituted.
             */
            public List<FreeSpaceCommentListEntity> getFreeSpaceCommentList() {
                return FreeSpaceCommentList;
            }

            public void setFreeSpaceCommentList(List<FreeSpaceCommentListEntity> FreeSpaceCommentList) {
                this.FreeSpaceCommentList = FreeSpaceCommentList;
            }

            /**
             * Returns the stored list itself, so changes the caller makes to it alter this post.
             */
            public List<String> getAttachmentsList() {
                return AttachmentsList;
            }

            public void setAttachmentsList(List<String> AttachmentsList) {
                this.AttachmentsList = AttachmentsList;
            }

            /**
             * VideoList holds whichever list was passed last, either as a constructor's final
             * argument or through setVideoList.
             */
            public List<String> getVideoList() {
                return VideoList;
            }

            public void setVideoList(List<String> VideoList) {
                this.VideoList = VideoList;
            }

            public int getThumsCount() {
                return ThumsCount;
            }

            public void setThumsCount(int thumsCount) {
                ThumsCount = thumsCount;
            }

            /**
             * Reads the int field IsThums; the accessor pair is named getThums and setThums,
             * without the Is of the field.
             */
            public int getThums() {
                return IsThums;
            }

            public void setThums(int thums) {
                IsThums = thums;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String schoolName) {
                SchoolName = schoolName;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            /**
             * Prints every field except Tyid, so two posts that differ only in Tyid print the
             * same.
             */
            @Override
            public String toString() {
                return "FreeSpaceListEntity{" +
                        "Id=" + Id +
                        ", Content='" + Content + '\'' +
                        ", UserId=" + UserId +
                        ", Photo='" + Photo + '\'' +
                        ", UserName='" + UserName + '\'' +
                        ", SchoolName='" + SchoolName + '\'' +
                        ", Address='" + Address + '\'' +
                        ", CreateTime='" + CreateTime + '\'' +
                        ", ThumsCount=" + ThumsCount +
                        ", IsThums=" + IsThums +
                        ", FreeSpaceCommentList=" + FreeSpaceCommentList +
                        ", AttachmentsList=" + AttachmentsList +
                        ", VideoList=" + VideoList +
                        '}';
            }

            /**
             * Tyid is set only by the first constructor or by this setter; the second constructor
             * leaves it at 0.
             */
            public int getTyid() {
                return Tyid;
            }

            public void setTyid(int tyid) {
                Tyid = tyid;
            }
            /**
             * Declares no constructor, so it has Java's default no-argument one and is filled
             * through its setters. Each item names a sender and a receiver by id and name, plus
             * comment text, photo and time.
             */
            public static class FreeSpaceCommentListEntity {

                private int Id;
                private int SendId;
                private String SendName;
                private int ReciveId;
                private String ReciveName;
                private String Comment;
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

                public void setPhoto(String photo) {
                    Photo = photo;
                }

                public String getCreateTime() {
                    return CreateTime;
                }

                public void setCreateTime(String CreateTime) {
                    this.CreateTime = CreateTime;
                }

                /**
                 * Prints all eight fields; it runs inside the post's toString through the list's
                 * own toString.
                 */
                @Override
                public String toString() {
                    return "FreeSpaceCommentListEntity{" +
                            "Id=" + Id +
                            ", SendId=" + SendId +
                            ", SendName='" + SendName + '\'' +
                            ", ReciveId=" + ReciveId +
                            ", ReciveName='" + ReciveName + '\'' +
                            ", Comment='" + Comment + '\'' +
                            ", Photo='" + Photo + '\'' +
                            ", CreateTime='" + CreateTime + '\'' +
                            '}';
                }
            }
        }

    }
}
