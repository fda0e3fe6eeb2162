package cn.weldabex.ui.profile.activity;

/**
 * Shows or hides the parent group's container according to the slider layout.
 * 
 */
class ProfileRefreshRunnable implements Runnable {
    /**
     * Called after layout changes; the container stays visible only while the slider is expanded.
     */
    final UserProfileActivity activity;

    ProfileRefreshRunnable(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.parentGroup.setContainerVisible(activity.sliderLayout
                .isExpanded());
    }
}
