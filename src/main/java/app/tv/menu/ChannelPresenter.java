/*
 * Leanback presenter that inflates the channel card layout, wraps it in a ChannelViewHolder and
 * binds Channel items to it. onCreateViewHolder looks up each required child view in a fixed order
 * and fails with the resource name of the first one that is missing. Bind casts the item and
 * holder and records the holder in viewHolders; unbind removes it and resets its timer and number
 * text. The viewHolders list is the state shared by bind and unbind and follows each holder from
 * bind to unbind.
 */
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

import ge.tvg.R;
import ge.tvg.domain.model.Channel;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelPresenter extends Presenter {
    /**
     * Raw, public list of ChannelViewHolder entries: added on bind and removed on unbind.
     */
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
        // Both casts throw ClassCastException unless the item is a Channel and the holder came
        // from onCreateViewHolder.
        final Channel channel = (Channel) item;
        final ChannelViewHolder element = (ChannelViewHolder) viewHolder;
        this.viewHolders.add(element);
        // The holder is added before bind runs, so it is already in the list if bind throws.
        element.bind(channel);
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false, so the returned view is the card root itself; the
        // parent only supplies layout parameters.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel_tv, viewGroup, false);
        // missingId always names the view currently being looked up. When a lookup returns null,
        // control falls out of the nested ifs and the exception reports that view; for example, a
        // layout without ivLogo leaves missingId at R.id.ivLogo.
        int missingId = R.id.channelCardContainer;
        final ConstraintLayout constraintLayout = (ConstraintLayout) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardContainer);
        if (constraintLayout != null) {
            missingId = R.id.channelCardFavorite;
            final ImageView imageView = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardFavorite);
            if (imageView != null) {
                missingId = R.id.channelCardLoading;
                final View loadingOverlay = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardLoading);
                if (loadingOverlay != null) {
                    missingId = R.id.ivLogo;
                    final ShapeableImageView shapeableImageView = (ShapeableImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.ivLogo);
                    if (shapeableImageView != null) {
                        missingId = R.id.channelCardFrame;
                        final FrameLayout frameLayout = (FrameLayout) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardFrame);
                        if (frameLayout != null) {
                            missingId = R.id.settingsDivider;
                            // frameLayout and this view are checked for presence only; the binding
                            // receives neither, yet the layout must still contain both.
                            final View shadowOverlay = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.settingsDivider);
                            if (shadowOverlay != null) {
                                missingId = R.id.channelCardNumber;
                                final TextView numberText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardNumber);
                                if (numberText != null) {
                                    missingId = R.id.tvTitle;
                                    final TextView nameText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.tvTitle);
                                    if (nameText != null) {
                                        // The root is cast to CardView, so the layout's top
                                        // element must be a CardView or this throws
                                        // ClassCastException.
                                        return new ChannelViewHolder(new ChannelItemBinding((CardView) view, constraintLayout, imageView, loadingOverlay, shapeableImageView, numberText, nameText, 2));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the integer id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        this.viewHolders.remove(channelViewHolder);
        // The timer reference is dropped and the number text cleared, so a recycled holder shows
        // no stale number.
        channelViewHolder.timer = null;
        ((TextView) channelViewHolder.binding.numberView).setText(null);
    }
}
