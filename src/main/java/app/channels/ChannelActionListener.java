/*
 * Implements a two-argument callback whose behaviour is chosen by kind and which always returns
 * Unit. Kind 0 takes a CategoryAdapter target and a ChannelViewHolder, and it swaps which card is
 * active before passing the event on. Any other kind takes an EpgFragment target and a Boolean,
 * moves focus to the channel list and refreshes the guide.
 */
package app.channels;

import ge.tvg.domain.model.Channel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ge.tvg.presentation.ui.player.EpgFragment;
import ge.tvg.presentation.ui.player.util.FocusedRvEnum;
import ge.tvg.util.debounce.DebouncingAction;




public final class ChannelActionListener implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object target;

    public ChannelActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Channel channel = (Channel) first;
        switch (this.kind) {
            case 0: {
                ChannelViewHolder holder = (ChannelViewHolder) second;
                Intrinsics.checkNotNullParameter(channel, "channel");
                Intrinsics.checkNotNullParameter(holder, "vh");
                CategoryAdapter adapter = (CategoryAdapter) this.target;
                ChannelViewHolder active = adapter.activeHolder;
                // The previous card's preview is stopped before the new holder replaces it, so the
                // outgoing card is not left playing.
                if (active != null) active.stopPreview();
                adapter.activeHolder = holder;
                adapter.onCategoryEvent.invoke(channel, holder);
                break;
            }
            default: {
                boolean selected = (Boolean) second;
                Intrinsics.checkNotNullParameter(channel, "channel");
                FocusedRvEnum focused = FocusedRvEnum.CHANNELS_FOCUSED;

                EpgFragment fragment = (EpgFragment) this.target;
                fragment.setFocusedRecycler(focused);
                // A selected channel refreshes the content at once; otherwise the channel goes
                // through the debouncing EPG update, so rapid changes are folded into fewer
                // updates.
                if (selected) {
                    fragment.refreshContent(false);
                } else {
                    ((DebouncingAction) fragment.getDebouncingEpgUpdate()).trigger(channel);
                }
                break;
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
