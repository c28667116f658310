/*
 * Carries a code String and a list of ImgArrEntity items, each an imgurl and lnk pair of Strings.
 * getImgArr returns the stored list itself: it is null when unset, and changes made through it
 * alter the bean.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 动态获取背景图片lnk 
 * 
 */
public class PictureBean {

    private String code;
    private List<ImgArrEntity> imgArr;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ImgArrEntity> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<ImgArrEntity> imgArr) {
        this.imgArr = imgArr;
    }

    /**
     * Static, so items can be made without a PictureBean instance.
     */
    public static class ImgArrEntity {
        private String imgurl;
        private String lnk;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getLnk() {
            return lnk;
        }

        public void setLnk(String lnk) {
            this.lnk = lnk;
        }
    }
}
