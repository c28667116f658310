package com.garmelix.newcampusnetwork.shop;

/**
 * 右边数量有变化时发送的刷新事件
 */
public class NotifyAdapter {
}
