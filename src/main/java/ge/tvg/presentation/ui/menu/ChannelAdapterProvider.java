/*
 * Builds a channel adapter for a menu fragment on each invoke, picking the type by kind. Kind 0
 * gives a CategoryAdapter whose channel callback starts a preview and which receives a kind 1
 * provider; any other kind gives a ChannelAdapter forwarding channel and favorite clicks to the
 * fragment.
 */
package ge.tvg.presentation.ui.menu;

import app.channels.CategoryAdapter;
import app.channels.ChannelAdapter;
import app.channels.ChannelViewHolder;

import ge.tvg.domain.model.Channel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChannelAdapterProvider implements Function0<Object> {

    @Override
    public final Object invoke() {

        switch(kind){

            case 0:

                final MenuFragment menuFragment = this.fragment;

                // Each callback calls the MenuFragment method it names.
                return new CategoryAdapter(
                        (channel, holder) -> {
                            menuFragment.startPreview((Channel) channel, (ChannelViewHolder) holder);
                            return Unit.INSTANCE;
                        },
                        new ChannelAdapterProvider(menuFragment, 1)
                );
            // Reached by every kind other than 0, not only 1.
            default:

                return new ChannelAdapter(
                        channel -> {
                            this.fragment.onChannelClick((Channel) channel);
                            return Unit.INSTANCE;
                        },
                        channel -> {
                            this.fragment.onFavoriteClick((Channel) channel);
                            return Unit.INSTANCE;
                        }
                );

        }

    }

    public final MenuFragment fragment;

    public final int kind;

    /**
     * kind selects which adapter invoke() builds; both use this fragment.
     */
    public ChannelAdapterProvider(MenuFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }
}
