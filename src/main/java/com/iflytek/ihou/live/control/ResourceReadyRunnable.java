/*
 * Hands a downloaded resource to the owning listener's activity so it can prepare playback, and
 * does nothing for a null resource.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.download.entity.DownloadInfo;

class ResourceReadyRunnable implements Runnable {

    final SongInfoErrorListener owner;
    final DownloadInfo resource;

    ResourceReadyRunnable(SongInfoErrorListener owner, DownloadInfo resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void run() {
        // A null resource means preparePlayback is never called.
        if (resource != null) {
            owner.activity.preparePlayback(resource);
        }
    }

}
