/*
 * Fixed paths under the app root directory for audio, replay, local, temp, lyrics, image and DIY
 * ring files, plus a temp data file on external storage. Every directory path except mp3Dir ends
 * in a slash, so a file name can be appended directly, as DownloadInfo does with saveDir.
 */
package com.iflytek.download.entity;

import android.os.Environment;

import com.iflytek.ihou.app.AppDirectories;

/**
 * 默认存储路径
 */
public class StoragePaths {

    // mp3文件目录
    public final static String mp3Dir = AppDirectories.ROOT_DIR + "/MP3Audio";

    /**
     * A separate MP3 directory; unlike mp3Dir, it ends with a slash.
     */
    public final static String mp3Dir22k = AppDirectories.ROOT_DIR + "/MP3Audio_22k/";

    // 回放目录
    public final static String replayDir = AppDirectories.ROOT_DIR + "/Replay/";

    // 本地目录
    public final static String localDir = AppDirectories.ROOT_DIR + "/Local/";

    // 缓存目录
    public final static String tempDir = AppDirectories.ROOT_DIR + "/temp/";

    /**
     * Lies under the app root directory, not at the top of external storage.
     */
    public final static String sdcardDir = AppDirectories.ROOT_DIR + "/sdcard/";

    // 歌词目录
    public final static String lyricsDir = AppDirectories.ROOT_DIR + "/.PKLiveLyrics/";

    public final static String imageDir = AppDirectories.ROOT_DIR + "/Image/";

    /**
     * Nested inside imageDir.
     */
    public final static String imageTempDir = AppDirectories.ROOT_DIR + "/Image/temp/";

    // DIY铃声临时目录
    public final static String diyRingTempDir = AppDirectories.ROOT_DIR + "/DiyRingTemp/";

    /**
     * A fixed data directory nested under the app root.
     */
    public final static String tempCadDataDir = AppDirectories.ROOT_DIR + "/tempcad_123/data/";

    // 临时数据文件
    public final static String tempDataFile = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/iHouPkClient/tempdata123.t";
}
