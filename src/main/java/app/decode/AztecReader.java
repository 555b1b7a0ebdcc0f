/*
 * Decodes an Aztec symbol from an image. A SymbolLocator built from image.j() finds the symbol and
 * ZXing's Decoder reads it. A second locate with the flag true runs only if the first pass
 * produced no result. The located points go to any NEED_RESULT_POINT_CALLBACK in the hints, and an
 * f_2 result is built with optional metadata.
 */
package app.decode;

import P3.f_2;
import P3.g_2;
import P3.h;

import app.locate.SymbolLocator;

import barcode.Reader;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.aztec.decoder.Decoder;

import java.util.EnumMap;
import java.util.List;

public final class AztecReader implements Reader {

    /**
     * Nothing needs clearing, because each decodeWithHints call builds its own locator and
     * decoder.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final f_2 decode(h2.c image) throws NotFoundException, FormatException {
        // Passing null hints means no point callback runs.
        f_2 result = decodeWithHints(image, null);
        return result;
    }

    @Override
    public final f_2 decodeWithHints(h2.c image, EnumMap hints) throws NotFoundException, FormatException {
        SymbolLocator locator = new SymbolLocator(image.j());

        NotFoundException notFoundError;
        FormatException formatError;

        // Both stay null until a pass succeeds, and a null decoderResult is what triggers the
        // retry.
        U3.c decoderResult = null;
        g_2[] points = null;
        try {
            // The points come from the same detection that is decoded, so the reported points
            // match the decoded symbol.
            OggPageReader detected = locator.locate(false);
            points = (g_2[]) detected.pageData;
            decoderResult = new Decoder().decode(detected);
            formatError = null;
            notFoundError = null;
        } catch (NotFoundException e) {
            notFoundError = e;
            formatError = null;
        } catch (FormatException e) {
            formatError = e;
            notFoundError = null;
        }
        // Second attempt with the flag set; if it fails too, the first failure is reported.
        if (decoderResult == null) {
            try {
                OggPageReader detected = locator.locate(true);
                points = (g_2[]) detected.pageData;
                decoderResult = new Decoder().decode(detected);
            } catch (NotFoundException | FormatException e) {

                // The second pass's own exception is thrown only when the first pass recorded
                // none.
                if (notFoundError != null) {
                    throw notFoundError;
                }
                if (formatError != null) {
                    throw formatError;
                }
                throw e;
            }
        }

        if (hints != null) {
            h callback = (h) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (callback != null) {
                for (g_2 point : points) {
                    callback.a(point);
                }
            }
        }

        BarcodeFormat format = BarcodeFormat.AZTEC;
        System.currentTimeMillis();
        byte[] rawBytes = decoderResult.a;
        f_2 result = new f_2(decoderResult.b, rawBytes, points, format, 0);

        List segments = decoderResult.c;
        // Segments and error-correction level are attached only when the decoder supplied them.
        if (segments != null) {
            result.b(ResultMetadataType.BYTE_SEGMENTS, segments);
        }
        String level = decoderResult.d;
        if (level != null) {
            result.b(ResultMetadataType.ERROR_CORRECTION_LEVEL, level);
        }
        // The identifier is always added as "]z" followed by decoderResult.h, giving "]z0" when h
        // is 0.
        result.b(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]z" + decoderResult.h);

        return result;
    }

}
