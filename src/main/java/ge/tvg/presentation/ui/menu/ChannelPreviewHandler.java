package ge.tvg.presentation.ui.menu;

import androidx.lifecycle.t_2;

import app.tv.menu.ChannelViewHolder;

import app.ui.bindings.AppVmHolder;

import ge.tvg.domain.model.Channel;

import j5.d;

import kotlin.Pair;

import v5.l_2;

public final class ChannelPreviewHandler implements l_2 {

    @Override
    public final Object d(Object value) {

        // The holder is in i and the channel in j; either may be null.
        Pair pair = (Pair) value;
        int position = MenuFragmentTV.INITIAL_POSITION;

        ChannelViewHolder holder = (ChannelViewHolder) pair.i;
        Channel channel = (Channel) pair.j;

        MenuFragmentTV menuFragment = this.fragment;

        // Nothing is launched unless both are present.
        if (holder != null && channel != null) {

            // pin-blocked channels get no preview
            if (!AppVmHolder.getInstance().isChannelPinBlocked(channel)) {

                kotlinx.coroutines.a_2.b(
                        t_2.f(menuFragment.s()),
                        null,
                        null,
                        new MenuFragmentTV$showPreview$1(menuFragment, channel, holder, null),
                        3
                );
            }
        }

        // Returns d.a whether or not a preview was started.
        return d.a;
    }

    public final MenuFragmentTV fragment;

    public ChannelPreviewHandler(MenuFragmentTV fragment) {
        super();
        this.fragment = fragment;
    }
}
