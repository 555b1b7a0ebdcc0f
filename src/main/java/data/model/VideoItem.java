/*
 * MediaItem that carries a required URL string; two VideoItems are equal exactly when their URLs
 * are equal.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.Objects;

public final class VideoItem extends MediaItem {

	public final String url;

	public VideoItem(final String url) {
		super();
		// A null url throws here with message "url", so hashCode can call url.hashCode() without a
		// check.
		Objects.requireNonNull(url, "url");
		this.url = url;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof VideoItem)) return false;

		final VideoItem item = (VideoItem) other;

		if (!Objects.equals(url, item.url)) return false;
		return true;
	}

	public final int hashCode() {
		return url.hashCode();
	}

	public final String toString() {
		return HashCombiner.finish(new StringBuilder("Video(url="), url, ")");
	}
}
