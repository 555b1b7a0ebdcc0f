/*
 * Holds one app card's binding and adapter and tracks the bound position, which starts at -1 so
 * the click dispatcher installed here ignores clicks until onBindViewHolder sets a real position.
 */
package app.list;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bindings.AppItemBinding;

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final AppListAdapter adapter;
    public final AppItemBinding binding;
    public int position;

    public AppViewHolder(AppListAdapter appListAdapter, AppItemBinding appItemBinding) {
        super((FrameLayout) appItemBinding.root);
        this.adapter = appListAdapter;
        this.binding = appItemBinding;
        this.position = -1;
        ((FrameLayout) appItemBinding.root).setOnClickListener(new ClickDispatcher(appListAdapter, 0, this));
    }
}
