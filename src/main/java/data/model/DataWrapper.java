/*
 * Wraps an EpgItem as a ContentItem. Equality and hash delegate to the wrapped value, and a null
 * value hashes to 0.
 */
package data.model;

import java.util.Objects;

public final class DataWrapper extends ContentItem {

	/**
	 * Declared as Object, but the only constructor accepts an EpgItem.
	 */
	public final Object data;

	public DataWrapper(final EpgItem data) {
		super();
		this.data = data;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof DataWrapper)) return false;

		final DataWrapper wrapper = (DataWrapper) other;

		if (!Objects.equals(data, wrapper.data)) return false;
		return true;
	}

	public final int hashCode() {
		return data == null ? 0 : data.hashCode();
	}

	public final String toString() {
		return "DataWrapper(data=" + data + ")";
	}
}
