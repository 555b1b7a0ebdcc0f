package app.channels;

import app.codec.ViewInflater;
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

import v1.H_2;
import v1.W_2;

import v5.l_2;
import v5.p;

import w5.e_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ChannelAdapter extends H_2 {
    public final l_2 onChannelClick;
    public final l_2 onChannelLongClick;
    public l_2 onFavoriteToggle;
    public final ArrayList channels;
    public final LinkedHashMap holdersByPosition;
    public p onPreviewStart;
    /**
     * Lets one preview run at a time: click handlers stop this holder before replacing it.
     */
    public ChannelViewHolder activeHolder;


    public ChannelAdapter(l_2 onChannelClick, l_2 onChannelLongClick) {
        this.onChannelClick = onChannelClick;
        this.onChannelLongClick = onChannelLongClick;
        this.channels = new ArrayList();
        this.holdersByPosition = new LinkedHashMap();
        // These two defaults are not final and may be replaced after construction.
        this.onPreviewStart = new ChannelPairAction(1);
        this.onFavoriteToggle = new ResponseMapper(1);
    }

    @Override
    public final int a() {
        return this.channels.size();
    }

    @Override
    public final void e(W_2 viewHolder, int position) {
        ((ChannelViewHolder) viewHolder).bind(position);
    }

    @Override
    public final W_2 g(ViewGroup parent, int viewType) {
        e_2.f("parent", parent);
        View view = ViewInflater.inflate(parent,
                2131623974,
                parent, false);
        int missingId = 2131427510;
        ConstraintLayout container = (ConstraintLayout) com.bumptech.glide.e_2.l(view, 2131427510);
        if (container != null) {
            missingId = 2131427613;
            View favoriteBackground = com.bumptech.glide.e_2.l(view, 2131427613);
            if (favoriteBackground != null) {
                missingId = 2131427771;
                ImageView favoriteIcon = (ImageView) com.bumptech.glide.e_2.l(view, 2131427771);
                if (favoriteIcon != null) {
                    missingId = 2131427798;
                    ShapeableImageView logo = (ShapeableImageView) com.bumptech.glide.e_2.l(view, 2131427798);
                    if (logo != null) {
                        missingId = 2131428057;
                        ImageView moreButton = (ImageView) com.bumptech.glide.e_2.l(view, 2131428057);
                        if (moreButton != null) {
                            missingId = 2131428327;
                            TextView numberText = (TextView) com.bumptech.glide.e_2.l(view, 2131428327);
                            if (numberText != null) {
                                missingId = 2131428314;
                                TextView nameText = (TextView) com.bumptech.glide.e_2.l(view, 2131428314);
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

        // Any missing child aborts with a NullPointerException naming its resource.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
