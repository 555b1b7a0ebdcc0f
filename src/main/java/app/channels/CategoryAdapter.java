/*
 * Shows a list of category rows, each made of a title and a horizontal list of channels fed by
 * that row's own ChannelAdapter. onCreateViewHolder inflates a row, checks its two child views and
 * wraps them in a MediaHolder and a CategoryRowViewHolder. onBindViewHolder then attaches the
 * matching MenuItem's adapter and title to that row. The adapter also holds state that
 * ChannelActionListener uses: it stops the preview of activeHolder before making another card
 * active and passing the event to onCategoryEvent.
 */
package app.channels;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.codec.MediaHolder;

import app.di.ServiceProvider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import ge.tvg.domain.model.Category;
import ge.tvg.presentation.ui.menu.ChannelAdapterProvider;





import java.util.ArrayList;

import ge.tvg.R;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the channel and card holder after ChannelActionListener kind 0 has swapped the
     * active card.
     */
    public final Function2 onCategoryEvent;
    /**
     * Built from ServiceProvider on the first getValue and then cached, so every row list gets the
     * same decoration instance.
     */
    public final Lazy itemDecoration;
    public final Function0 menuCallback;

    public final ArrayList<MenuItem> menuItems;
    public final ArrayList menuItemCache;
    /**
     * The card whose preview was started last through ChannelActionListener; its preview is
     * stopped before another card takes its place.
     */
    public ChannelViewHolder activeHolder;
    public ChannelAdapter channelAdapter;
    public final ArrayList favorites = new ArrayList();
    /**
     * Inner list of the row whose category id is -1, recorded while that row is bound.
     */
    public RecyclerView recyclerView;

    public CategoryAdapter(Function2 onCategoryEvent, ChannelAdapterProvider menuCallback) {
        this.onCategoryEvent = onCategoryEvent;
        this.menuCallback = menuCallback;
        this.itemDecoration = LazyKt.lazy(new ServiceProvider(28));
        this.menuItems = new ArrayList<>();
        this.menuItemCache = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.menuItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryRowViewHolder holder = (CategoryRowViewHolder) viewHolder;
        CategoryAdapter owner = holder.adapter;
        ArrayList items = owner.menuItems;
        // The index is taken modulo the item count; with 3 items, position 5 would map to item 2.
        MenuItem item = (MenuItem) items.get(position % items.size());
        MediaHolder rowBinding = holder.binding;
        // Ties the item to the row view it is shown in; because layout takes part in equals and
        // hashCode, binding changes both.
        item.layout = (LinearLayout) rowBinding.target;
        ChannelAdapter itemAdapter = item.adapter;
        RecyclerView rv = (RecyclerView) rowBinding.source;
        rv.setAdapter(itemAdapter);
        // Every row except the first is marked fixed-size and keeps up to 10 off-screen card views
        // cached.
        if (position != 0) {
            rv.setHasFixedSize(true);
            rv.setItemViewCacheSize(10);
        }

        Category category = item.category;
        String categoryName = category.getName();
        TextView txtMenuItem = (TextView) rowBinding.extra;
        txtMenuItem.setText(categoryName);
        if (category.getId() == -1) {
            owner.recyclerView = rv;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_category_row,
                parent, false);
        // missingId always holds the id of the view being looked up, so the exception names the
        // first view the layout lacks.
        int missingId = R.id.rvItems;
        RecyclerView itemsList = (RecyclerView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.rvItems);
        if (itemsList != null) {
            missingId = R.id.tvCategoryTitle;
            TextView titleText = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(view, R.id.tvCategoryTitle);
            if (titleText != null) {
                LinearLayout root = (LinearLayout) view;
                MediaHolder rowBinding = new MediaHolder(root, itemsList, titleText, 18);
                CategoryRowViewHolder holder = new CategoryRowViewHolder(this, rowBinding);
                RecyclerView rv = (RecyclerView) holder.binding.source;
                Intrinsics.checkNotNullExpressionValue(rv, "rvItems");
                rv.addItemDecoration((RecyclerView.ItemDecoration) this.itemDecoration.getValue());
                return holder;
            }
        }

        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
