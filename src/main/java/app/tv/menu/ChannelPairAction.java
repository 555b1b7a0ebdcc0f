/*
 * A two-argument Kotlin function object whose kind, fixed at construction, picks the branch; every
 * branch returns Unit and only checks its arguments. Kind 0 casts the first argument to Boolean
 * and dereferences both arguments, so a null or non-Boolean first argument throws. Every other
 * kind reports nulls through Kotlin's parameter check.
 */
package app.tv.menu;

import ge.tvg.presentation.ui.menu.MenuFragmentTV;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelPairAction implements Function2<Object, Object, Object> {
    public final int kind;

    public ChannelPairAction(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object first, final Object second) {
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0: {
                ((Boolean) first).getClass();
                second.getClass();
                final int initialPosition = MenuFragmentTV.INITIAL_POSITION;
                return unit;
            }

            default: {
                // Other kinds pass both arguments to the not-null check instead.
                Intrinsics.checkNotNullParameter(first, "<unused var>");
                Intrinsics.checkNotNullParameter(second, "<unused var>");
                return unit;
            }
        }
    }
}
