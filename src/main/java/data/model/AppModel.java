/*
 * Immutable description of an app: a title, a package identifier, sideload, Play Store and logo
 * links, and a check of whether that package is on the device. equals compares all five strings
 * and accepts nulls. hashCode and toString fold the same fields in a fixed order through
 * HashCombiner.
 */
package data.model;

import app.codec.HashCombiner;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Objects;

public final class AppModel {

	public final String bundleId;

	public final String logoUrl;

	public final String playStoreUrl;

	public final String sideloadUrl;

	public final String title;

	public AppModel(final String title, final String bundleId, final String sideloadUrl, final String playStoreUrl,
					final String logoUrl) {
		super();
		this.title = title;
		this.bundleId = bundleId;
		this.sideloadUrl = sideloadUrl;
		this.playStoreUrl = playStoreUrl;
		this.logoUrl = logoUrl;
	}

	/**
	 * Asks the package manager for the package named by bundleId with no extra flags. A
	 * NameNotFoundException means no such package is installed, so the method returns false
	 * instead of propagating it.
	 */
	public final boolean isInstalled(final Context context) {
		boolean installed;
		try {
			context.getPackageManager().getPackageInfo(bundleId, 0);
			installed = true;
		} catch (final PackageManager.NameNotFoundException exception) {
			installed = false;
		}
		return installed;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof AppModel)) return false;

		final AppModel model = (AppModel) other;

		if (!Objects.equals(title, model.title)) return false;
		if (!Objects.equals(bundleId, model.bundleId)) return false;
		if (!Objects.equals(sideloadUrl, model.sideloadUrl)) return false;
		if (!Objects.equals(playStoreUrl, model.playStoreUrl)) return false;
		if (!Objects.equals(logoUrl, model.logoUrl)) return false;
		return true;
	}

	/**
	 * Starts from title's hash times 31, then mixes in bundleId, sideloadUrl and playStoreUrl in
	 * that order, and adds logoUrl's hash last. title and logoUrl are dereferenced directly, so
	 * both must be non-null when hashing.
	 */
	public final int hashCode() {
		return logoUrl.hashCode() + HashCombiner.mix(HashCombiner.mix(HashCombiner.mix(title.hashCode() * 31, 31, bundleId), 31,
				sideloadUrl), 31, playStoreUrl);
	}

	public final String toString() {
		final StringBuilder builder = new StringBuilder("AppModel(title=").append(title).append(", bundleID=")
				.append(bundleId).append(", sideloadURL=").append(sideloadUrl).append(", playStoreURL=")
				.append(playStoreUrl).append(", logoURL=");
		return HashCombiner.finish(builder, logoUrl, ")");
	}
}
