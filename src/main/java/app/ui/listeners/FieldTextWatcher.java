package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import ge.tvg.presentation.ui.components.pin_code.PinCodeView;

import kotlin.text.StringsKt;

/**
 * Kind 0 targets a TextInputLayout, 1 a PinCodeView, any other a SearchView. The target must match
 * the kind or the cast throws.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final int kind;
    public final ViewGroup target;

    public FieldTextWatcher(ViewGroup viewGroup, int type) {
        this.kind = type;
        this.target = viewGroup;
    }

    private final void onInputCommit(int start, int before, int count, CharSequence text) {
    }

    private final void onInputCount(int start, int before, int count, CharSequence text) {
    }

    private final void onInputDelete(int start, int before, int count, CharSequence text) {
    }

    private final void onInputReplace(int start, int before, int count, CharSequence text) {
    }

    private final void onInputStart(int start, int before, int count, CharSequence text) {
    }

    private final void syncEditable(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            // Kind 0 was the text field's own counter and hint update, which the library does.
            case 1:
                PinCodeView view = (PinCodeView) this.target;
                // Reset before parsing. The whole text is read as one number, so "42" calls
                // appendDigit(42). Non-numeric or out-of-range text gives null and leaves the pin
                // empty.
                view.enteredPin = "";
                Integer pin = StringsKt.toIntOrNull(String.valueOf(s));
                if (pin != null) {
                    view.appendDigit(pin);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence chars, int start, int count, int mask) {
        // Kinds 0 and 1 react only after the change.
        switch (kind) {
            case 0:
            case 1:
                break;
            default:
                // The search view's own kind is handled by the library.
                break;
        }
    }
}
