/*
 * Dismiss hook for the mixing progress dialog on the challenge result screen: closing the dialog
 * cancels the activity's sound mixer.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.CustomDialog;
import com.iflytek.util.MusicLog;

class ChallengeMutilSoundDismissListener implements CustomDialog.IDismissListener {
  final ChallengeResultActivity activity;

  ChallengeMutilSoundDismissListener(ChallengeResultActivity a) {
      this.activity = a;
  }
  @Override
  public void onDismiss() {
    activity.mMutilSoundMgr.cancel();
    MusicLog.printLog("abell", "mMutilSoundMgr.cancel();");
  }
}
