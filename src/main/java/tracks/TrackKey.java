/*
 * Value key over two GroupEntry fields and an IndexMarker, with null-tolerant equality and a hash
 * consistent with it.
 */
package tracks;

import java.util.Objects;

import entries.GroupEntry;
import entries.IndexMarker;

public final class TrackKey {
    public final GroupEntry leftGroup;
    public final GroupEntry rightGroup;
    public final IndexMarker selectedIndex;

    public TrackKey(GroupEntry leftGroup, GroupEntry rightGroup, IndexMarker selectedIndex) {
        this.leftGroup = leftGroup;
        this.rightGroup = rightGroup;
        this.selectedIndex = selectedIndex;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof tracks.TrackKey)) {
            return false;
        }
        tracks.TrackKey trackKey = (tracks.TrackKey) obj;
        return Objects.equals(this.leftGroup, trackKey.leftGroup) && Objects.equals(this.rightGroup, trackKey.rightGroup) && Objects.equals(this.selectedIndex, trackKey.selectedIndex);
    }

    public final int hashCode() {
        // XOR ignores field order, so swapping leftGroup and rightGroup gives the same hash for
        // keys that are not equal; null fields hash as 0.
        return Objects.hashCode(this.selectedIndex) ^ (Objects.hashCode(this.leftGroup) ^ Objects.hashCode(this.rightGroup));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.leftGroup);
        sb.append(" , ");
        sb.append(this.rightGroup);
        sb.append(" : ");
        IndexMarker marker = this.selectedIndex;
        // Prints the marker's value rather than the marker itself, or null when there is none; the
        // groups print through their own toString.
        sb.append(marker == null ? "null" : Integer.valueOf(marker.value));
        sb.append(" ]");
        return sb.toString();
    }
}
