/*
 * Runs on the timer's thread. It asks ReportTimer for a list type, page and keyword, and when a
 * list has loaded data it requests that page with 20 songs through WeekSongManager.
 */
package cn.weldabex.ui.toplist;

import cn.weldabex.logic.weeksong.WeekSongManager;

import java.util.TimerTask;

class ReportTask extends TimerTask {
    final ReportTimer reporter;

    public ReportTask(ReportTimer reporter) {
        this.reporter = reporter;
    }

    @Override
	public void run() {
        String[] cargs = reporter.buildReportArgs();
        if (cargs != null) {
            // 参数  cargs[0]列表类型  cargs[1]页码  cargs[2]关键词
            new WeekSongManager(this.reporter.activity).requestSongs(cargs[0], cargs[1], cargs[2], "20", false);
        }
    }
}
