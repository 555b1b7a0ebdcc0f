/*
 * Turns a selected Channel into a menu refresh: each call launches a coroutine on the main
 * dispatcher that passes the held CategoryAdapter and the channel to submitMenuItems.
 */
package ge.tvg.presentation.ui.menu.adapters;

import app.channels.CategoryAdapter;

import ge.tvg.domain.model.Channel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ChannelSubmitAction implements Function1<Object, Object> {
    public final CategoryAdapter menuAdapter;

    public ChannelSubmitAction(CategoryAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Channel argument fails at this cast with ClassCastException, and a null one fails
        // at the check below.
        Channel channel = (Channel) obj;
        Intrinsics.checkNotNullParameter(channel, "channel");
        // Each call builds a fresh, parentless scope, so the job is tied to no lifecycle. The call
        // is queued on the main dispatcher, so invoke returns Unit without waiting for
        // submitMenuItems to finish.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> {
                    SubmitMenuItemsKt.submitMenuItems(scope, menuAdapter, channel);
                    return Unit.INSTANCE;
                });
        return Unit.INSTANCE;
    }
}
