/*
 * Pairs a category with the ChannelAdapter for its row, the row view the item is bound to and a
 * saved scroll state, and compares items by value.
 */
package app.channels;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import ge.tvg.domain.model.Category;

public final class MenuItem {
    public ChannelAdapter adapter;
    public Category category;

    /**
     * Assigned by CategoryAdapter.onBindViewHolder, so an item's equality and hash change once it
     * is bound.
     */
    public ViewGroup layout;
    /** The row list's saved scroll state, if any. */
    public android.os.Parcelable savedState;

    /**
     * Two items are equal when category, adapter and layout all match; savedState is not compared.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MenuItem)) {
            return false;
        } else {
            Category otherCategory = ((MenuItem)other).category;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.category, otherCategory)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.adapter, ((MenuItem)other).adapter)) {
                return false;
            } else {
                return kotlin.jvm.internal.Intrinsics.areEqual(this.layout, ((MenuItem)other).layout);
            }
        }
    }

    @Override
    public final int hashCode() {
        Category currentCategory = this.category;
        int categoryHash = java.util.Objects.hashCode(currentCategory);
        int adapterHash = java.util.Objects.hashCode(this.adapter);
        ViewGroup currentLayout = this.layout;
        int layoutHash;
        if (currentLayout == null) {
            layoutHash = 0;
        } else {
            layoutHash = currentLayout.hashCode();
        }

        // Combines the three hashes with the usual factor of 31; for category, adapter and layout
        // hashes of 1, 2 and 0, the result is (1*31+2)*31+0 = 1023.
        return ((categoryHash * 31 + adapterHash) * 31 + layoutHash);
    }

    /**
     * savedState is left out of the text, as it is left out of equality.
     */
    @Override
    public final String toString() {
        Category currentCategory = this.category;
        ChannelAdapter currentAdapter = this.adapter;
        ViewGroup currentLayout = this.layout;
        StringBuilder builder = new StringBuilder("MenuItem(category=");
        builder.append(currentCategory);
        builder.append(", adapter=");
        builder.append(currentAdapter);
        builder.append(", layout=");
        builder.append(currentLayout);
        builder.append(")");
        return builder.toString();
    }
}
