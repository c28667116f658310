/*
 * EventBus event that carries five filter strings. The constructor sets them all at once, and only
 * getters follow, so a posted event cannot change.
 */
package com.garmelix.newcampusnetwork.bean;

// EventBus事件：轻松学的筛选条件
public class EvenBusEasyStudyBean {
    private String tcid;
    private String fid;
    private String sid;
    private String tid;
    private String key;

    /**
     * Argument order matters, because all five parameters are Strings and a swap would not cause a
     * compile error.
     */
    public EvenBusEasyStudyBean(String tcid, String fid, String sid, String tid, String key) {
        this.tcid = tcid;
        this.fid = fid;
        this.sid = sid;
        this.tid = tid;
        this.key = key;
    }

    public String getTcid() {
        return tcid;
    }

    public String getFid() {
        return fid;
    }

    public String getSid() {
        return sid;
    }

    public String getTid() {
        return tid;
    }

    public String getKey() {
        return key;
    }
}
