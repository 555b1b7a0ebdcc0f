package app.channels;

import app.codec.MediaHolder;
import app.codec.ViewInflater;

import app.di.ServiceProvider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ge.tvg.domain.model.Category;
import ge.tvg.presentation.ui.menu.ChannelAdapterProvider;

import v1.H_2;
import v1.Q_2;
import v1.W_2;

import v5.p;

import w5.e_2;

import java.util.ArrayList;

public final class CategoryAdapter extends H_2 {
    public final p onCategoryEvent;
    public final j5.b_2 itemDecoration;
    public final v5.a_2 menuCallback;

    public final ArrayList menuItems;
    public final ArrayList menuItemCache;
    /**
     * Set by the kind-0 listener, which stops the previous holder's preview before replacing it.
     */
    public ChannelViewHolder activeHolder;
    public ChannelAdapter channelAdapter;
    public RecyclerView recyclerView;

    public CategoryAdapter(p onCategoryEvent, ChannelAdapterProvider menuCallback) {
        this.onCategoryEvent = onCategoryEvent;
        this.menuCallback = menuCallback;
        this.itemDecoration = kotlin.a_2.a(new ServiceProvider(28));
        this.menuItems = new ArrayList();
        this.menuItemCache = new ArrayList();
    }

    @Override
    public final int a() {
        return this.menuItems.size();
    }

    @Override
    public final void e(W_2 viewHolder, int position) {
        CategoryRowViewHolder holder = (CategoryRowViewHolder) viewHolder;
        CategoryAdapter owner = holder.adapter;
        ArrayList items = owner.menuItems;
        // Positions wrap around the list, so position 7 with 3 items binds item 1. An empty list
        // throws ArithmeticException.
        MenuItem item = (MenuItem) items.get(position % items.size());
        MediaHolder rowBinding = holder.binding;
        // Records which row layout currently shows this item; when a row is recycled, the next
        // bind overwrites it.
        item.layout = (LinearLayout) rowBinding.root;
        ChannelAdapter itemAdapter = item.adapter;
        RecyclerView rv = (RecyclerView) rowBinding.itemsList;
        rv.h0(itemAdapter);
        if (position != 0) {
            rv.C = true;
            t4.c recycler = rv.k;
            recycler.b = 10;
            recycler.p();
        }

        Category category = item.category;
        String categoryName = category.name;
        TextView txtMenuItem = (TextView) rowBinding.titleText;
        txtMenuItem.setText(categoryName);
        // The list of the row whose category id is -1 is kept in recyclerView. If several such
        // rows are bound, the last one wins.
        if (category.id == -1) {
            owner.recyclerView = rv;
        }

    }

    @Override
    public final W_2 g(ViewGroup parent, int viewType) {
        e_2.f("parent", parent);
        View view = ViewInflater.inflate(parent,
                2131623975,
                parent, false);
        int missingId = 2131428093;
        RecyclerView itemsList = (RecyclerView) com.bumptech.glide.e_2.l(view, 2131428093);
        if (itemsList != null) {
            missingId = 2131428265;
            TextView titleText = (TextView) com.bumptech.glide.e_2.l(view, 2131428265);
            if (titleText != null) {
                LinearLayout root = (LinearLayout) view;
                MediaHolder rowBinding = new MediaHolder(root, itemsList, titleText, 18);
                CategoryRowViewHolder holder = new CategoryRowViewHolder(this, rowBinding);
                RecyclerView rv = (RecyclerView) holder.binding.itemsList;
                e_2.e("rvItems", rv);
                // Every row list receives the same decoration instance from itemDecoration.
                rv.j0((Q_2) this.itemDecoration.getValue());
                return holder;
            }
        }

        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
