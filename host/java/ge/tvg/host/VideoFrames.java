/*
 * Gives MediaMetadataRetriever real frames for web video under Robolectric. setDataSource
 * downloads an http or https source whole into the source field, and getFrameAtTime decodes a
 * picture from those bytes, so one retriever needs that call order. Until a web source is set,
 * both calls defer to the inherited retriever.
 */
package ge.tvg.host;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Stand-in for the device's media framework (registered in robolectric.properties): MediaMetadataRetriever
 * fetches an http(s) source and decodes its first H.264 frame with JCodec, as a device's decoder would.
 * Other sources keep Robolectric's behaviour.
 */
@Implements(MediaMetadataRetriever.class)
public class VideoFrames extends ShadowMediaMetadataRetriever {
    /**
     * Bytes of the last web source; while null, frame requests go to the inherited retriever.
     */
    private byte[] source;

    @Implementation
    @Override
    protected void setDataSource(String uri, Map<String, String> headers) {
        if (!uri.startsWith("http")) {
            super.setDataSource(uri, headers);
            return;
        }
        // A read failure comes out as IllegalArgumentException, the unchecked error that callers
        // of setDataSource already expect.
        try (InputStream in = new URL(uri).openStream()) {
            source = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (source == null) return super.getFrameAtTime(timeUs, option);
        try {
            // timeUs and option are not used here: each call decodes the stream's first frame
            // again from the start of the bytes.
            Picture frame = FrameGrab.createFrameGrab(
                    new ByteBufferSeekableByteChannel(ByteBuffer.wrap(source), source.length)).getNativeFrame();
            if (frame == null) return null;
            Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
            byte[] data = rgb.getPlaneData(0);
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                // JCodec keeps each RGB sample as a signed byte offset by 128, so adding 128
                // restores 0 to 255, e.g. -128 becomes 0.
                pixels[i] = 0xff000000 | (data[3 * i] + 128) << 16 | (data[3 * i + 1] + 128) << 8 | (data[3 * i + 2] + 128);
            }
            return Bitmap.createBitmap(pixels, frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null; // no video frame in the source
        }
    }
}
