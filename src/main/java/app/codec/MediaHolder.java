package app.codec;

import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import binding.RootViewProvider;

import ge.tvg.presentation.ui.components.time_picker.ValueSliderView;

/**
 * A view binding shared by several small layouts, selected by kind. target is the layout root;
 * source and extra are its two main child views (for example 18: a channel row's list and
 * title, 17: an EPG category row's background and text, 19: the apps page's progress bar and
 * list, 6: the mobile notification dialog's counter and message text).
 */
public final class MediaHolder implements RootViewProvider {
    public final int kind;

    public final View target;

    public final View source;

    public final View extra;

    /** target, source and extra under the names the PIN and time-picker code reads. */
    public final View container, primaryView, label;

    public MediaHolder(View target, View source, View extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
        this.container = target;
        this.primaryView = source;
        this.label = extra;
    }

    /**
     * The mobile notification dialog: its root, close button, the two paging buttons, and the
     * counter and message texts. The buttons get their listeners from the dialog view.
     */
    public MediaHolder(View target, View actionButton, View firstIconButton, View secondIconButton,
            View counterText, View messageText) {
        this(target, counterText, messageText, 6);
    }

    /** Kind 20, the time picker: its select button and the five sliders. */
    public ValueSliderView szDays, szHours, szMinutes, szMonths, szYears;

    /**
     * Kind 4, the PIN view: its root, the PIN field (source), the digit dots and the error text
     * (extra).
     */
    public MediaHolder(ConstraintLayout target, EditText source, RecyclerView digits, TextView label) {
        this(target, source, label, 4);
    }

    /** Kind 20, the time picker: its root, the select button (source) and the five sliders. */
    public MediaHolder(ConstraintLayout target, TextView btnSelect, ValueSliderView szDays,
            ValueSliderView szHours, ValueSliderView szMinutes, ValueSliderView szMonths,
            ValueSliderView szYears) {
        this(target, btnSelect, null, 20);
        this.szDays = szDays;
        this.szHours = szHours;
        this.szMinutes = szMinutes;
        this.szMonths = szMonths;
        this.szYears = szYears;
    }

    @Override
    public final View getRoot() {
        return target;
    }
}
