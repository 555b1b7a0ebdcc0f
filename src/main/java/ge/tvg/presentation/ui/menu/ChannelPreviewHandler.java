package ge.tvg.presentation.ui.menu;

import androidx.lifecycle.LifecycleOwnerKt;

import app.tv.menu.ChannelViewHolder;

import app.ui.bindings.AppVmHolder;

import ge.tvg.domain.model.Channel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

public final class ChannelPreviewHandler implements Function1<Object, Object> {

    @Override
    public final Object invoke(Object value) {

        // The holder is first and the channel second; either may be null.
        Pair pair = (Pair) value;

        ChannelViewHolder holder = (ChannelViewHolder) pair.getFirst();
        Channel channel = (Channel) pair.getSecond();

        MenuFragmentTV menuFragment = this.fragment;

        // Nothing is launched unless both are present.
        if (holder != null && channel != null) {

            // pin-blocked channels get no preview
            if (!AppVmHolder.obtainViewModel().isChannelPinBlocked(channel)) {

                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(menuFragment.getViewLifecycleOwner()),
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        (scope, continuation) -> {
                            menuFragment.showPreview(channel, holder);
                            return Unit.INSTANCE;
                        }
                );
            }
        } else if (holder != null) {
            // A null channel means the holder's preview is hidden instead of shown.
            holder.hidePreview();
        }

        // Returns Unit whether or not a preview was started.
        return Unit.INSTANCE;
    }

    public final MenuFragmentTV fragment;

    public ChannelPreviewHandler(MenuFragmentTV fragment) {
        super();
        this.fragment = fragment;
    }
}
