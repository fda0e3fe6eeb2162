/*
 * Orders MemberEntry objects by timestamp with the newest first, and places null entries before
 * non-null ones. It is a raw Comparator, so compare casts and throws ClassCastException on any
 * other element type.
 */
package cn.weldabex.ui.songrank;

import com.iflytek.ihou.live.managercenter.MemberEntry;

import java.util.Comparator;

class LiveItemTimeComparator implements Comparator {
    final SongPageActivity activity;

    LiveItemTimeComparator(SongPageActivity songpageactivity) {
        super();
        activity = songpageactivity;
    }

    public int compare(Object lhs, Object rhs) {
        return compareStartTime((MemberEntry)lhs, (MemberEntry)rhs);
    }

    public int compareStartTime(MemberEntry memberentry, MemberEntry memberentry1) {
        if (memberentry == null && memberentry1 == null)
            return 0;
        if (memberentry != null && memberentry1 == null)
            return 1;
        // Equal timestamps compare equal; otherwise the newer entry comes first.
        if (memberentry != null && memberentry.timestamp <= memberentry1.timestamp && memberentry1.timestamp <= memberentry.timestamp)
            return 0;
        // A null lhs against a non-null rhs short-circuits to -1 without reading a timestamp. For
        // two entries, lhs 100 against rhs 200 gives 1, so the rhs sorts first.
        return (memberentry != null || memberentry1 == null) && memberentry.timestamp < memberentry1.timestamp ? 1 : -1;
    }
}
