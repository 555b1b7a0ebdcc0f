package ge.tvg.presentation.ui.notifications;

import base.KotlinUnit;

import com.bumptech.glide.d;

import coroutines.jobs.CoroutineScope;

import functions.Function1;

import intrinsics.Intrinsics;

import kotlin.Pair;

import kotlinx.coroutines.BuildersKt;

import data.model.Message;

/**
 * Click handler for a Message: opens its details dialog, then marks the message as seen.
 */
public final class NotificationClickAction implements Function1 {
    public final NotificationsFragment fragment;

    public NotificationClickAction(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Pair[] pairs = new Pair[4];
        Message message = (Message) obj;
        Intrinsics.f("it", message);
        NotificationDetailsDialogFragment dialog = new NotificationDetailsDialogFragment();
        long messageId = message.id;
        // The dialog receives id, title, text and date as arguments; date is a Long and may be
        // null.
        pairs[0] = new Pair<>("arg_message_id", messageId);
        pairs[1] = new Pair<>("arg_message_title", message.title);
        pairs[2] = new Pair<>("arg_message_text", message.text);
        Long date = message.date;
        pairs[3] = new Pair<>("arg_message_date", date);
        dialog.Y(d.j(pairs));
        dialog.g0(fragment.n(), "NotificationDetailsDialog");
        MessageLoader loader = MessageLoader.INSTANCE;
        // Marking as seen runs on MessageLoader's own scope rather than the fragment's, using the
        // id captured above.
        BuildersKt.b((CoroutineScope) MessageLoader.scope.getValue(), null, null,
                new MessageLoader$markSeen$1(messageId, null), 3);
        return KotlinUnit.INSTANCE;
    }
}
