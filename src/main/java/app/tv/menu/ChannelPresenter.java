package app.tv.menu;

import app.databinding.ChannelItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.Presenter;

import com.google.android.material.imageview.ShapeableImageView;

import ge.tvg.domain.model.Channel;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates channel cards and keeps every currently bound holder in viewHolders.
 */
public final class ChannelPresenter extends Presenter {
    public final ArrayList viewHolders;

    public ChannelPresenter() {
        this.viewHolders = new ArrayList();
    }

    /**
     * Adds the holder on every bind, and the list accepts duplicates. Binding twice without an
     * unbind leaves two entries, and onUnbindViewHolder removes only one of them.
     */
    @Override
    public final void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(item, "item");
        final Channel channel = (Channel) item;
        final ChannelViewHolder element = (ChannelViewHolder) viewHolder;
        this.viewHolders.add(element);
        element.bind(channel);
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131623973, viewGroup, false);
        // Must match the ID of the lookup that follows it. Otherwise the error message names the
        // wrong view.
        int missingId = 2131427510;
        final ConstraintLayout constraintLayout = (ConstraintLayout) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131427510);
        if (constraintLayout != null) {
            missingId = 2131427771;
            final ImageView imageView = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131427771);
            if (imageView != null) {
                missingId = 2131427772;
                final View loadingOverlay = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131427772);
                if (loadingOverlay != null) {
                    missingId = 2131427798;
                    final ShapeableImageView shapeableImageView = (ShapeableImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131427798);
                    if (shapeableImageView != null) {
                        missingId = 2131428053;
                        final FrameLayout frameLayout = (FrameLayout) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131428053);
                        if (frameLayout != null) {
                            missingId = 2131428129;
                            final View shadowOverlay = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131428129);
                            if (shadowOverlay != null) {
                                missingId = 2131428327;
                                final TextView numberText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131428327);
                                if (numberText != null) {
                                    missingId = 2131428314;
                                    final TextView nameText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, 2131428314);
                                    if (nameText != null) {
                                        return new ChannelViewHolder(new ChannelItemBinding((CardView) view, constraintLayout, imageView, loadingOverlay, shapeableImageView, numberText, nameText, 2));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        this.viewHolders.remove(channelViewHolder);
        channelViewHolder.timer = null;
        ((TextView) channelViewHolder.binding.numberView).setText(null);
    }
}
