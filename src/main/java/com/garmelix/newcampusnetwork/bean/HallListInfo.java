package com.garmelix.newcampusnetwork.bean;

/**
 * One entry of the business hall grid: a label and a drawable resource id.
 */
public class HallListInfo {

    private String name;
    private int iconRes;

    public HallListInfo(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
