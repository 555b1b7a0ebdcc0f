/*
 * Handles the two buttons of a settings confirmation dialog. Kind 0 saves the settings fragment's
 * settings. Any other kind rebuilds the fragment's UI and hides its Save button. Both paths
 * dismiss the dialog.
 */
package app.ui.bindings;

import android.app.Dialog;
import android.view.View;

import databinding.SettingsBinding;

import dialogs.AppDialog;

import ge.tvg.presentation.main.MainActivity;
import ge.tvg.presentation.ui.settings.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    /**
     * Only dismiss is called on it.
     */
    public final Dialog dialog;

    public DialogButtonClickListener(MainActivity activity, AppDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        SettingsBinding binding;
        switch(this.kind) {
            case 0:
                this.activity.getSettingsFragment().saveSettings();
                this.dialog.dismiss();
                return;
            default:
                SettingsFragment fragment = this.activity.getSettingsFragment();
                // setupUi runs before Save is hidden, so Save ends up GONE whatever setupUi does
                // to it.
                fragment.setupUi();
                binding = fragment.getBinding();
                // If the fragment has no binding, this throws and the dialog is not dismissed.
                kotlin.jvm.internal.Intrinsics.checkNotNull(binding);
                View saveButton = binding.btnSave;
                Intrinsics.checkNotNullExpressionValue(saveButton, "btnSave");
                // GONE: Save stays hidden and takes no layout space until it is shown
                // again.
                saveButton.setVisibility(View.GONE);
                this.dialog.dismiss();
        }
    }
}
