package ge.tvg.presentation.ui.menu;

import kotlinx.coroutines.Job;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.LifecycleOwnerKt;

import app.tv.menu.ChannelViewHolder;

import databinding.NavigationBinding;

import ge.tvg.presentation.main.MainActivity;


import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ChannelSelectedListener implements OnItemViewSelectedListener {

    @Override
    public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        ListRow listRow = (ListRow) row;

        ChannelViewHolder channelHolder = (ChannelViewHolder) itemViewHolder;

        // Only a MainActivity host has its binding passed on; any other host or none skips it.
        final FragmentActivity activity = fragment.getActivity();

        MainActivity mainActivity = null;

        if (activity instanceof MainActivity) {

            mainActivity = (MainActivity) activity;
        }

        if (mainActivity != null) {

            NavigationBinding binding = mainActivity.getBinding();

            Intrinsics.checkNotNull(binding);
        }

        // Each selection replaces the stored job. The earlier one is cancelled first so it does
        // not linger beside its replacement.
        Job previousJob = fragment.getJob();

        if (previousJob != null) {

            previousJob.cancel(null);
        }

        // The item is passed as-is, whatever its type.
        fragment.setJob(BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this.fragment.getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> {
                    // A row selected before its cards are laid out has no card holder yet.
                    if (channelHolder != null) fragment.onItemSelected(listRow, item, channelHolder);
                    return Unit.INSTANCE;
                }
        ));
    }

    public final MenuFragmentTV fragment;

    public ChannelSelectedListener(MenuFragmentTV fragment) {
        super();
        this.fragment = fragment;
    }
}
