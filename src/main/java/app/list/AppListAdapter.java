/*
 * Shows the app catalogue as cards, highlighting one selected position and marking one pending
 * position, and hands clicks to the listener given at construction. Each holder is bound from the
 * items list, and each AppViewHolder installs a click dispatcher that records the pending position
 * for uninstalled apps, invokes the listener with the AppModel and rebinds everything. Selection
 * and pending state live only in two int fields, so any change to them needs a
 * notifyDataSetChanged for the cards to follow.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bindings.AppItemBinding;

import com.bumptech.glide.Glide;

import app.codec.HashCombiner;

import kotlin.jvm.functions.Function1;

import ge.tvg.R;

import data.model.AppModel;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the clicked AppModel; the handler's kind and target decide what is done with it.
     */
    public final Function1 listener;
    /**
     * Filled by callers; selectedPosition and pendingPosition index into this list.
     */
    public final ArrayList<AppModel> items;
    /**
     * Starts at 0, so the first card is highlighted once bound.
     */
    public int selectedPosition;
    // -2 never matches a bound position, so no item starts out as pending.
    public int pendingPosition;

    public AppListAdapter(ActionHandler actionHandler) {
        this.listener = actionHandler;
        this.items = new ArrayList<>();
        this.pendingPosition = -2;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        appViewHolder.position = position;
        AppListAdapter appListAdapter = appViewHolder.adapter;
        AppModel appModel = appListAdapter.items.get(position);
        AppItemBinding appItemBinding = appViewHolder.binding;
        Context context = ((FrameLayout) appItemBinding.root).getContext();
        boolean selected = false;
        if (position == appListAdapter.selectedPosition) {
            selected = true;
        }
        boolean isInstalled = appModel.isInstalled(context);
        FrameLayout frameLayout = (FrameLayout) appItemBinding.root;
        // The selected card gets a highlighted background and raised elevation, 20 against 4; the
        // others get no background.
        if (selected) {
            frameLayout.setBackgroundResource(R.drawable.bg_card_selected);
        } else {
            frameLayout.setBackground(null);
        }
        float elevation = 4.0f;
        if (selected) {
            elevation = 20.0f;
        }
        appItemBinding.card.setElevation(elevation);
        ((TextView) appItemBinding.titleText).setText(appModel.title);
        ImageView imageView = (ImageView) appItemBinding.logo;
        Glide.with(imageView).load(appModel.logoUrl).into(imageView);
        TextView textView = (TextView) appItemBinding.statusText;
        // Pending overrides the install status, so a card whose download was started keeps showing
        // pending across rebinds.
        if (appListAdapter.pendingPosition == position) {
            textView.setText(context.getString(R.string.app_status_pending));
        } else {
            textView.setText(isInstalled ? context.getString(R.string.app_status_installed) : context.getString(R.string.app_status_not_installed));
        }
        // Installed, non-pending cards use the selected text colour and focused background;
        // not-installed or pending cards use the plain button style.
        textView.setTextColor(ContextCompat.getColor(context, (!isInstalled || appListAdapter.pendingPosition == position) ? R.color.button_text : R.color.button_text_selected));
        textView.setBackgroundResource((!isInstalled || appListAdapter.pendingPosition == position) ? R.drawable.button_background : R.drawable.list_item_focused);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = HashCombiner.inflate(viewGroup, R.layout.item_app, viewGroup, false);
        // missingId always names the view about to be looked up, so the exception reports the
        // first child that was not found.
        int missingId = R.id.app_text;
        TextView textView = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.app_text);
        if (textView != null) {
            missingId = R.id.card;
            CardView cardView = (CardView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.card);
            if (cardView != null) {
                missingId = R.id.logo;
                ImageView imageView = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.logo);
                if (imageView != null) {
                    missingId = R.id.status_text;
                    TextView statusView = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.status_text);
                    if (statusView != null) {
                        return new AppViewHolder(this, new AppItemBinding((FrameLayout) view, textView, cardView, imageView, statusView, 4));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public final void setSelectedPosition(int newPosition) {
        // Only the upper end is clamped: with 5 items a request of 9 becomes 4, with no items
        // anything above 0 becomes 0, and negative values pass through.
        this.selectedPosition = Math.min(newPosition, Math.max(0, this.items.size() - 1));
        // A full rebind is needed because both the old and the new selected cards change.
        notifyDataSetChanged();
    }
}
