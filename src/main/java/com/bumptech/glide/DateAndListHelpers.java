package com.bumptech.glide;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App date and list helpers.
 */
public final class DateAndListHelpers {
    private DateAndListHelpers() {
    }

    /**
     * Parses an API date such as 2024-03-05T18:30:00+04:00 (or 2024-03-05 18:30:00); text in
     * neither form gives the current time.
     */
    public static Date parseApiDate(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return new Date();
    }

    /**
     * Formats epoch milliseconds as day, month, year and time, e.g. 05.03.2024 18:30.
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Scrolls the list so that position sits offset pixels from the start (0 when null).
     */
    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int position, Integer offset) {
        if (position < 0) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset == null ? 0 : offset);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Whether the programme runs at the moment shiftSeconds before now: 0 asks whether it is live.
     */
    public static boolean isAiring(data.model.EpgItem item, long shiftSeconds) {
        long at = System.currentTimeMillis() - shiftSeconds * 1000L;
        return item.startTimeCalendar.getTimeInMillis() <= at && at < item.endTimeCalendar.getTimeInMillis();
    }

    /** Whether the programme has not started yet. */
    public static boolean isUpcoming(data.model.EpgItem item) {
        return item.startTimeCalendar.getTimeInMillis() > System.currentTimeMillis();
    }

    /** The time of day of a programme edge, e.g. 18:30. */
    public static String formatTimeOfDay(java.util.Calendar calendar) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Background of an EPG list row that is not drawn focused: selected, not started, or plain
     * with alternating shades by position.
     */
    public static int epgRowBackground(ge.tvg.presentation.ui.player.adapters.EpgItemState state, int position) {
        switch (state) {
            case FOCUSED:
                return ge.tvg.R.drawable.epg_row_focused;
            case SELECTED:
                return ge.tvg.R.drawable.epg_row_selected;
            case INACTIVE:
                return ge.tvg.R.drawable.epg_row_inactive;
            default:
                return position % 2 == 0 ? ge.tvg.R.drawable.epg_row_default : ge.tvg.R.drawable.epg_row_default_alt;
        }
    }

    /** Text colour of an EPG row in the given state. */
    public static int epgRowTextColor(ge.tvg.presentation.ui.player.adapters.EpgItemState state, android.content.Context context) {
        int color;
        switch (state) {
            case SELECTED:
                color = ge.tvg.R.color.epg_text_selected;
                break;
            case INACTIVE:
                color = ge.tvg.R.color.epg_text_inactive;
                break;
            default:
                color = ge.tvg.R.color.epg_text_default;
        }
        return androidx.core.content.ContextCompat.getColor(context, color);
    }
}
