/*
 * Gathers everything the new home page shows from one reply: the flags isauthen and nread, the
 * carousel, module tiles, news titles, hot courses, jobs, part-time jobs and zeroNew entries. Each
 * list has its own entity type even where the shape repeats elsewhere. HotcourseEntity matches
 * NewEasyStudyBean.KcarrEntity, and PjobEntity is PartJobBean.ListEntity plus getime. A section
 * the reply leaves out stays null while the others fill normally.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 新首页. Carousel, MyModular and New keep their capitalised keys, as in HomeBean.
 * nread is "0" when there is no unread message.
 */
public class NewHomeBean {

    private String code;
    /**
     * Kept as text, so compare it as a string, not as a boolean.
     */
    private String isauthen;
    /**
     * Test it with "0".equals(nread) rather than parsing it; a missing key gives null, which that
     * form rejects without throwing.
     */
    private String nread;
    private List<CarouselEntity> Carousel;
    private List<MyModularEntity> MyModular;
    /**
     * New is a legal field name because only lowercase new is a Java keyword.
     */
    private List<NewEntity> New;
    private List<HotcourseEntity> hotcourse;
    private List<JobEntity> job;
    private List<PjobEntity> pjob;
    /**
     * zeroNew is camel case while its neighbours are all lowercase or capitalised, so each field's
     * exact spelling matters.
     */
    private List<ZeroNewEntity> zeroNew;

    public String getCode() {
        return code;
    }

    public String getIsauthen() {
        return isauthen;
    }

    public String getNread() {
        return nread;
    }

    public List<CarouselEntity> getCarousel() {
        return Carousel;
    }

    public List<MyModularEntity> getMyModular() {
        return MyModular;
    }

    public List<NewEntity> getNew() {
        return New;
    }

    public List<HotcourseEntity> getHotcourse() {
        return hotcourse;
    }

    public List<JobEntity> getJob() {
        return job;
    }

    public List<PjobEntity> getPjob() {
        return pjob;
    }

    public List<ZeroNewEntity> getZeroNew() {
        return zeroNew;
    }

    /**
     * One carousel slide: image URL, link and title.
     */
    public static class CarouselEntity {

        private String imgurl;
        private String lnk;
        private String title;

        public String getImgurl() {
            return imgurl;
        }

        public String getLnk() {
            return lnk;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One module tile: name, icon URL, keyword and link, all as text.
     */
    public static class MyModularEntity {

        private String name;
        private String imgurl;
        private String keyword;
        private String lnk;

        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getLnk() {
            return lnk;
        }
    }

    /**
     * Holds only a title; there is no link or id field, so nothing here identifies a news item
     * beyond its text.
     */
    public static class NewEntity {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Same seven fields, in the same order, as NewEasyStudyBean.KcarrEntity, yet a separate type.
     */
    public static class HotcourseEntity {

        private String url;
        private String imgpath;
        private String name;
        private String sch;
        private String teacher;
        private String from;
        private String price;

        public String getUrl() {
            return url;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getName() {
            return name;
        }

        public String getSch() {
            return sch;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getFrom() {
            return from;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * Same six fields as QingCompanyWorkBean.RecDataEntity, yet a separate type.
     */
    public static class JobEntity {

        private String city;
        private String time;
        private String title;
        private String name;
        private String count;
        private String trea;

        public String getCity() {
            return city;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }

        public String getTrea() {
            return trea;
        }
    }

    /**
     * getime is the one field that PartJobBean.ListEntity lacks. ptjid is the same key that
     * PartJobBean and PartJobManagerBean entries carry.
     */
    public static class PjobEntity {

        private String ptjid;
        private String title;
        private String adress;
        private String getime;
        private String endtime;
        private String setm;
        private String setmtype;
        private String img;

        public String getPtjid() {
            return ptjid;
        }

        public String getTitle() {
            return title;
        }

        public String getAdress() {
            return adress;
        }

        public String getGetime() {
            return getime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getSetm() {
            return setm;
        }

        public String getSetmtype() {
            return setmtype;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * A zeroNew entry: url, title, personame, getime and imgpath, spelt as in the reply.
     */
    public static class ZeroNewEntity {

        private String url;
        private String title;
        private String personame;
        private String getime;
        private String imgpath;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getPersoname() {
            return personame;
        }

        public String getGetime() {
            return getime;
        }

        public String getImgpath() {
            return imgpath;
        }
    }
}
