/*
 * Immutable message with an id, a required title and text, creation and expiration times as longs,
 * and a seen flag. equals and hashCode cover all six fields.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.Objects;

public final class Message {

	public final long createDate;

	public final long expirationDate;

	public final long id;

	public final boolean seen;

	public final String text;

	public final String title;

	public Message(final long id, final String title, final String text, final long createDate, final boolean seen,
				   final long expirationDate) {
		super();
		// A null title or text throws NullPointerException naming the parameter, so every Message
		// holds both strings.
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
		if (!(other instanceof Message)) return false;

		final Message message = (Message) other;

		if (id != message.id) return false;
		if (!Objects.equals(title, message.title)) return false;
		if (!Objects.equals(text, message.text)) return false;
		if (createDate != message.createDate) return false;
		if (seen != message.seen) return false;
		if (expirationDate != message.expirationDate) return false;
		return true;
	}

	public final int hashCode() {
		// Starts from id's hash times 31 and mixes in title, then text, through HashCombiner. It
		// then adds createDate, seen and expirationDate, multiplying the running value by 31
		// before each addition.
		return Long.hashCode(expirationDate) + (Boolean.hashCode(seen) + (Long.hashCode(createDate) + HashCombiner.mix(
				HashCombiner.mix(Long.hashCode(id) * 31, 31, title), 31, text)) * 31) * 31;
	}

	public final String toString() {
		return "Message(id=" + id + ", title=" + title + ", text=" + text + ", createDate=" + createDate + ", seen=" +
				seen + ", expirationDate=" + expirationDate + ")";
	}
}
