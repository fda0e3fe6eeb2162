/*
 * A FIFO of DataItems, filled at the back by offerItem and drained from the front by pollItem;
 * those two and clearItems lock on the instance.
 */
package com.iflytek.ihou.live.player;

import java.util.LinkedList;

/**
 * 音频数据源，内含一个数据项队列，
 * 通过offerItem()添加数据，通过pollItem()取出并删除数据
 */
public class DataSource {
    private LinkedList items = new LinkedList();// 队列

    /**
     * Stays -1 within this class, so isFull returns false and offerItem accepts every item.
     */
    private int capacity = -1;// 队列容量上限，小于0表示不限

    /**
     * 取并删除第一项
     * @return 第一项，队列为空时为null
     */
    public DataItem pollItem() {
        synchronized (this) {
            DataItem item = null;
            if (items.size() > 0) {
                item = (DataItem) items.get(0);
                items.remove(0);
            }
            return item;
        }
    }

    public boolean offerItem(DataItem item) {
        synchronized (this) {
            boolean ret = false;
            if (!isFull()) {
                ret = items.add(item);
            } else {
                ret = false;
            }
            return ret;
        }
    }

    public void clearItems() {
        synchronized (this) {
            // Items are detached first and then each one's bytes are dropped, so anyone still
            // holding one sees getData() return null.
            LinkedList oldItems = new LinkedList(this.items);
            this.items.clear();
            for (Object obj : oldItems) {
                DataItem item = (DataItem) obj;
                item.clearData();
            }
            oldItems.clear();
            return;
        }
    }

    public int size() {
        return this.items.size();
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public boolean isFull() {
        return (capacity >= 0) && (size() >= capacity);
    }

}
