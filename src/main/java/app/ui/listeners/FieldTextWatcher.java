package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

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
            case 0:
                TextInputLayout layout = (TextInputLayout) this.target;
                layout.y(!layout.G0, false);
                if (layout.s) {
                    layout.r(s);
                }

                if (layout.A) {
                    layout.z(s);
                }
                break;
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
                SearchView searchView = (SearchView) this.target;
                TextUtils.isEmpty(searchView.x.getText());
                // 8 is View.GONE.
                searchView.C.setVisibility(8);
                searchView.E.setVisibility(8);
                searchView.n();
                searchView.A.setVisibility(8);
                chars.toString();
                searchView.getClass();
                break;
        }
    }
}
