package app.di;

import android.os.BaseBundle;

import kotlin.jvm.functions.Function0;

import ge.tvg.presentation.ui.notifications.NotificationDetailsDialogFragment;

/**
 * Reads one argument from the fragment's arguments bundle, chosen by kind. Without a bundle the id is -1
 * and the date 0. Title and text fall back to an empty string. A present bundle lacking the id key
 * yields 0, since getLong defaults to 0.
 */
public final class NotificationArgProvider implements Function0 {
    public final int kind;
    public final NotificationDetailsDialogFragment fragment;

    public NotificationArgProvider(NotificationDetailsDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BaseBundle idBundle = this.fragment.getArguments();
                return Long.valueOf(idBundle != null ? idBundle.getLong("arg_message_id") : -1L);
            case 1:
                BaseBundle titleBundle = this.fragment.getArguments();
                String title = titleBundle != null ? titleBundle.getString("arg_message_title") : null;
                return title == null ? "" : title;
            case 2:
                BaseBundle textBundle = this.fragment.getArguments();
                String text = textBundle != null ? textBundle.getString("arg_message_text") : null;
                return text == null ? "" : text;
            default:
                BaseBundle dateBundle = this.fragment.getArguments();
                return Long.valueOf(dateBundle != null ? dateBundle.getLong("arg_message_date") : 0L);
        }
    }
}
