/*
 * Rebuilds CuePointKeyValue objects from a Parcel; the untyped Parcelable.Creator overrides
 * delegate to the typed readFromParcel and createArray.
 */
package com.iflytek.ihou.live.player;

import android.os.Parcel;
import android.os.Parcelable;

final class CuePointKeyValueCreator implements Parcelable.Creator {

    public CuePointKeyValue readFromParcel(Parcel in) {
	CuePointKeyValue unit = new CuePointKeyValue();
	// Fields are read in a fixed order that must match how they were written, or every following
	// field is misread.
	unit.type = in.readInt();
	unit.key = in.readString();
	unit.intValue = in.readInt();
	unit.dValue = in.readDouble();
	unit.sValue = in.readString();
	return unit;
    }

    public CuePointKeyValue[] createArray(int size) {
	return new CuePointKeyValue[size];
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
