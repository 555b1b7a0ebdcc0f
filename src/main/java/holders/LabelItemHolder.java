package holders;

import android.view.View;
import android.widget.TextView;

/** A row with one label that grows and takes the focus colour while focused. */
public final class LabelItemHolder {
    public final View root;
    public final TextView label;

    public LabelItemHolder(View root, TextView label) {
        this.root = root;
        this.label = label;
    }
}
