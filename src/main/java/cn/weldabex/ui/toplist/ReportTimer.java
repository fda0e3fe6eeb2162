/*
 * Builds periodic report requests for the week song screen. startReporting schedules a ReportTask,
 * and each run of that task calls buildReportArgs, which reads the activity's visible list and its
 * first visible row. resetTimer must run before startReporting, because cancelTimer leaves the
 * timer null.
 */
package cn.weldabex.ui.toplist;

import cn.weldabex.framework.net.ActivityHost;

import java.util.Timer;

/**
 * 周榜的定时上报定时器
 * */
class ReportTimer {
	public WeekSongActivity activity;
	private Timer timer;

	public ReportTimer(ActivityHost activity) {
		this.activity = (WeekSongActivity) activity;
		resetTimer();
	}

	// 由列表位置计算页码，每页10条
	private String pageNumber(int listindex) {
		// Integer division, so positions 0 to 9 give "1" and position 25 gives 25/10+1 = "3".
		return listindex / 10 + 1 + "";
	}

	/**
	 * Synchronized, so the timer thread's calls are serialised with other synchronized calls on
	 * this object. A null result means nothing is reported on that run.
	 */
	public synchronized String[] buildReportArgs() {
		String[] output = null;

		// While the search list is shown, the tabs are never checked, so a zero searchPageCount
		// gives null here.
		if (this.activity.searchList.isShown()) {
			if (this.activity.searchPageCount > 0) {
				String[] cargs = { "41",
						pageNumber(this.activity.searchList
								.getFirstVisiblePosition()),
						this.activity.searchInput.getText().toString() };
				output = cargs;
			}
		} else if (this.activity.pager.getCurrentItem() == 0
				&& this.activity.page1Count > 0) {
			String[] cargs = { "11",
					pageNumber(this.activity.listPage1.getFirstVisiblePosition()),
					null };
			output = cargs;
		} else if (this.activity.pager.getCurrentItem() == 1
				&& this.activity.page2Count > 0) {
			String[] cargs = { "21",
					pageNumber(this.activity.listPage2.getFirstVisiblePosition()),
					null };
			output = cargs;
		} else if (this.activity.pager.getCurrentItem() == 2
				&& this.activity.page3Count > 0) {
			String[] cargs = { "31",
					pageNumber(this.activity.listPage3.getFirstVisiblePosition()) + "",
					null };
			output = cargs;
		}
		return output;
	}

	public void resetTimer() {
		cancelTimer();
		this.timer = new Timer();
	}

	public void cancelTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	public void startReporting() {
		ReportTask ta = new ReportTask(this);
		// The first run comes after 20 seconds, then one every 60 seconds until cancelTimer.
		this.timer.schedule(ta, 20000L, 60000L);
	}
}
