/*
 * Click handler for a notification Message. It opens a NotificationDetailsDialogFragment on the
 * fragment's parent fragment manager, passing the message fields as bundle arguments, and then
 * marks the message as seen through MessageLoader.
 */
package ge.tvg.presentation.ui.notifications;

import androidx.core.os.BundleKt;

import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import data.model.Message;

public final class NotificationClickAction implements Function1 {
    public final NotificationsFragment fragment;

    public NotificationClickAction(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Pair[] pairs = new Pair[4];
        Message message = (Message) obj;
        // A null message throws NullPointerException with the text "it" before any dialog is
        // built.
        Objects.requireNonNull(message, "it");
        NotificationDetailsDialogFragment dialog = new NotificationDetailsDialogFragment();
        long messageId = message.id;
        // The dialog receives id, title, text and date as arguments.
        pairs[0] = new Pair<>("arg_message_id", messageId);
        pairs[1] = new Pair<>("arg_message_title", message.title);
        pairs[2] = new Pair<>("arg_message_text", message.text);
        pairs[3] = new Pair<>("arg_message_date", message.createDate);
        dialog.setArguments(BundleKt.bundleOf(pairs));
        dialog.show(fragment.getParentFragmentManager(), "NotificationDetailsDialog");
        // show only commits the fragment transaction, so the message is marked seen as soon as it
        // is clicked, not when the dialog closes.
        MessageLoader.INSTANCE.markSeen(messageId);
        return Unit.INSTANCE;
    }
}
