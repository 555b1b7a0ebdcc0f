package ge.tvg.presentation.ui.menu.adapters;

import coroutines.CoroutineScopeKt;
import coroutines.Dispatchers;

import base.KotlinUnit;

import functions.Function1;

import ge.tvg.domain.model.Channel;

import intrinsics.Intrinsics;

import kotlinx.coroutines.BuildersKt;

import mainthread.MainDispatcherLoader;

import menu.MenuAdapter;

import scheduling.BackgroundDispatcher;

/**
 * Callback that receives a Channel and hands it to the menu adapter's submit coroutine.
 */
public final class ChannelSubmitAction implements Function1 {
    public final MenuAdapter menuAdapter;

    public ChannelSubmitAction(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        Channel channel = (Channel) obj;
        Intrinsics.f("channel", channel);
        BackgroundDispatcher dispatcher = Dispatchers.a;
        // Launched on a fresh main-dispatcher scope; invoke returns without waiting for the
        // coroutine to finish.
        BuildersKt.b(CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher), null, null,
                new MenuAdapter$submitData$1$2$1(menuAdapter, channel, null), 3);
        return KotlinUnit.INSTANCE;
    }
}
