/*
 * Binds the EPG screen: a ConstraintLayout root holding the channel logo, name and date-time
 * header, the category, channel and programme lists, a progress loader, and a no-EPG container
 * with its message. inflate is the only factory here. It first checks that each required id exists
 * under the root and only then builds the binding with findViewById.
 */
package ge.tvg.tvgapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import binding.RootViewProvider;

import ge.tvg.R;

/**
 * The EPG fragment's layout: the channel header, the category, channel and programme lists, the
 * loader and the no-EPG message.
 */
public final class FragmentEpgBinding implements RootViewProvider {
    public final ConstraintLayout root;
    public final ImageView ivLogo;
    public final TextView tvChannelName;
    public final TextView tvDateTime;
    public final RecyclerView categoriesRv;
    public final RecyclerView channelsRv;
    public final RecyclerView epgRv;
    /**
     * Filled from the R.id.epgLoader view; the field name differs from the id.
     */
    public final ProgressBar loader;
    public final LinearLayout noEpgView;
    public final TextView tvNoEpg;

    public FragmentEpgBinding(ConstraintLayout root, ImageView ivLogo, TextView tvChannelName,
            TextView tvDateTime, RecyclerView categoriesRv, RecyclerView channelsRv, RecyclerView epgRv,
            ProgressBar loader, LinearLayout noEpgView, TextView tvNoEpg) {
        this.root = root;
        this.ivLogo = ivLogo;
        this.tvChannelName = tvChannelName;
        this.tvDateTime = tvDateTime;
        this.categoriesRv = categoriesRv;
        this.channelsRv = channelsRv;
        this.epgRv = epgRv;
        this.loader = loader;
        this.noEpgView = noEpgView;
        this.tvNoEpg = tvNoEpg;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static FragmentEpgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_epg, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The ids are checked in array order, so the exception names the first absent one. The
        // nine ids match the nine child fields, and the root is the tenth.
        int[] ids = {R.id.ivLogo, R.id.tvChannelName, R.id.tvDateTime, R.id.categoriesRv, R.id.channelsRv,
                R.id.epgRv, R.id.epgLoader, R.id.noEpgView, R.id.tvNoEpg};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // Each view is looked up a second time here; the loop above has already made sure none of
        // these lookups returns null. The root cast requires a ConstraintLayout.
        return new FragmentEpgBinding((ConstraintLayout) view, view.findViewById(R.id.ivLogo),
                view.findViewById(R.id.tvChannelName), view.findViewById(R.id.tvDateTime),
                view.findViewById(R.id.categoriesRv), view.findViewById(R.id.channelsRv),
                view.findViewById(R.id.epgRv), view.findViewById(R.id.epgLoader),
                view.findViewById(R.id.noEpgView), view.findViewById(R.id.tvNoEpg));
    }
}
