package holders;

import android.view.View;
import android.widget.TextView;

/**
 * A focusable item inside a scrolling container: focus scrolls the container back to its start
 * and highlights the title.
 */
public final class ScrollingItemHolder {
    public final View scrollContainer;
    public final TextView title;

    public ScrollingItemHolder(View scrollContainer, TextView title) {
        this.scrollContainer = scrollContainer;
        this.title = title;
    }
}
