/*
 * Handles clicks on the tuning screen of TuningAideActivity by changing its mixing settings and
 * then starting a mix or playback. The two offset buttons move mMoveVoiceSeekBar by 50 within 0 to
 * 2000, where 1000 means no offset; they then relabel the offset and pass it, scaled, to
 * checkBias. Each effect tab sets the change-voice and mix flags, the voice type and the beauty
 * type, mixes again through handlerSound and highlights its tab. Most branches first stop
 * SeekManager playback, and changes that need a new mix set mIsNeedMixAgain for the play button.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.view.View;

import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.chang.crack.VoiceType;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import java.io.File;

class TuningAideClickListener implements View.OnClickListener {
    
 

    TuningAideClickListener(TuningAideActivity activity){
        this.activity = activity ;
    }
    
    final TuningAideActivity activity ;
    
    @Override
    public void onClick(View view) {
        File file=null ;
        switch (view.getId()) {
            case R.id.move_left_voice:            

                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                // Clamped at 0: from 30 the bar goes to 0, and from 1000 it goes to 950.
                if (activity. mMoveVoiceSeekBar.getProgress() - 50 <= 0) {
                    activity. mMoveVoiceSeekBar.setProgress(0);
                } else {
                    activity. mMoveVoiceSeekBar.setProgress(activity. mMoveVoiceSeekBar.getProgress() - 50);
                }

                // The label is relative to the centre 1000. Above it, the first direction string
                // is shown with progress minus 1000; otherwise the second is shown with 1000 minus
                // progress. So 950 shows the second string with 50, and 1000 shows it with 0.
                if (activity.mMoveVoiceSeekBar.getProgress() - 1000 > 0) {
                    activity. mMoveVoiceDesc.setText(String.format(activity.getString(R.string.txt_move_voice_desc),
                            "\u540e",
                            (activity.mMoveVoiceSeekBar.getProgress() - 1000)));
                } else {
                    activity. mMoveVoiceDesc.setText(String.format(activity.getString(R.string.txt_move_voice_desc),
                            "\u524d",
                            (-activity.mMoveVoiceSeekBar.getProgress() + 1000)));
                }

                file = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);
                // checkBias receives the absolute offset from 1000 times 44, plus the length of
                // the temporary play file; at 950 the first argument is -2200.
                activity. checkBias((activity.mMoveVoiceSeekBar.getProgress() - 1000) * 44, file.length());
                // The new offset reaches the sound only when the play button sees this flag and
                // mixes again.
                activity.mIsNeedMixAgain = true;
                break;

            case R.id.move_right_voice:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);

                // Clamped at 2000: from 1980 the bar goes to 2000, and from 1000 it goes to 1050.
                if (activity.mMoveVoiceSeekBar.getProgress() + 50 >= 2000) {
                    activity. mMoveVoiceSeekBar.setProgress(2000);
                } else {
                    activity. mMoveVoiceSeekBar.setProgress(activity. mMoveVoiceSeekBar.getProgress() + 50);
                }

                // Same labelling as the left button; at 1050 the first direction string is shown
                // with 50.
                if (activity.mMoveVoiceSeekBar.getProgress() - 1000 > 0) {
                    activity. mMoveVoiceDesc.setText(String.format(activity.getString(R.string.txt_move_voice_desc),
                            "\u540e",
                            (activity.mMoveVoiceSeekBar.getProgress() - 1000)));
                } else {
                    activity. mMoveVoiceDesc.setText(String.format(activity.getString(R.string.txt_move_voice_desc),
                            "\u524d",
                            (-activity.mMoveVoiceSeekBar.getProgress() + 1000)));
                }

                file = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);
                // At 1050 checkBias receives 2200 and the play file length.
                activity. checkBias((activity.mMoveVoiceSeekBar.getProgress() - 1000) * 44, file.length());
                activity.mIsNeedMixAgain = true;
                break;
            case R.id.tuningaide_titlebar_cancel:

                // Cancel stops playback and closes the screen without setting a result.
                SeekManager.getInstance().stop();

                activity.finish();
                break;

            case R.id.tuningaide_titlebar_save:
                // Once a mix has completed, save closes the screen at once with result 1.
                // Otherwise handlerSound is called with its last argument true, which no tab
                // branch passes.
                if (activity.mIsMix) {
                    activity.setResult(1);
                    SeekManager.getInstance().stop();

                    activity.finish();
                } else {
                    activity.handlerSound( activity.mUploadItem, activity.mIsChangeVoice, activity.mIsMixVoice,
                            activity.mEcrackType, activity.mSoundParamter, activity.mBeautyType, true);
                }
                break;
            case R.id.primitive_change_voice_imageview:
                // Each effect tab follows the same pattern. It stops and rewinds playback, then
                // replaces all five effect fields so that nothing from the previous tab carries
                // over. It then mixes with the last argument false and highlights its own select
                // and unselect frames.
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = false;
                activity. mIsMixVoice = false;
                activity.mEcrackType = null;
                activity. mSoundParamter = null;
                activity.mBeautyType = 0;
                activity. handlerSound( activity.mUploadItem,activity. mIsChangeVoice, activity. mIsMixVoice, activity. mEcrackType,activity. mSoundParamter, activity. mBeautyType,
                        false);
                activity.selectTab(R.id.primitive_change_voice_select_frame, R.id.primitive_change_voice_unselect_frame);
                break;

            // Mix tabs turn mixing on and differ only in beauty type: 1 here and 2 for the concert
            // tab.
            case R.id.ktv_mix_imageview:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = false;
                activity. mIsMixVoice = true;
                activity. mEcrackType = null;
                activity. mSoundParamter = null;
                activity. mBeautyType = 1;
                activity. handlerSound( activity.mUploadItem,activity. mIsChangeVoice, activity. mIsMixVoice, activity. mEcrackType,activity. mSoundParamter, activity. mBeautyType,
                        false);
                activity.selectTab(R.id.ktv_mix_select_frame, R.id.ktv_mix_unselect_frame);

                break;

            // Change-voice tabs set mIsChangeVoice with a VoiceType and leave mixing off: Playback
            // here, Kid and Tomcat below.
            case R.id.playground_change_voice_imageview:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = true;
                activity. mIsMixVoice = false;
                activity.mEcrackType = VoiceType.Playback;
                activity. mSoundParamter = null;
                activity. mBeautyType = 0;
                activity. handlerSound( activity.mUploadItem,activity. mIsChangeVoice, activity. mIsMixVoice, activity. mEcrackType,activity. mSoundParamter, activity. mBeautyType,
                        false);
                activity.selectTab(R.id.playground_change_voice_select_frame, R.id.playground_change_voice_unselect_frame);

                break;

            case R.id.concert_mix_imageview:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = false;
                activity. mIsMixVoice = true;
                activity.mEcrackType = null;
                activity. mSoundParamter = null;
                activity.mBeautyType = 2;
                activity. handlerSound( activity.mUploadItem,activity. mIsChangeVoice, activity. mIsMixVoice, activity.mEcrackType, activity.mSoundParamter, activity.mBeautyType, false);
                activity.selectTab(R.id.concert_mix_select_frame, R.id.concert_mix_unselect_frame);
                break;

            // These settings match the original-voice tab exactly; only the highlighted frames
            // differ.
            case R.id.null_mix_imageview:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = false;
                activity. mIsMixVoice = false;
                activity.mEcrackType = null;
                activity. mSoundParamter = null;
                activity.mBeautyType = 0;
                activity. handlerSound( activity.mUploadItem,activity. mIsChangeVoice, activity. mIsMixVoice, activity.mEcrackType, activity.mSoundParamter, activity.mBeautyType, false);
                activity.selectTab(R.id.null_mix_select_frame, R.id.null_mix_unselect_frame);
                break;

            case R.id.kid_change_voice_imageview:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = true;
                activity. mIsMixVoice = false;
                activity.mEcrackType = VoiceType.Kid;
                activity. mSoundParamter = null;
                activity. mBeautyType = 0;
                activity. handlerSound( activity. mUploadItem,activity. mIsChangeVoice, activity. mIsMixVoice, activity.mEcrackType,activity. mSoundParamter, activity. mBeautyType, false);
                activity.selectTab(R.id.kid_change_voice_select_frame, R.id.kid_change_voice_unselect_frame);

                break;
            case R.id.tumcat_change_voice_imageview:
                SeekManager.getInstance().stop();

                activity. mPlaySeekBar.setProgress(0);
                activity. mIsChangeVoice = true;
                activity. mIsMixVoice = false;
                activity.mEcrackType = VoiceType.Tomcat;
                activity. mSoundParamter = null;
                activity. mBeautyType = 0;
                activity. handlerSound( activity. mUploadItem,activity. mIsChangeVoice,activity. mIsMixVoice, activity.mEcrackType,activity. mSoundParamter,activity. mBeautyType, false);
                activity.selectTab(R.id.tumcat_change_voice_select_frame, R.id.tumcat_change_voice_unselect_frame);
                break;

          

            // The play button neither stops nor rewinds playback. If an offset or volume change
            // set mIsNeedMixAgain, it clears the flag first and mixes once; otherwise it plays the
            // existing work.
            case R.id.play_gallery_player_play_button:
                if (activity.mIsNeedMixAgain) {
                    activity.mIsNeedMixAgain = false;
                    activity.handlerSound( activity.mUploadItem, activity.mIsChangeVoice,activity. mIsMixVoice, activity.mEcrackType, activity.mSoundParamter, activity.mBeautyType,
                            false);
                } else {
                    activity.playTuningAideWork();
                }
                break;

            default:
                break;
        }

    }
}
