/*
 * ContentItem that holds a non-null date string and is compared and hashed by that string alone.
 */
package data.model;

import app.codec.HashCombiner;
import java.util.Objects;

public final class DateItem extends ContentItem {

	public final String date;

	public DateItem(final String date) {
		super();
		// A null date throws NullPointerException with message "date", so hashCode can call
		// date.hashCode() without a check.
		Objects.requireNonNull(date, "date");
		this.date = date;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof DateItem)) return false;

		final DateItem item = (DateItem) other;

		if (!Objects.equals(date, item.date)) return false;
		return true;
	}

	public final int hashCode() {
		return date.hashCode();
	}

	public final String toString() {
		return HashCombiner.finish(new StringBuilder("DateItem(date="), date, ")");
	}
}
