package frames;

import android.graphics.Bitmap;

/**
 * One slot of the thumbnail ring: its offset in seconds back from now and the decoded frame,
 * both null until first filled.
 */
public final class ThumbnailSlot {
    public Bitmap bitmap;
    public Long seconds;
}
