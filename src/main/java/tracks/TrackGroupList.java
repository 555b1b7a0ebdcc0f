/*
 * Pairs a copied list with a group index; equality, hashing and toString use only the list.
 */
package tracks;

import java.util.ArrayList;
import java.util.List;

public final class TrackGroupList {
    public final ArrayList items;
    public final int groupIndex;

    /**
     * Copies the given list, so later changes to the caller's list do not reach items.
     */
    public TrackGroupList(int groupIndex, List list) {
        this.items = new ArrayList(list);
        this.groupIndex = groupIndex;
    }

    /**
     * groupIndex is not compared, so objects with equal items are equal whatever their index.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof tracks.TrackGroupList)) {
            return false;
        }
        return this.items.equals(((tracks.TrackGroupList) obj).items);
    }

    public final int hashCode() {
        return this.items.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("{ ");
        sb.append(this.items);
        sb.append(" }");
        return sb.toString();
    }
}
