package listeners;

import android.view.View;

import ge.tvg.presentation.ui.components.NotificationDialogView;

/**
 * Click listener of the notification dialog's buttons. The index names the button: 0 cancel
 * (hides the dialog), 1 next and 2 previous notification.
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final NotificationDialogView dialog;

    private final int index;

    public ButtonClickListener(NotificationDialogView dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                dialog.hide();
                break;
            case 1:
                dialog.showItem(dialog.getPosition() + 1);
                break;
            default:
                dialog.showItem(dialog.getPosition() - 1);
                break;
        }
    }
}
