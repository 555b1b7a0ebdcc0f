/*
 * Shows a list of options as TextView rows, giving the row at selectedIndex the selected
 * background and every other row the default one. setItems replaces the list and then the
 * selection, and each bound row gets a ClickDispatcher carrying this adapter and its option.
 */
package app.options;

import app.codec.HashCombiner;

import app.tv.menu.ResponseMapper;

import app.list.ClickDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import databinding.NavBarItemBinding;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import ge.tvg.R;

public final class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items = new ArrayList();
    public int selectedIndex;
    public Function1 clickHandler = new ResponseMapper(2);

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Reads through the holder's adapter; onCreateViewHolder always sets it to this adapter.
        OptionViewHolder holder = (OptionViewHolder) viewHolder;
        OptionListAdapter adapter = holder.adapter;
        final OptionItem option = (OptionItem) adapter.items.get(position);

        final TextView title = (TextView) holder.binding.indicator;
        title.setText((CharSequence) option.title);

        final View root = (TextView) holder.binding.root;
        if (position == adapter.selectedIndex) {
            root.setBackgroundResource(R.drawable.bg_option_selected);
        } else {
            root.setBackgroundResource(R.drawable.bg_option_default);
        }

        root.setOnClickListener(new ClickDispatcher(adapter, 6, option));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = HashCombiner.inflate(parent, R.layout.item_option, parent, false);
        // Throws with the name rootView if inflation yields no view; the cast below needs the
        // layout root to be a TextView.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) view;

        // The binding is built from the single TextView the layout inflates, passed in twice.
        return new OptionViewHolder(
                this,
                new NavBarItemBinding(textView, 1, textView)
        );
    }

    public final void setItems(int index, List list) {
        items.clear();
        items.addAll(list);
        // Runs after the list is replaced so the range check uses the new size; with an
        // out-of-range index the previous value is kept.
        setSelectedIndex(index);
        notifyDataSetChanged();
    }

    public final void setSelectedIndex(int index) {
        // With three items, indexes 0 to 2 are accepted, and 3 or -1 leave the selection
        // unchanged.
        if (index >= 0 && index < getItemCount()) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }
}
