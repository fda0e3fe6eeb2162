/*
 * Keeps a running monthly total of a traffic counter in ChallengePrefs and decides which of three
 * rising usage warnings to show, and when a later dialog may follow. Callers pass raw counter
 * readings to setCurTrafficConsume, which adds each delta to a stored total. shouldCleanTraffic
 * compares the stored year and month with the given ones and, on a change, zeroes the total and
 * all warning records. popDialogType maps a usage figure to a level and records the first time
 * each level fires, and shouldPopTimeWarnDlg reads those timestamps back. The fields are only
 * caches, since every getter re-reads the stored value, so the preference keys are the real shared
 * state.
 */
package com.iflytek.util;

import android.content.Context;
import android.util.Log;

import com.iflytek.challenge.entity.ChallengePrefs;

public class MonthCalculatedTraffic {
    //跟计时相关的变量
    public static final String YEAR_TAG = "traffic_year";
    public static final String MONTH_TAG = "traffic_month";
    public static final String BEGIN_CONSUME_TAG = "traffic_begin_consume";

    public static final String IS_LOWTRAFFIC_WARN_TAG = "is_lowtraffic_warn";
    public static final String LOW_TRAFFIC_WARN_TIME = "low_traffic_warn_time";
    public static final String IS_MIDDLETRAFFIC_WARN_TAG = "is_middletraffic_warn";
    public static final String MIDDLE_TRAFFIC_WARN_TIME = "middle_traffic_warn_time";
    public static final String IS_HIGHTRAFFIC_WARN_TAG = "is_hightraffic_warn";
    public static final String HIGH_TRAFFIC_WARN_TIME = "high_traffic_warn_time";
    public static final String TOTAL_TRAFFIC_TAG = "total_traffic";
    /**
     * Ascending thresholds compared in popDialogType; because low < middle < high, the three
     * ranges there never overlap.
     */
    public static final long LOW_TRAFFIC_WARN = 10485760;
    public static final long MIDDLE_TRAFFIC_WARN = 31457280;
    public static final long HIGH_TRAFFIC_WARN = 83886080;
	
	/**
	 * Gap of 259200000 ms that must pass after the most recent warning timestamp before
	 * shouldPopTimeWarnDlg returns true; the int product fits without overflow.
	 */
	public static final long TIME_DLG_AND_TRAFFIC_DLG_DVALUE = 3 * 24 * 60 * 60 * 1000;   //注意读取key的时候，要和这个值比较
    
    /**
     * -1 marks a value not yet loaded; the getters and shouldCleanTraffic overwrite these from the
     * stored preferences.
     */
    private int mCurrentYear = -1;
    private int mCurrentMonth = -1;
    private long mBeginTrafficConsume = -1;
    private boolean mIsLowTrafficWarn = false;
    private boolean mIsMiddleTrafficWarn = false;
    private boolean mIsHighTrafficWarn = false;
    
    private long mLowTrafficWarnTime = 0;
    private long mMiddleTrafficWarnTime = 0;
    private long mHighTrafficWarnTime = 0; 
    
    
    private long mTotalTrafficConsume = 0;   //目前总的消耗量
    private Context mContext = null;
    private ChallengePrefs mInfoSharedPreferences = null;

    public MonthCalculatedTraffic(Context context) {
        mContext = context;
        mInfoSharedPreferences = ChallengePrefs.getInstance(mContext);
    }

    /**
     * Each getter reloads its key on every call instead of trusting the field, so values written
     * through another instance are seen.
     */
    public long getCurTimeBeginTraffic() {
        mBeginTrafficConsume = mInfoSharedPreferences.readLong(BEGIN_CONSUME_TAG);
        return mBeginTrafficConsume;
    }

    public long getCurTrafficConsume() {
        mTotalTrafficConsume = mInfoSharedPreferences.readLong(TOTAL_TRAFFIC_TAG);
        return mTotalTrafficConsume;
    }

    public long getHighTrafficWarnTime() {
        mHighTrafficWarnTime = mInfoSharedPreferences.readLong(HIGH_TRAFFIC_WARN_TIME);
        return mHighTrafficWarnTime;
    }

    public long getLowTrafficWarnTime() {
        mLowTrafficWarnTime = mInfoSharedPreferences.readLong(LOW_TRAFFIC_WARN_TIME);
        return mLowTrafficWarnTime;
    }

    public long getMiddleTrafficWarnTime() {
        mMiddleTrafficWarnTime = mInfoSharedPreferences.readLong(MIDDLE_TRAFFIC_WARN_TIME);
        return mMiddleTrafficWarnTime;
    }

    public boolean isHighTrafficWarn() {
        mIsHighTrafficWarn = mInfoSharedPreferences.readBoolean(IS_HIGHTRAFFIC_WARN_TAG);
        return mIsHighTrafficWarn;
    }

    public boolean isLowTrafficWarn() {
        mIsLowTrafficWarn = mInfoSharedPreferences.readBoolean(IS_LOWTRAFFIC_WARN_TAG);
        return mIsLowTrafficWarn;
    }

    public boolean isMiddleTrafficWarn() {
        mIsMiddleTrafficWarn = mInfoSharedPreferences.readBoolean(IS_MIDDLETRAFFIC_WARN_TAG);
        return mIsMiddleTrafficWarn;
    }

    //流量的显示只出现一个对话框
    public int popDialogType(long trafficConsume){
        // A level is first picked from the figure alone. For example, 40000000 lies in [31457280,
        // 83886080), so it gives 2, and anything below 10485760 gives 0.
        int dialogType = 0;
        if (trafficConsume >= LOW_TRAFFIC_WARN && trafficConsume < MIDDLE_TRAFFIC_WARN) {
            dialogType = 1;
        }
        if (trafficConsume >= MIDDLE_TRAFFIC_WARN && trafficConsume < HIGH_TRAFFIC_WARN) {
            dialogType = 2;
        }
        if (trafficConsume >= HIGH_TRAFFIC_WARN) {
            dialogType = 3;
        }
        
        // Any level already shown this month falls into the else branch and becomes 0, so each
        // level is reported at most once until shouldCleanTraffic clears its flag. With 40000000,
        // the first call stores the middle flag and time and returns 2, and a repeat call returns
        // 0.
        if(dialogType == 1 && !isLowTrafficWarn()){
        	setIsLowTrafficWarn(true);
        	setLowTrafficWarnTime(System.currentTimeMillis());
        }else if(dialogType == 2 && !isMiddleTrafficWarn()){
        	setIsMiddleTrafficWarn(true);
        	setMiddleTrafficWarnTime(System.currentTimeMillis());
        }else if(dialogType == 3 && !isHighTrafficWarn()){
        	setIsHighTrafficWarn(true);
        	setHighTrafficWarnTime(System.currentTimeMillis());
        }else{
        	dialogType = 0;
        }
        return dialogType;
    }

    /**
     * The stored year and month are the reference that shouldCleanTraffic compares against on its
     * next call.
     */
    public void setCurTime(int currentYear, int currentMonth) {
        mCurrentYear = currentYear;
        mCurrentMonth = currentMonth;
        mInfoSharedPreferences.saveInt(YEAR_TAG, mCurrentYear);
        mInfoSharedPreferences.saveInt(MONTH_TAG, mCurrentMonth);
    }

    public void setCurTrafficConsume(long curTrafficConsume) {
        // Adds the delta since the last saved reading to the month total, then saves the current
        // reading as the new baseline; reversing the last two steps would count every reading from
        // zero again. If the counter falls below the baseline it has restarted, so the whole
        // current reading is taken as the delta.
        mTotalTrafficConsume = curTrafficConsume - mInfoSharedPreferences.readLong(BEGIN_CONSUME_TAG);
        // Worked restart case: stored baseline 5000 and reading 1200 give -3800, so 1200 is
        // counted instead.
        if (mTotalTrafficConsume < 0) {
            mTotalTrafficConsume = curTrafficConsume;
        }
        Log.v("traffic", "本次流量的消耗  = "+mTotalTrafficConsume);
        Log.v("traffic", "前面总的流量的消耗  = "+mInfoSharedPreferences.readLong(TOTAL_TRAFFIC_TAG));
        // Worked normal case: baseline 5000, reading 8000 and stored total 20000 give a delta of
        // 3000 and a new total of 23000, and 8000 becomes the baseline.
        mTotalTrafficConsume += mInfoSharedPreferences.readLong(TOTAL_TRAFFIC_TAG);
        mInfoSharedPreferences.saveLong(TOTAL_TRAFFIC_TAG, mTotalTrafficConsume);
        Log.v("traffic", "本次总的流量的消耗  = "+mInfoSharedPreferences.readLong(TOTAL_TRAFFIC_TAG));
        mInfoSharedPreferences.saveLong(BEGIN_CONSUME_TAG, curTrafficConsume);
    }

    public void setHighTrafficWarnTime(long highTrafficWarnTime) {
        mHighTrafficWarnTime = highTrafficWarnTime;
        mInfoSharedPreferences.saveLong(HIGH_TRAFFIC_WARN_TIME, mHighTrafficWarnTime);
    }

    public void setIsHighTrafficWarn(boolean isHighTrafficWarn) {
        mIsHighTrafficWarn = isHighTrafficWarn;
        mInfoSharedPreferences.saveBoolean(IS_HIGHTRAFFIC_WARN_TAG, mIsHighTrafficWarn);
    }

    public void setIsLowTrafficWarn(boolean isLowTrafficWarn) {
        mIsLowTrafficWarn = isLowTrafficWarn;
        mInfoSharedPreferences.saveBoolean(IS_LOWTRAFFIC_WARN_TAG, mIsLowTrafficWarn);
    }

    public void setIsMiddleTrafficWarn(boolean isMiddleTrafficWarn) {
        mIsMiddleTrafficWarn = isMiddleTrafficWarn;
        mInfoSharedPreferences.saveBoolean(IS_MIDDLETRAFFIC_WARN_TAG, mIsMiddleTrafficWarn);
    }

    public void setLowTrafficWarnTime(long lowTrafficWarnTime) {
        mLowTrafficWarnTime = lowTrafficWarnTime;
        mInfoSharedPreferences.saveLong(LOW_TRAFFIC_WARN_TIME, mLowTrafficWarnTime);
    }

    public void setMiddleTrafficWarnTime(long middleTrafficWarnTime) {
        mMiddleTrafficWarnTime = middleTrafficWarnTime;
        mInfoSharedPreferences.saveLong(MIDDLE_TRAFFIC_WARN_TIME, mMiddleTrafficWarnTime);
    }

    /**
     * 检测是否换了年份或月份，换了则重置流量及流量提醒的记录
     */
    public boolean shouldCleanTraffic(int currentYear, int currentMonth) {
    	boolean isClean = false;
        mCurrentMonth = mInfoSharedPreferences.readInt(MONTH_TAG);
        mCurrentYear = mInfoSharedPreferences.readInt(YEAR_TAG);
        if (mCurrentYear != currentYear || mCurrentMonth != currentMonth) {
            //跟月份切换相关的变量   包括下面保存的流量对话框出现的记录参数
            setCurTime(currentYear, currentMonth);
            setIsLowTrafficWarn(false);
            setIsMiddleTrafficWarn(false);
            setIsHighTrafficWarn(false);
            // Only the total is zeroed; the baseline is kept, so the first reading after a month
            // change counts only usage since the last reading.
            mInfoSharedPreferences.saveLong(TOTAL_TRAFFIC_TAG, 0L);
            setLowTrafficWarnTime(0);
            setMiddleTrafficWarnTime(0);
            setHighTrafficWarnTime(0);  
            isClean = true;
        }
        return isClean;
    }
    
    /**
     * Only the highest level that has a nonzero timestamp is checked, and lower levels are ignored
     * once a higher one has fired. If no level has fired this month, the result is true. For
     * example, with a high warning at T, curTime T+1000 gives false, even when the low warning is
     * much older.
     */
    public boolean shouldPopTimeWarnDlg(long curTime){
    	boolean popTimeDlg = false;
    	if(getHighTrafficWarnTime() != 0){
    		if(curTime - getHighTrafficWarnTime() >= TIME_DLG_AND_TRAFFIC_DLG_DVALUE){
    			popTimeDlg = true;
    		}
    	}else if(getMiddleTrafficWarnTime() != 0){
    		if(curTime - getMiddleTrafficWarnTime() >= TIME_DLG_AND_TRAFFIC_DLG_DVALUE){
    			popTimeDlg = true;
    		}
    	}else if(getLowTrafficWarnTime() != 0){
    		if(curTime - getLowTrafficWarnTime() >= TIME_DLG_AND_TRAFFIC_DLG_DVALUE){
    			popTimeDlg = true;
    		}
    	}else{
    		popTimeDlg = true;
    	}
        return popTimeDlg;
    }

}
