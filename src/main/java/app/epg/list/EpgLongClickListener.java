/*
 * Binds the given EPG holder on a long press and returns true, marking the long press as consumed.
 */
package app.epg.list;

import android.view.View;

public final class EpgLongClickListener implements View.OnLongClickListener {

    public final EpgViewHolder holder;

    public EpgLongClickListener(EpgViewHolder epgViewHolder) {
        this.holder = epgViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.holder.bind();
        return true;
    }
}
