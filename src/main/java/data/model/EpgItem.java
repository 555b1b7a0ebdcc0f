/*
 * Immutable entry with an id, name, description and start and end Calendars. Both Calendars are
 * required, and equality covers all five fields.
 */
package data.model;

import app.codec.HashCombiner;

import java.util.Objects;

import java.util.Calendar;

public final class EpgItem {

	public final String description;

	public final Calendar endTimeCalendar;

	public final int id;

	public final String name;

	public final Calendar startTimeCalendar;

	public EpgItem(final String description, final Calendar endTimeCalendar, final int id, final String name,
				   final Calendar startTimeCalendar) {
		super();
		// Both Calendars are checked before any field is assigned, so a null one throws before an
		// object exists and hashCode can dereference them.
		Objects.requireNonNull(endTimeCalendar, "endTimeCalendar");
		Objects.requireNonNull(startTimeCalendar, "startTimeCalendar");
		this.description = description;
		this.endTimeCalendar = endTimeCalendar;
		this.id = id;
		this.name = name;
		this.startTimeCalendar = startTimeCalendar;
	}

	public final boolean equals(final Object other) {
		if (this == other) return true;
		if (!(other instanceof EpgItem)) return false;

		final EpgItem item = (EpgItem) other;

		if (!Objects.equals(description, item.description)) return false;
		if (!Objects.equals(endTimeCalendar, item.endTimeCalendar)) return false;
		if (id != item.id) return false;
		if (!Objects.equals(name, item.name)) return false;
		if (!Objects.equals(startTimeCalendar, item.startTimeCalendar)) return false;
		return true;
	}

	public final int hashCode() {
		// Folds in description (0 if null), then endTimeCalendar and id, each step multiplying by
		// 31. It then mixes in name through HashCombiner and adds startTimeCalendar's hash.
		// Calendar equality covers time zone and other settings as well as the instant, so two
		// entries at the same moment in different zones compare unequal.
		return startTimeCalendar.hashCode() + HashCombiner.mix(
				(Integer.hashCode(id) + (endTimeCalendar.hashCode() + Objects.hashCode(description) * 31) * 31) * 31, 31, name);
	}

	public final String toString() {
		return "EPGItem(description=" + description + ", endTimeCalendar=" + endTimeCalendar + ", id=" + id +
				", name=" + name + ", startTimeCalendar=" + startTimeCalendar + ")";
	}
}
