/*
 * Holds a Flag and a DataList of Id/Name pairs, with plain getters and setters; DataList is null
 * until it is set.
 */
package com.garmelix.newcampusnetwork.bean;

import java.util.List;

public class CampusSpaceType {

    private int Flag;
    private List<DataListEntity> DataList;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public List<DataListEntity> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListEntity> DataList) {
        this.DataList = DataList;
    }

    /**
     * One Id/Name pair; Id defaults to 0 and Name to null when they are not set.
     */
    public static class DataListEntity {

        private int Id;
        private String Name;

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
    }
}
