/*
 * Restyles one notification dialog button as its focus changes. Focused buttons get the selected
 * background and text color, and unfocused ones get the defaults.
 */
package app.ui.bindings;

import android.view.View;

import databinding.NotificationDialogBinding;

import ge.tvg.presentation.main.MainActivity;

import ge.tvg.R;

/**
 * kind 0 styles the dialog's next button, and any other kind the previous one. Both use the
 * same focused and unfocused background and color resources as the dialog and weather focus
 * handling.
 */
public final class ButtonFocusListener implements View.OnFocusChangeListener {
    /**
     * Only 0 is matched; every other value styles the previous button.
     */
    public final int kind;
    public final NotificationDialogBinding button;
    /**
     * Used only to resolve the color resources.
     */
    public final MainActivity activity;

    public ButtonFocusListener(NotificationDialogBinding button, MainActivity activity, int kind) {
        this.kind = kind;
        this.button = button;
        this.activity = activity;
    }

    /**
     * Each call sets both background and color, so the button's look depends only on the latest
     * hasFocus and not on earlier calls.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        switch(this.kind) {
            case 0:
                if (hasFocus) {
                    this.button.btnNext.setBackgroundResource(R.drawable.button_background_selected);
                    this.button.btnNext.setTextColor(this.activity.getColor(R.color.button_text_selected));
                } else {
                    this.button.btnNext.setBackgroundResource(R.drawable.button_background);
                    this.button.btnNext.setTextColor(this.activity.getColor(R.color.button_text));
                }
                // Without this break, a focus change on next would also restyle the previous
                // button.
                break;
            default:
                if (hasFocus) {
                    this.button.btnPrevious.setBackgroundResource(R.drawable.button_background_selected);
                    this.button.btnPrevious.setTextColor(this.activity.getColor(R.color.button_text_selected));
                } else {
                    this.button.btnPrevious.setBackgroundResource(R.drawable.button_background);
                    this.button.btnPrevious.setTextColor(this.activity.getColor(R.color.button_text));
                }
        }

    }
}
