/*
 * Part of the host that stands in for an Android device (Robolectric): the speaker's AudioTrack keeps
 * its notification marker and period and, as the written sound plays, posts the marker and periodic
 * position events to the track's listener, as the native track does (a flush clears both).
 */
package host;

import android.media.AudioTrack;

import java.lang.ref.WeakReference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(AudioTrack.class)
public class AudioTrackShadow extends ShadowAudioTrack {
	@RealObject
	AudioTrack realTrack;
	int marker;
	boolean markerReached;
	int period;
	int nextPeriod; // the position of the next periodic notification

	@Implementation
	protected synchronized int native_set_marker_pos(int marker) {
		this.marker = marker;
		markerReached = false;
		return AudioTrack.SUCCESS;
	}

	@Implementation
	protected int native_get_marker_pos() {
		return marker;
	}

	@Implementation
	protected synchronized int native_set_pos_update_period(int period) {
		this.period = period;
		nextPeriod = getPlaybackHeadPosition() + period;
		return AudioTrack.SUCCESS;
	}

	@Implementation
	protected int native_get_pos_update_period() {
		return period;
	}

	@Implementation
	@Override
	protected synchronized void flush() {
		super.flush();
		marker = 0;
		markerReached = false;
		period = 0;
	}

	/** The sound written so far has played: posts the marker and each period it passed. */
	synchronized void played() {
		int position = getPlaybackHeadPosition();
		if (!markerReached && marker > 0 && position >= marker) {
			markerReached = true;
			post("NATIVE_EVENT_MARKER", marker);
		}
		for (; period > 0 && position >= nextPeriod; nextPeriod += period) {
			post("NATIVE_EVENT_NEW_POS", nextPeriod);
		}
	}

	void post(String event, int position) {
		ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
				ClassParameter.from(Object.class, new WeakReference<>(realTrack)),
				ClassParameter.from(int.class, ReflectionHelpers.getStaticField(AudioTrack.class, event)),
				ClassParameter.from(int.class, position), ClassParameter.from(int.class, 0),
				ClassParameter.from(Object.class, null));
	}
}
