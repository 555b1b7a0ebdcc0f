package frames;

import android.media.MediaExtractor;

/** The extractor that feeds the manual decoder; released with it. */
public final class FrameDecoder {
    public final MediaExtractor extractor;

    public FrameDecoder(MediaExtractor extractor) {
        this.extractor = extractor;
    }

    public void release() {
        extractor.release();
    }
}
