/*
 * Wraps one block of MP3 frame bytes for the player's data sources.
 */
package com.iflytek.ihou.live.player;

public class DataItem {

    private byte[] data = null;// 数据，MP3帧数据

    public DataItem(byte[] data) {
        // Keeps the caller's array itself, so later changes to that array show through.
        this.data = data;
    }

    /**
     * 复制data中从startPos开始、长度为length的数据
     */
    public DataItem(byte[] data, int startPos, int length) {
        this.setData(data, startPos, length);
    }

    public void setData(byte[] data, int startPos, int length) {

        // A null source leaves the current data unchanged; an out-of-range startPos or length
        // makes arraycopy throw.
        if (data != null) {
            this.data = new byte[length];
            System.arraycopy(data, startPos, this.data, 0, length);
        }
    }

    public byte[] getData() {
        return this.data;
    }

    public void clearData() {
        this.data = null;
    }
}
