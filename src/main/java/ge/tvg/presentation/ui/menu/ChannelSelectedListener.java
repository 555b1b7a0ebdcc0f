package ge.tvg.presentation.ui.menu;

import G5.T_2;

import androidx.fragment.app.y_2;
import androidx.leanback.widget.h0_2;
import androidx.leanback.widget.j0_2;
import androidx.leanback.widget.n0_2;
import androidx.leanback.widget.s0_2;
import androidx.lifecycle.t_2;

import app.tv.menu.ChannelViewHolder;

import databinding.NavigationBinding;

import ge.tvg.domain.model.Channel;
import ge.tvg.presentation.main.MainActivity;
import ge.tvg.util.UiExtensionsKt;

import java.util.Map;

import w5.e_2;

public final class ChannelSelectedListener implements h0_2 {

    @Override
    public final void b(j0_2 itemViewHolder, Object item, s0_2 rowViewHolder, Object row) {

        n0_2 listRow = (n0_2) row;
        int position = MenuFragmentTV.INITIAL_POSITION;

        ChannelViewHolder channelHolder = (ChannelViewHolder) itemViewHolder;

        // Only a MainActivity host reaches the label branch; any other host or none skips it.
        final y_2 activity = fragment.i();

        MainActivity mainActivity = null;

        if (activity instanceof MainActivity) {

            mainActivity = (MainActivity) activity;
        }

        if (mainActivity != null) {

            NavigationBinding binding = mainActivity.binding;

            // The binding is passed to e_2.c before its label is read.
            e_2.c(binding);

            if (binding.label != null) {

                String message = "channel " + String.valueOf(item instanceof Channel ? (Channel) item : null);

                Map iconMap = UiExtensionsKt.weatherIconMap;
            }
        }

        // Each selection replaces the stored job. The earlier one gets d(null) first so it does
        // not linger beside its replacement.
        T_2 previousJob = fragment.presenterState;

        if (previousJob != null) {

            previousJob.d(null);
        }

        // The item is passed as-is, whatever its type.
        fragment.presenterState = kotlinx.coroutines.a_2.b(
                t_2.f(this.fragment.s()),
                null,
                null,
                new MenuFragmentTV$setupListeners$1$1(this.fragment, listRow, channelHolder, item, null),
                3
        );
    }

    public final MenuFragmentTV fragment;

    public ChannelSelectedListener(MenuFragmentTV fragment) {
        super();
        this.fragment = fragment;
    }
}
