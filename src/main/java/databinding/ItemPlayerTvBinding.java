/*
 * Builds the holder for the card preview layout in a single inflate call that finds four child
 * views by id and throws naming the first one that is absent. There is no separate bind step, so
 * an existing view tree can be wrapped only by calling the constructor directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import binding.RootViewProvider;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import ge.tvg.R;

/**
 * The live preview laid over a home channel card: the player, the countdown progress bar and the
 * channel name.
 */
public final class ItemPlayerTvBinding implements RootViewProvider {
    public final FrameLayout root;

    public final PlayerView playerView;

    public final LinearProgressIndicator progressIndicator;

    public final CardView cvPreview;

    public final TextView tvChannelName;

    public ItemPlayerTvBinding(FrameLayout root, PlayerView playerView, LinearProgressIndicator progressIndicator,
            CardView cvPreview, TextView tvChannelName) {
        this.root = root;
        this.playerView = playerView;
        this.progressIndicator = progressIndicator;
        this.cvPreview = cvPreview;
        this.tvChannelName = tvChannelName;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static ItemPlayerTvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_player_tv, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // missingId always holds the id of the lookup in progress, so on failure the exception
        // names it. The order is cvPreview, tvPreviewPlayer, progressIndicator, then
        // tvChannelName.
        int missingId = R.id.cvPreview;
        CardView cvPreview = ViewBindings.findChildViewById(view, missingId);
        if (cvPreview != null) {
            missingId = R.id.tvPreviewPlayer;
            // The player is looked up under R.id.tvPreviewPlayer, an id that differs from the
            // field name playerView.
            PlayerView playerView = ViewBindings.findChildViewById(view, missingId);
            if (playerView != null) {
                missingId = R.id.progressIndicator;
                LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(view, missingId);
                if (progressIndicator != null) {
                    missingId = R.id.tvChannelName;
                    TextView tvChannelName = ViewBindings.findChildViewById(view, missingId);
                    if (tvChannelName != null) {
                        // The root cast requires the layout's top element to be a FrameLayout.
                        return new ItemPlayerTvBinding((FrameLayout) view, playerView, progressIndicator, cvPreview,
                                tvChannelName);
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, with cvPreview present but no
        // player view, missingId is still R.id.tvPreviewPlayer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
