/*
 * Holds an option's title; equality compares titles, nulls included, and the hash is the title's
 * own, so equal items hash alike.
 */
package app.options;

import app.codec.HashCombiner;

import java.util.Objects;

public final class OptionItem {
    public final String title;

    public OptionItem(String title) {
        this.title = title;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OptionItem)) {
            return false;
        } else {
            return Objects.equals(this.title, ((OptionItem) other).title);
        }
    }

    public int hashCode() {
        // Needs a non-null title; unlike equals it calls the title directly.
        return this.title.hashCode();
    }

    public String toString() {
        return HashCombiner.concat(new StringBuilder("OptionItem(title="), this.title, ")");
    }
}
