package views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A focusable, clickable tile holding one image of the news details dialog.
 */
public class ClickableItemView extends FrameLayout {
    public final int kind;

    public ClickableItemView(Context context, int kind) {
        super(context);
        this.kind = kind;
    }
}
