/*
 * Reacts to the three seek bars of TuningAideActivity. The two volume bars stop playback and write
 * their value straight into mVolAmplifier while moving, and mark a new mix when released. The
 * offset bar is handled only on release: it snaps to a step of 50, relabels the offset and passes
 * the change since the last release to checkBias.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.util.Log;
import android.widget.SeekBar;

import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.download.entity.StoragePaths;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import java.io.File;

class TuningSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    

    TuningSeekBarListener(TuningAideActivity activity){
        this.activity = activity ;
    }
    
    final TuningAideActivity activity;
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The voice bar reacts only to user drags. The accompaniment bar also reacts to changes
        // made in code, and does not rewind mPlaySeekBar.
        if (seekBar == activity. mManVoiceSeekBar && fromUser) {
            SeekManager.getInstance().stop();
            activity. mPlaySeekBar.setProgress(0);
            activity. mVolAmplifier.mRecordVol =progress ;
        }else if( seekBar == activity. mAccompanimentSeekBar ){
            SeekManager.getInstance().stop();
            activity. mVolAmplifier.mPlayVol = progress ;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == activity. mMoveVoiceSeekBar) {
           

            SeekManager.getInstance().stop();
            activity. mPlaySeekBar.setProgress(0);
            // snap to a multiple of 50
            if (seekBar.getProgress() % 50 != 0) {
                seekBar.setProgress((seekBar.getProgress() / 50) * 50);
            }
            if (seekBar.getProgress() - 1000 > 0) {
                activity. mMoveVoiceDesc.setText(String.format(activity.getString(R.string.txt_move_voice_desc),
                        "\u540e",
                        (seekBar.getProgress() - 1000)));
            } else {
                activity. mMoveVoiceDesc.setText(String.format(activity.getString(R.string.txt_move_voice_desc),
                        "\u524d",
                        (-seekBar.getProgress() + 1000)));
            }

            File playFile = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);

            // checkBias gets the difference from the previous release, not the absolute offset.
            // Going from 1000 to 1150 passes 150 times 44; moving on to 1100 then passes -50 times
            // 44.
            int lastVoiceAway = activity.mLastVoiceAway - 1000;
            // Stored only after the old value is read, so the next release measures from this
            // position.
            activity. mLastVoiceAway = seekBar.getProgress();
            Log.v("TuningAide", "\u4e0a\u4e00\u6b21\u504f\u79fb\u7684\u97f3\u91cf = " + lastVoiceAway);
            Log.v("TuningAide", "\u672c\u6b21\u504f\u79fb\u7684\u97f3\u91cf  = " + (seekBar.getProgress() - 1000 - lastVoiceAway));
            activity. checkBias((seekBar.getProgress() - 1000 - lastVoiceAway) * 44, playFile.length());
            activity. mIsNeedMixAgain = true;

        }else if(seekBar == activity. mManVoiceSeekBar){
            // Volume changes reach the sound only after the play button mixes again.
            activity. mIsNeedMixAgain = true;
        }else if(seekBar == activity. mAccompanimentSeekBar){
            activity. mIsNeedMixAgain = true;
        }

    }

}
