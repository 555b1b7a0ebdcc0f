package ge.tvg.presentation.ui.menu;

import app.channels.CategoryAdapter;
import app.channels.ChannelAdapter;

public final class ChannelAdapterProvider implements v5.a_2 {

    @Override
    public final Object g() {

        // Kind 0 builds the category adapter, whose nested provider uses kind 1; every other kind
        // builds the channel adapter.
        switch(kind){

            case 0:

                final MenuFragment menuFragment = this.fragment;

                // The name and signature strings describe the referenced MenuFragment method; keep
                // them in step with it.
                return new CategoryAdapter(
                        new MenuFragment$adapter$2$1(
                                2,
                                menuFragment,
                                MenuFragment.class,
                                "showPreview",
                                "showPreview(Lge/tvg/domain/model/Channel;Lge/tvg/presentation/ui/menu/adapters/ChannelListAdapter$VH;)V",
                                0
                        ),
                        new ChannelAdapterProvider(menuFragment, 1)
                );
            default:

                return new ChannelAdapter(

                        new MenuFragment$adapter$2$2$1(
                                1,
                                this.fragment,
                                MenuFragment.class,
                                "onChannelClicked",
                                "onChannelClicked(Lge/tvg/domain/model/Channel;)V",
                                0
                        ),
                        new MenuFragment$adapter$2$2$2(
                                1,
                                this.fragment,
                                MenuFragment.class,
                                "toggleFavoriteChannel",
                                "toggleFavoriteChannel(Lge/tvg/domain/model/Channel;)V",
                                0
                        )
                );

        }

    }

    public final MenuFragment fragment;

    public final int kind;

    /**
     * kind selects which adapter g() builds; both use this fragment.
     */
    public ChannelAdapterProvider(MenuFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }
}
