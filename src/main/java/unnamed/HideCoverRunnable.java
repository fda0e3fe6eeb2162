/*
 * A Runnable that takes the challenge activity's lyrics view through a static accessor and sets it
 * to GONE, which also frees its space in the layout.
 */
package unnamed;

import android.view.View;

import com.iflytek.ihoupkclient.ChallengeActivity_VerticalScreen;
import com.iflytek.ihou.live.control.LyricsView;

/**
 * Hides the lyrics layer once the challenge is torn down.
 */
public class HideCoverRunnable implements Runnable {
	private final ChallengeActivity_VerticalScreen activity;

	public HideCoverRunnable(ChallengeActivity_VerticalScreen activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LyricsView lyricsView = ChallengeActivity_VerticalScreen.getLyricsView(activity);
		// A null view is skipped, so running this when there is no lyrics view does nothing.
		if (lyricsView != null) {
			lyricsView.setVisibility(View.GONE);
		}
	}
}
