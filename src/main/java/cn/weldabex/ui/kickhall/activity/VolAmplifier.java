/*
 * Holds two public volume gains, one for the recording and one for the music file, both set at
 * construction.
 */
package cn.weldabex.ui.kickhall.activity;

public class VolAmplifier {
    /**
     * 录音音量
     */
    public int mRecordVol;
    /**
     * 音乐文件音量
     */
    public int mPlayVol;

    public VolAmplifier(int recordVol, int playVol) {
        this.mRecordVol = recordVol;
        this.mPlayVol = playVol;
    }
}
