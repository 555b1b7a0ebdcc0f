/*
 * Inflates the player activity's layout, checks that its five required child views exist, and
 * wraps them with the root in one holder whose getRoot returns the layout. The constructor only
 * stores views that are already found, so inflate is the path that guarantees every field is
 * non-null.
 */
package app.ui.player;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import binding.RootViewProvider;

import ge.tvg.R;

/**
 * The player activity's layout: the player and EPG containers, the two guidelines that split the
 * screen between them, and the channel number typed on the remote.
 */
public final class PlayerBinding implements RootViewProvider {
    public final ConstraintLayout root;
    public final FrameLayout replaceableContainer;
    public final FrameLayout epgContainer;
    public final Guideline epgStartGuideline;
    public final Guideline playerEndGuideline;
    public final TextView tvLidNumber;

    public PlayerBinding(ConstraintLayout root, FrameLayout replaceableContainer, FrameLayout epgContainer,
            Guideline epgStartGuideline, Guideline playerEndGuideline, TextView tvLidNumber) {
        this.root = root;
        this.replaceableContainer = replaceableContainer;
        this.epgContainer = epgContainer;
        this.epgStartGuideline = epgStartGuideline;
        this.playerEndGuideline = playerEndGuideline;
        this.tvLidNumber = tvLidNumber;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        // With a null parent the root is returned unattached and gets no layout params from a
        // parent, so the caller has to attach it.
        View view = inflater.inflate(R.layout.activity_player, null, false);
        int[] ids = {R.id.replaceable_container, R.id.epgContainer, R.id.epgStartGuideline,
                R.id.playerEndGuideline, R.id.tvLidNumber};
        // The loop throws on the first id in array order that is absent and names it through
        // getResourceName. Only when all five pass are the views looked up again with
        // findViewById, so each one is searched twice.
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        return new PlayerBinding((ConstraintLayout) view, view.findViewById(R.id.replaceable_container),
                view.findViewById(R.id.epgContainer), view.findViewById(R.id.epgStartGuideline),
                view.findViewById(R.id.playerEndGuideline), view.findViewById(R.id.tvLidNumber));
    }
}
