/*
 * EventBus event that carries one int flag, fixed at construction.
 */
package com.garmelix.newcampusnetwork.bean;

// EventBus事件：动态列表的筛选标志
public class EvenBusFlag {
    private int flag;

    public EvenBusFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
