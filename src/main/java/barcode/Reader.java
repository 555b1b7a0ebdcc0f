/*
 * Contract for decoders of a binary bitmap: decode with or without an EnumMap of hints, throwing
 * on not found, checksum or format failure, plus reset.
 */
package barcode;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.EnumMap;

public interface Reader
{
    void reset();

    Result decode(h2.c binaryBitmap) throws ChecksumException, FormatException, NotFoundException;

    Result decodeWithHints(h2.c binaryBitmap, EnumMap enumMap) throws ChecksumException, FormatException, NotFoundException;
}
