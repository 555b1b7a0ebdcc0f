/*
 * Holds the views of the preview player card: the player, its progress indicator and the message
 * text. The constructor only stores references, and getRoot returns the card.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.media3.ui.PlayerView;

import binding.RootViewProvider;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The preview player card (layout 0x7f0e004f, kind 13): the player, its progress and a message.
 */
public final class PreviewPlayerBinding implements RootViewProvider {
    /**
     * kind is stored only; nothing in this class reads it.
     */
    public final int kind;
    public final CardView root;
    public final PlayerView playerView;
    public final LinearProgressIndicator progressIndicator;
    public final TextView messageView;

    /**
     * The constructor takes kind last, although it is the first field assigned.
     */
    public PreviewPlayerBinding(CardView root, PlayerView playerView,
            LinearProgressIndicator progressIndicator, TextView messageView, int kind) {
        this.kind = kind;
        this.root = root;
        this.playerView = playerView;
        this.progressIndicator = progressIndicator;
        this.messageView = messageView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
