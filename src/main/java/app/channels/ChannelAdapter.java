/*
 * Supplies the channel cards of one category row. onCreateViewHolder inflates a card and checks
 * seven child views before wrapping them in a ChannelItemBinding and a ChannelViewHolder. Binding
 * is handed to ChannelViewHolder.bind, which reads from channels and registers the holder in
 * holdersByPosition. The callbacks stored here are called by the card's listeners:
 * ChannelClickListener for card taps and for the more button, and ChannelLongClickListener for
 * long presses. activeHolder and onPreviewStart together let a more-button tap stop the previous
 * card's preview before a new one starts.
 */
package app.channels;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import ge.tvg.R;
import ge.tvg.domain.model.Channel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.layouts.ChannelItemBinding;

import app.tv.menu.ChannelPairAction;
import app.tv.menu.ResponseMapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;





import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called with the tapped Channel after that card's own preview has been stopped.
     */
    public final Function1 onChannelClick;
    /**
     * Called with the pressed Channel on a long press, just before onFavoriteToggle.
     */
    public final Function1 onChannelLongClick;
    /**
     * Not final, so the default set in the constructor can be replaced; it is called with the
     * Channel on every long press.
     */
    public Function1 onFavoriteToggle;
    public final ArrayList<Channel> channels;
    /**
     * Maps each adapter position to the holder bound there last; rebinding a position replaces its
     * holder but keeps that key's insertion order.
     */
    public final LinkedHashMap<Integer, ChannelViewHolder> holdersByPosition;
    /**
     * Called with the channel and its holder after a more-button tap has made that holder active;
     * it can be replaced like onFavoriteToggle.
     */
    public Function2 onPreviewStart;
    public ChannelViewHolder activeHolder;


    public ChannelAdapter(Function1 onChannelClick, Function1 onChannelLongClick) {
        this.onChannelClick = onChannelClick;
        this.onChannelLongClick = onChannelLongClick;
        this.channels = new ArrayList<>();
        this.holdersByPosition = new LinkedHashMap<>();
        this.onPreviewStart = new ChannelPairAction(1);
        this.onFavoriteToggle = new ResponseMapper(1);
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ChannelViewHolder) viewHolder).bind(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_channel_mobile,
                parent, false);
        // missingId is set to each view's id just before that view is looked up, so the exception
        // names the first absent view; for example, it names R.id.btnMore when the logo exists but
        // the more button does not.
        int missingId = R.id.channelCardContainer;
        ConstraintLayout container = (ConstraintLayout) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardContainer);
        if (container != null) {
            missingId = R.id.channelFavoriteBackground;
            View favoriteBackground = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelFavoriteBackground);
            if (favoriteBackground != null) {
                missingId = R.id.channelCardFavorite;
                ImageView favoriteIcon = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardFavorite);
                if (favoriteIcon != null) {
                    missingId = R.id.ivLogo;
                    ShapeableImageView logo = (ShapeableImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.ivLogo);
                    if (logo != null) {
                        missingId = R.id.btnMore;
                        ImageView moreButton = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.btnMore);
                        if (moreButton != null) {
                            missingId = R.id.channelCardNumber;
                            TextView numberText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.channelCardNumber);
                            if (numberText != null) {
                                missingId = R.id.tvTitle;
                                TextView nameText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.tvTitle);
                                if (nameText != null) {
                                    CardView card = (CardView) view;
                                    ChannelItemBinding binding = new ChannelItemBinding(card, favoriteBackground, favoriteIcon, logo, moreButton, numberText, nameText, 3);
                                    return new ChannelViewHolder(this, binding);
                                }
                            }
                        }
                    }
                }
            }
        }

        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
