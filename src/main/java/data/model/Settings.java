/*
 * Immutable snapshot of the user's settings: the constructor fills five final fields, equals
 * compares those five one by one, and hashCode and toString also take in the fixed EPG state, so
 * any two instances that are equal by equals share a hash.
 */
package data.model;

import ge.tvg.domain.model.EpgBindingState;
import ge.tvg.domain.model.Language;

public final class Settings {

	public final boolean animationEnabled;

	public final Language language;

	public final boolean livePreviewEnabled;

	public final long locationId;

	public final boolean showNetworkSpeed;

	/**
	 * Arguments follow the order of equals and toString, starting with showNetworkSpeed, not the
	 * order the fields are declared in.
	 */
	public Settings(final boolean showNetworkSpeed, final boolean animationEnabled,
					 final boolean livePreviewEnabled, final Language language, final long locationId) {
		super();
		this.showNetworkSpeed = showNetworkSpeed;
		this.animationEnabled = animationEnabled;
		this.livePreviewEnabled = livePreviewEnabled;
		this.language = language;
		this.locationId = locationId;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof Settings)) return false;

		final Settings settings = (Settings) other;

		if (showNetworkSpeed != settings.showNetworkSpeed) return false;
		if (animationEnabled != settings.animationEnabled) return false;
		if (livePreviewEnabled != settings.livePreviewEnabled) return false;
		// language is compared by reference.
		if (language != settings.language) return false;
		if (locationId != settings.locationId) return false;
		return true;
	}

	// The EPG UI state is always SCATTERED, so it only takes part in hashCode and toString.
	public final int hashCode() {
		// Combines showNetworkSpeed, the EPG state, animationEnabled, livePreviewEnabled, language
		// and locationId in that order, multiplying by 31 at each step with int wraparound. It
		// calls language.hashCode(), so language must be non-null here.
		return Long.hashCode(locationId) + (language.hashCode() + (
				Boolean.hashCode(livePreviewEnabled) + (Boolean.hashCode(animationEnabled) +
						(EpgBindingState.SCATTERED.hashCode() + Boolean.hashCode(showNetworkSpeed) * 31) * 31) * 31) * 31) * 31;
	}

	public final String toString() {
		final StringBuilder builder = new StringBuilder("Settings(showNetworkSpeed=").append(showNetworkSpeed)
				.append(", epgUiState=").append(EpgBindingState.SCATTERED);
		builder.append(", animationEnabled=");
		builder.append(animationEnabled);
		builder.append(", livePreviewEnabled=");
		builder.append(livePreviewEnabled);
		builder.append(", language=");
		builder.append(language);
		builder.append(", locationId=");
		builder.append(locationId);
		builder.append(")");
		return builder.toString();
	}
}
