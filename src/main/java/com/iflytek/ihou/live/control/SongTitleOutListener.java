/*
 * When the title animation ends, this restores the title to the current challenge's song name
 * through StringUtil.getSongName, or clears it when no challenge is set.
 */
package com.iflytek.ihou.live.control;

import android.view.animation.Animation;

import com.iflytek.util.StringUtil;

class SongTitleOutListener implements Animation.AnimationListener {
    final PkLiveActivity activity;

    SongTitleOutListener(  PkLiveActivity activity ){
        this.activity=activity;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        // currentChallenge is read at the end of the animation, so a challenge cleared while it
        // ran leaves the title empty.
        if( activity.currentChallenge != null ){
            activity.songNameText.setText( StringUtil.getSongName( activity.currentChallenge.song.name )  );
        } else {
            activity.songNameText.setText( null );
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
