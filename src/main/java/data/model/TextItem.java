/*
 * MediaItem that carries a required HTML string and is compared and hashed by that string alone.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.Objects;

public final class TextItem extends MediaItem {

	public final String html;

	public TextItem(final String html) {
		super();
		// A null html throws NullPointerException with message "html", so hashCode can call
		// html.hashCode() without a check.
		Objects.requireNonNull(html, "html");
		this.html = html;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof TextItem)) return false;

		final TextItem item = (TextItem) other;

		if (!Objects.equals(html, item.html)) return false;
		return true;
	}

	public final int hashCode() {
		return html.hashCode();
	}

	public final String toString() {
		return HashCombiner.finish(new StringBuilder("Text(html="), html, ")");
	}
}
