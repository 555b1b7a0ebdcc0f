/*
 * One decoded barcode: its text, raw bytes, format and located points. It also carries a metadata
 * map that starts null and is created or merged on demand. toString gives only the text.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

public final class Result {
    public final String text;
    public final byte[] rawBytes;
    public ResultPoint[] resultPoints;
    public final BarcodeFormat format;
    public Map resultMetadata;

    public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, 0);
    }

    /**
     * The first non-null map is kept by reference, not copied, so later puts go into the caller's
     * map. Maps passed after that are merged in, overwriting equal keys.
     */
    public final void addMetadata(Map metadata) {
        if (metadata != null) {
            Map map = this.resultMetadata;
            if (map == null) {
                this.resultMetadata = metadata;
            } else {
                map.putAll(metadata);
            }
        }
    }

    public final void putMetadataValue(ResultMetadataType type, Object obj) {
        if (resultMetadata == null) {
            // Created on first use as an EnumMap keyed by ResultMetadataType.
            resultMetadata = new EnumMap<>(ResultMetadataType.class);
        }
        resultMetadata.put(type, obj);
    }

    @Override
    public final String toString() {
        return text;
    }

    /**
     * The trailing int is not stored.
     */
    public Result(String str, byte[] bArr, ResultPoint[] resultPointArr, BarcodeFormat barcodeFormat, int i) {
        this.text = str;
        this.rawBytes = bArr;
        this.resultPoints = resultPointArr;
        this.format = barcodeFormat;
        this.resultMetadata = null;
    }
}
