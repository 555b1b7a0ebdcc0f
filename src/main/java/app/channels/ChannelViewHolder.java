/*
 * Shows one channel card and owns its preview state. bind fills the card from the adapter's
 * channel list, marks favorites through the shared view model and installs fresh listeners.
 * stopPreview hands off to a lazily created PreviewTimer, whose onFinish removes the player views
 * kept in preview.
 */
package app.channels;

import androidx.recyclerview.widget.RecyclerView;
import databinding.ItemPlayerTvBinding;
import ge.tvg.domain.model.Channel;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import app.layouts.ChannelItemBinding;
import app.ui.bindings.AppVmHolder;
import app.ui.bindings.ProviderFactory;

import ge.tvg.presentation.main.AppVM;
import ge.tvg.util.UiExtensionsKt;




import java.util.ArrayList;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ChannelAdapter adapter;
    public final ChannelItemBinding binding;
    public final int viewType;
    public Channel channel;
    /**
     * Created from ProviderFactory on the first getValue and then cached, so each holder has at
     * most one PreviewTimer.
     */
    public final Lazy timer;
    /**
     * Player views of the running preview, or null when there is none; PreviewTimer.onFinish
     * clears it once the views are removed from their parent.
     */
    public ItemPlayerTvBinding preview;
    /**
     * Set to false by PreviewTimer.onFinish; stopPreview does nothing while it is false.
     */
    public boolean previewing;

    public ChannelViewHolder(ChannelAdapter adapter, ChannelItemBinding binding) {
        super((CardView) binding.cardView);

        this.adapter = adapter;
        this.binding = binding;
        this.viewType = 6;
        this.timer = LazyKt.lazy(new ProviderFactory(4, this));
    }

    public final void stopPreview() {
        Log.d("QWEQWE", "finishPreview: finiiish");
        // Only a running preview is torn down, so stopping an idle card leaves its views
        // untouched.
        if (this.previewing) {
            ((PreviewTimer) this.timer.getValue()).onFinish();
        }

    }

    public final void bind(final int position) {
        ChannelAdapter owner = this.adapter;
        ArrayList<Channel> channels = owner.channels;
        this.channel = channels.get(position % channels.size());
        // Registers this holder under its position; the entry for a position is replaced whenever
        // another holder is bound there.
        owner.holdersByPosition.put(position, this);
        Channel current = this.channel;
        if (current != null) {
            ChannelItemBinding views = this.binding;
            ((TextView) views.nameView).setText(current.getName());
            TextView textView = (TextView) views.numberView;
            String numberText = String.valueOf(current.getNumber());
            textView.setText(numberText);
            ShapeableImageView imgView = (ShapeableImageView) views.logoImage;
            Intrinsics.checkNotNullExpressionValue(imgView, "ivLogo");
            UiExtensionsKt.loadImageWithoutPlaceholder(imgView, current.getLogoUrl());
            AppVM vm = AppVmHolder.obtainViewModel();

            boolean isFavorite = vm.isChannelFavorite(this.channel);

            ImageView favoriteView = (ImageView) views.favoriteIcon;
            Intrinsics.checkNotNullExpressionValue(favoriteView, "iconFavorite");
            // Both states are set because a recycled holder may still show the previous channel's
            // badge; GONE also removes the badge from the layout.
            favoriteView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            View bgView = (View) views.favoriteBackground;
            Intrinsics.checkNotNullExpressionValue(bgView, "drawableFavoriteBG");

            bgView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            // The listeners are rebuilt on each bind so that a recycled holder reports its current
            // channel, not the one it showed before.
            ChannelClickListener listener = new ChannelClickListener(this, owner, current, 0);

            CardView cardView = (CardView) views.cardView;
            cardView.setOnClickListener(listener);
            cardView.setOnLongClickListener(new ChannelLongClickListener(owner, current));


            listener = new ChannelClickListener(owner, this, current);
            ImageView moreBtn = (ImageView) views.moreButton;
            moreBtn.setOnClickListener(listener);
        }
    }
}
