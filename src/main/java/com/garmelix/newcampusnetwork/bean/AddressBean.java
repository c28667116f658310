package com.garmelix.newcampusnetwork.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressBean {

    private List<ReclistEntity> reclist;

    public List<ReclistEntity> getReclist() {
        return reclist;
    }

    /**
     * One address. Serializable because it is passed to the edit screen as an extra.
     * ismr is "1" for the default address and "0" otherwise.
     */
    public static class ReclistEntity implements Serializable {

        private String recid;
        private String name;
        private String phone;
        private String city;
        private String adress;
        private String ismr;

        public String getRecid() {
            return recid;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCity() {
            return city;
        }

        public String getAdress() {
            return adress;
        }

        public String getIsmr() {
            return ismr;
        }
    }
}
