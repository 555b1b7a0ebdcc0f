package app.tv.menu;

import android.view.View;

import androidx.leanback.widget.Presenter;

import app.databinding.ChannelItemBinding;
import app.ui.bindings.AppVmHolder;
import app.ui.bindings.ProviderFactory;

import com.bumptech.glide.Glide;

import databinding.ItemPlayerTvBinding;

import ge.tvg.domain.model.Channel;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holder of one home channel card. It shows the channel's number, name, logo and favourite mark,
 * and, while previewing, the muted live preview laid over the card.
 */
public final class ChannelViewHolder extends Presenter.ViewHolder {
    public final ChannelItemBinding binding;

    /** The preview overlay while one is shown, else null. */
    public ItemPlayerTvBinding playerBinding;

    public boolean isPreviewing;

    /** The preview's countdown, made on first use; cleared when the card is unbound. */
    public Lazy timer;

    public Channel channel;

    public ChannelViewHolder(ChannelItemBinding binding) {
        super(binding.root);
        this.binding = binding;
        this.timer = LazyKt.lazy(new ProviderFactory(3, this));
    }

    public final LogoCountdownTimer getProgressTimer() {
        if (timer == null) {
            timer = LazyKt.lazy(new ProviderFactory(3, this));
        }
        return (LogoCountdownTimer) timer.getValue();
    }

    public final void bind(Channel channel) {
        this.channel = channel;
        if (channel == null) {
            return;
        }
        binding.numberView.setText(String.valueOf(channel.getNumber()));
        binding.name.setText(channel.getName());
        Glide.with(binding.ivLogo).load(channel.getLogoUrl()).into(binding.ivLogo);
        boolean favorite = false;
        for (Channel item : AppVmHolder.obtainViewModel().getFavoriteChannels()) {
            if (item.getId() == channel.getId()) {
                favorite = true;
                break;
            }
        }
        binding.favoriteIcon.setVisibility(favorite ? View.VISIBLE : View.GONE);
    }

    public final void rebind(Channel channel) {
        bind(channel);
    }

    /** Ends a running preview at once and shows the logo again. */
    public final void hidePreview() {
        if (isPreviewing || playerBinding != null) {
            LogoCountdownTimer countdown = getProgressTimer();
            countdown.cancel();
            countdown.onFinish();
        }
    }

    /** The preview stream is ready: the loading overlay goes away. */
    public final void onPlayerReady() {
        binding.loadingOverlay.setVisibility(View.GONE);
    }
}
