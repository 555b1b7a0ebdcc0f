package app.tv.menu;

import ge.tvg.presentation.ui.menu.MenuFragmentTV;

import v5.p;

/**
 * Every kind returns unit; the arguments are only checked, never used.
 */
public final class ChannelPairAction implements p {
    public final int kind;

    public ChannelPairAction(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object x(final Object first, final Object second) {
        final j5.d unit = j5.d.a;
        switch (kind) {
            case 0: {
                ((Boolean) first).getClass();
                // For kind 0, a null argument fails here with a NullPointerException, and a
                // non-Boolean first argument fails the cast above.
                second.getClass();
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                return unit;
            }

            default: {
                // Other kinds pass both arguments to w5.e_2.f instead.
                w5.e_2.f("<unused var>", first);
                w5.e_2.f("<unused var>", second);
                return unit;
            }
        }
    }
}
