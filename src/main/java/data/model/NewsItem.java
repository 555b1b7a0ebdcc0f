/*
 * Immutable news entry with an id, a title, an untyped content list, a creation time and an image
 * link, compared field by field.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.ArrayList;
import java.util.List;

import java.util.Objects;

public final class NewsItem {

	/**
	 * Raw List with no element type; equality compares elements in order using each element's own
	 * equals.
	 */
	public final List content;

	public final long createDate;

	public final String imageUrl;

	public final long id;

	public final String title;

	public NewsItem(final long id, final String title, final ArrayList content, final long createDate,
					final String imageUrl) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.createDate = createDate;
		this.imageUrl = imageUrl;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof NewsItem)) return false;

		final NewsItem newsItem = (NewsItem) other;

		if (id != newsItem.id) return false;
		if (!Objects.equals(title, newsItem.title)) return false;
		if (!Objects.equals(content, newsItem.content)) return false;
		if (createDate != newsItem.createDate) return false;
		if (!Objects.equals(imageUrl, newsItem.imageUrl)) return false;
		return true;
	}

	public final int hashCode() {
		// imageUrl may be null and hashes as 0, but content is dereferenced and must be non-null.
		// title is mixed in through HashCombiner after id's hash times 31.
		return (this.imageUrl == null ? 0 : this.imageUrl.hashCode()) + (Long.hashCode(createDate) +
				(content.hashCode() + HashCombiner.mix(Long.hashCode(id) * 31, 31, title)) * 31) * 31;
	}

	public final String toString() {
		return "NewsItem(id=" + id + ", title=" + title + ", content=" + content + ", createDate=" +
				createDate + ", imageUrl=" + imageUrl + ")";
	}
}
