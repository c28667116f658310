/*
 * Mixes the user's résumé summary (headimg, name, kxsj, qwxz) with a list of jobs from one reply.
 * Each list entry holds both ptjid and pcid. ptjid is the same key that PartJobBean entries use,
 * and pcid is a second id beside it.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 兼职管理: the user's résumé summary and the jobs in one state
 */
public class PartJobManagerBean {

    private String code;
    private String headimg;
    private String name;
    private String kxsj;
    private String qwxz;
    private List<ListEntity> list;

    public String getCode() {
        return code;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getName() {
        return name;
    }

    public String getKxsj() {
        return kxsj;
    }

    public String getQwxz() {
        return qwxz;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * getime and endtime are both text, so comparing them needs parsing first.
     */
    public static class ListEntity {

        private String ptjid;
        /**
         * Each entry carries two ids and nothing here links them, so pass the one the receiving
         * request expects.
         */
        private String pcid;
        private String img;
        private String title;
        private String adress;
        private String getime;
        private String endtime;

        public String getPtjid() {
            return ptjid;
        }

        public String getPcid() {
            return pcid;
        }

        public String getImg() {
            return img;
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
    }
}
