/*
 * Event posted on EventBus carrying an integer type; the dish list adapter posts it with type 0.
 */
package com.garmelix.newcampusnetwork.shop;

/**
 * 右边数量有变化时发送的事件，用于刷新左边Adapter
 */
public class NotifyLeftAdapter {

    private int type;

    public NotifyLeftAdapter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
