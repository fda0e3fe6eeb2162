/*
 * Rebuilds Pitch objects from a Parcel; the untyped Parcelable.Creator overrides delegate to the
 * typed readFromParcel and createArray.
 */
package com.iflytek.ihou.live.player;

import android.os.Parcel;
import android.os.Parcelable;

final class PitchCreator implements Parcelable.Creator {
    public Pitch readFromParcel(Parcel in) {
	Pitch unit = new Pitch();
	// Fields are read in a fixed order that must match how they were written, or every following
	// field is misread.
	unit.frequency = in.readDouble();
	unit.noteIndex = in.readInt();
	unit.octave = in.readInt();
	unit.startTime = in.readDouble();
	unit.endTime = in.readDouble();
	unit.duration = in.readDouble();
	unit.amplitude = in.readDouble();
	return unit;
    }

    public Pitch[] createArray(int size) {
	return new Pitch[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
	return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
	return createArray(size);
    }
}
