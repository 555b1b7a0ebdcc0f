package app.tv.menu;

import ge.tvg.presentation.ui.menu.MenuFragmentTV;

import java.util.function.Predicate;

import v5.l_2;

/**
 * Both kinds give the same result. kind only decides whether INITIAL_POSITION is read first.
 */
public final class FilterPredicate implements Predicate {
    public final int kind;
    public final l_2 delegate;

    public FilterPredicate(final int kind, final l_2 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final boolean test(final Object item) {
        if (this.kind != 0) {
            // The delegate must return a Boolean. Null fails on unboxing and any other type fails
            // the cast.
            return (boolean)this.delegate.d(item);
        }
        final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
        return (boolean)this.delegate.d(item);
    }
}
