/*
 * Mutable pair of a CDN URL and an internet URL with value equality; both fields start null and
 * may stay null.
 */
package data.model;

import java.util.Objects;

public final class CdnUrls {

	public String cdnUrl;

	public String internetUrl;

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof CdnUrls)) return false;

		final CdnUrls urls = (CdnUrls) other;

		if (!Objects.equals(cdnUrl, urls.cdnUrl)) return false;
		if (!Objects.equals(internetUrl, urls.internetUrl)) return false;
		return true;
	}

	public final int hashCode() {
		final String cdn = cdnUrl;
		final String internet = internetUrl;
		// A null field hashes as 0, so two null URLs give 0 * 31 + 0 = 0, the same as any other
		// all-null instance.
		return (cdn == null ? 0 : cdn.hashCode()) * 31 + (internet != null ? internet.hashCode() : 0);
	}

	public final String toString() {
		return "Cdn(cdnUrl=" + cdnUrl + ", internetUrl=" + internetUrl + ")";
	}
}
