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
                // The text before its last character is kept and that character is appended as the
                // typed digit, so "042" keeps its 0. A non-digit is not appended; empty text leaves the pin
                // empty.
                view.enteredPin = s.length() > 0 ? String.valueOf(s.subSequence(0, s.length() - 1)) : "";
                Integer pin = s.length() > 0 ? StringsKt.toIntOrNull(String.valueOf(s.charAt(s.length() - 1))) : null;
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
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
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
