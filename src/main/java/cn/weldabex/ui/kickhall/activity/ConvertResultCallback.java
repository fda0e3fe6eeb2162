/*
 * Handles the work-URL response that PublishSuccessRunnable requests after a cover is published,
 * reaching ChallengeActivity through owner.owner. On success it copies the published cover id onto
 * mWorkItem, stores the first returned URL as mWorkUrl and an optional second as mMp3Url. It then
 * resumes whichever pending action flag is set.
 */
package cn.weldabex.ui.kickhall.activity;

import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;

import java.util.List;

class ConvertResultCallback implements ActivityHost {
    final PublishSuccessRunnable owner;

    ConvertResultCallback(PublishSuccessRunnable publishsuccessrunnable) {
        this.owner = publishsuccessrunnable;
    }

    @Override
    public void onResult(int i, HttpResult httpresult) {
        // A null result is ignored, as is any status other than Succeed.
        if (httpresult == null)
            return;
        if (httpresult.getStatus() == ResultCode.Succeed) {
            if (owner.owner.activity.mWorkItem != null && owner.owner.activity.mPublishConvertEntity != null)
                owner.owner.activity.mWorkItem.coverId = owner.owner.activity.mPublishConvertEntity.coverId;
            owner.owner.activity.mWorkUrl = (String) ((List) httpresult.getData()).get(0);
            if (((List) httpresult.getData()).size() > 1)
                owner.owner.activity.mMp3Url = (String) ((List) httpresult.getData()).get(1);
            // Flags are checked in this order, and only the first one set is cleared and acted on.
            // For example, if both mIsShareClick and mIsGrabClick are true, only the share menu
            // opens and mIsGrabClick stays true.
            if (owner.owner.activity.mIsColorringRingClick) {
                owner.owner.activity.mIsColorringRingClick = false;
                owner.owner.activity.setColrringRing();
            } else if (owner.owner.activity.mIsShareClick) {
                owner.owner.activity.mIsShareClick = false;
                owner.owner.activity.showShareMenu(owner.owner.activity.mWorkUrl, owner.owner.activity.mMp3Url);
            } else if (owner.owner.activity.mIsGrabClick) {
                owner.owner.activity.mIsGrabClick = false;
                owner.owner.activity.grabHoster();
            } else if (owner.owner.activity.mIsKickClick) {
                owner.owner.activity.mIsKickClick = false;
                owner.owner.activity.kickHoster();
            }
        }
    }
}
