package com.iflytek.ihou.live.control;

import com.iflytek.download.entity.DownloadInfo;

/**
 * Passes a downloaded resource to the activity; a null resource is ignored.
 */
class ResourceReadyRunnable implements Runnable {

    final ResourceDownloadListener owner;
    final DownloadInfo resource;

    ResourceReadyRunnable(ResourceDownloadListener owner, DownloadInfo resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void run() {
        if (resource != null) {
            owner.activity.handleResourceLoaded(resource);
        }
    }

}
