/*
 * Public-field holder for saved-traffic totals overall, per month and per day, with month and day
 * numbers.
 */
package com.iflytek.ihoupkclient;

/**
 * 
 * 节省流量统计数据
 * 
 *
 */
public class LiuliangData {
    public long mTotalSavedData;
    public long mMonthSavedData;
    public long mDaySavedData;
    public int mMonth;
    public int mDay;
}
