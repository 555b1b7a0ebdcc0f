/*
 * Pairs an EpgItem with a float progress and a long timestamp as an immutable value compared field
 * by field.
 */
package data.model;

import java.util.Objects;

public final class CurrentThumbnailEpg {

	public final EpgItem epgItem;

	public final float progress;

	public final long timestamp;

	public CurrentThumbnailEpg(final EpgItem epgItem, final float progress, final long timestamp) {
		super();
		this.epgItem = epgItem;
		this.progress = progress;
		this.timestamp = timestamp;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof CurrentThumbnailEpg)) return false;

		final CurrentThumbnailEpg thumbnailEpg = (CurrentThumbnailEpg) other;

		if (!Objects.equals(epgItem, thumbnailEpg.epgItem)) return false;
		// Float.compare is used so that NaN equals NaN and 0.0f differs from -0.0f, which matches
		// Float.hashCode below.
		if (Float.compare(progress, thumbnailEpg.progress) != 0) return false;
		if (timestamp != thumbnailEpg.timestamp) return false;
		return true;
	}

	public final int hashCode() {
		// epgItem is dereferenced, so it must be non-null when hashing. The terms combine as
		// (epgItem * 31 + progress) * 31 + timestamp.
		return Long.hashCode(timestamp) + (Float.hashCode(progress) + epgItem.hashCode() * 31) * 31;
	}

	public final String toString() {
		return "CurrentThumbnailEPG(epgItem=" + epgItem + ", progress=" + progress + ", timestamp=" + timestamp + ")";
	}
}
