package com.garmelix.newcampusnetwork.bean;

/**
 * One weekday row on the free-time screen, built locally, never parsed from JSON.
 */
public class FreeTimeBean {

    private String name;
    private boolean isselect;

    public FreeTimeBean(String name, boolean isselect) {
        this.name = name;
        this.isselect = isselect;
    }

    public String getName() {
        return name;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
