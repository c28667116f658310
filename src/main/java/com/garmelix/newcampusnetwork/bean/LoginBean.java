/*
 * Holds the login reply as read-only strings plus one nested list. Nothing in the class sets a
 * field, so every value comes from deserialisation, and any key the reply leaves out leaves its
 * field null. code and msg carry the status and message, the next thirteen fields describe the
 * user and school, and wifidata nests one WifidataEntity per entry.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

/**
 * 登录返回的用户信息. wifiway is "portal", "hotspot" or something else; wifidata is read
 * only for "hotspot".
 */
public class LoginBean {

    private String code;
    private String msg;
    private String schoolid;
    private String userid;
    private String headimg;
    private String phone;
    private String nickname;
    private String pwd;
    private String account;
    private String resumeID;
    private String resumeimg;
    private String realname;
    private String schname;
    private String o_userid;
    private String wifiway;
    /**
     * This is null, not an empty list, when the key is absent, so check it for null before
     * iterating.
     */
    private List<WifidataEntity> wifidata;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getUserid() {
        return userid;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getAccount() {
        return account;
    }

    public String getResumeID() {
        return resumeID;
    }

    public String getResumeimg() {
        return resumeimg;
    }

    public String getRealname() {
        return realname;
    }

    public String getSchname() {
        return schname;
    }

    public String getO_userid() {
        return o_userid;
    }

    public String getWifiway() {
        return wifiway;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes it for every
     * other holder of this bean.
     */
    public List<WifidataEntity> getWifidata() {
        return wifidata;
    }

    /**
     * One Wi-Fi entry: three cityhot_ values and the network name with its login name and
     * password, all as text.
     */
    public static class WifidataEntity {

        private String cityhot_online;
        private String cityhot_login;
        private String cityhot_exit;
        private String wifi_name;
        private String wifi_loginame;
        private String wifi_loginpwd;

        public String getCityhot_online() {
            return cityhot_online;
        }

        public String getCityhot_login() {
            return cityhot_login;
        }

        public String getCityhot_exit() {
            return cityhot_exit;
        }

        public String getWifi_name() {
            return wifi_name;
        }

        public String getWifi_loginame() {
            return wifi_loginame;
        }

        public String getWifi_loginpwd() {
            return wifi_loginpwd;
        }
    }
}
