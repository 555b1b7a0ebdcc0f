/*
 * Same shape as Message: an id, a required title and text, creation and expiration times and a
 * seen flag, with equality over all six fields. The instanceof check means a Message and a
 * Notification with equal fields are never equal.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.Objects;

public final class Notification {

	public final long createDate;

	public final long expirationDate;

	public final long id;

	public final boolean seen;

	public final String text;

	public final String title;

	public Notification(final long id, final String title, final String text, final long createDate, final boolean seen,
						final long expirationDate) {
		super();
		// A null title or text throws NullPointerException with the parameter name as its message.
		Objects.requireNonNull(title, "title");
		Objects.requireNonNull(text, "text");
		this.id = id;
		this.title = title;
		this.text = text;
		this.createDate = createDate;
		this.seen = seen;
		this.expirationDate = expirationDate;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof Notification)) return false;

		final Notification notification = (Notification) other;

		if (id != notification.id) return false;
		if (!Objects.equals(title, notification.title)) return false;
		if (!Objects.equals(text, notification.text)) return false;
		if (createDate != notification.createDate) return false;
		if (seen != notification.seen) return false;
		if (expirationDate != notification.expirationDate) return false;
		return true;
	}

	public final int hashCode() {
		// Same folding order as Message. Boolean.hashCode gives 1231 for true and 1237 for false,
		// and seen is multiplied by 31 once, so flipping seen shifts the hash by 6 * 31 = 186.
		return Long.hashCode(expirationDate) + (Boolean.hashCode(seen) + (Long.hashCode(createDate) +
				HashCombiner.mix(HashCombiner.mix(Long.hashCode(id) * 31, 31, title), 31, text)) * 31) * 31;
	}

	public final String toString() {
		return "Notification(id=" + id + ", title=" + title + ", text=" + text + ", createDate=" + createDate +
				", seen=" + seen + ", expirationDate=" + expirationDate + ")";
	}
}
