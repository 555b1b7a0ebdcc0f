/*
 * A java.util.function.Predicate that passes each item to a Kotlin one-argument function and
 * unboxes the result as the test outcome. Every kind gives the same result, and the delegate must
 * return a non-null Boolean or the cast throws.
 */
package app.tv.menu;

import ge.tvg.presentation.ui.menu.MenuFragmentTV;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final Function1 delegate;

    public FilterPredicate(final int kind, final Function1 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final boolean test(final Object item) {
        if (this.kind != 0) {
            return (boolean)this.delegate.invoke(item);
        }
        final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
        return (boolean)this.delegate.invoke(item);
    }
}
