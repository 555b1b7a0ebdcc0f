package listeners;

import android.view.View;

import ge.tvg.presentation.ui.components.NotificationDialogViewMobile;

/**
 * Click listener of the mobile notification dialog's controls. The index names the control: 0
 * close (empties and hides the dialog), 1 previous and 2 next notification.
 */
public final class ItemClickListener implements View.OnClickListener {
    private final NotificationDialogViewMobile dialog;

    private final int index;

    public ItemClickListener(NotificationDialogViewMobile dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                // An index outside the list empties it and hides the dialog.
                dialog.showItem(-1);
                break;
            case 1:
                dialog.showItem(dialog.getPosition() - 1);
                break;
            default:
                dialog.showItem(dialog.getPosition() + 1);
                break;
        }
    }
}
