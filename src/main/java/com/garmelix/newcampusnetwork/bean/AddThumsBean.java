/*
 * Holds a reply with an int Flag, a Message text and a DataList object that carries a single
 * count. It has only getters and setters, and unset ints read as 0.
 */
package com.garmelix.newcampusnetwork.bean;

public class AddThumsBean {

    private int Flag;
    private String Message;
    private DataListEntity DataList;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataListEntity getDataList() {
        return DataList;
    }

    public void setDataList(DataListEntity DataList) {
        this.DataList = DataList;
    }

    /**
     * Wraps the single count value; the outer DataList field is null until it is set.
     */
    public static class DataListEntity {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
