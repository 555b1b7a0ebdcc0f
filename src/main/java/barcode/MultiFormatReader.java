/*
 * Decodes a bitmap by trying a list of readers in order and returning the first result. decode and
 * decodeWithHints call setHints, which stores the hint map and rebuilds the reader list, and then
 * decodeInternal reads both fields. A failure from one reader only moves on to the next. When all
 * readers fail and ALSO_INVERTED is among the hints, the bit words of the bitmap's matrix are
 * flipped and every reader is tried once more. An interrupted thread ends the search with
 * NotFoundException.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public final class MultiFormatReader implements Reader {

    /**
     * Typed zero-length array passed to toArray so it builds a Reader[].
     */
    public static final Reader[] EMPTY_READERS = new Reader[0];
    public Map hints;
    public Reader[] readers;

    /**
     * Depends on setHints having filled readers; with null readers it goes straight to
     * NotFoundException.
     */
    public final Result decodeInternal(h2.c binaryBitmap) throws NotFoundException {
        Reader[] readerArray = this.readers;
        if (readerArray != null) {
            int length = readerArray.length;
            for (int i = 0; i < length; i++) {
                Reader candidate = readerArray[i];
                // Checked before each attempt, so a cancelled decode stops between readers;
                // isInterrupted leaves the flag set.
                if (Thread.currentThread().isInterrupted()) {
                    throw NotFoundException.getNotFoundInstance();
                }
                // A ReaderException is dropped, and the next reader is tried.
                try {
                    // After decode, hints is null and is passed on as null.
                    Result decodeWithHints = candidate.decodeWithHints(binaryBitmap, (EnumMap) this.hints);
                    return decodeWithHints;
                } catch (ReaderException unused) {
                }
            }
            Map map = this.hints;
            // The inverted pass runs only after every reader in the first pass has failed.
            if (map != null && map.containsKey(DecodeHintType.ALSO_INVERTED)) {
                // Invert the bit matrix in place and try all readers again
                U3.b_2 j = binaryBitmap.j();
                int[] iArr = j.l;
                int length2 = iArr.length;
                for (int i2 = 0; i2 < length2; i2++) {
                    // x ^ -1 flips all 32 bits of a word, so 0x0000000F becomes 0xFFFFFFF0.
                    iArr[i2] = iArr[i2] ^ -1;
                }
                Reader[] retryReaders = this.readers;
                int length3 = retryReaders.length;
                for (int i3 = 0; i3 < length3; i3++) {
                    Reader candidate = retryReaders[i3];
                    if (Thread.currentThread().isInterrupted()) {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    try {
                        return candidate.decodeWithHints(binaryBitmap, (EnumMap) this.hints);
                    } catch (ReaderException unused2) {
                    }
                }
            }
        }
        // Reached when readers is null or no reader succeeded in either pass.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public final void reset() {
        // Forwards to the current readers; nothing happens before the first setHints.
        Reader[] readerArray = this.readers;
        if (readerArray != null) {
            for (Reader reset : readerArray) {
                reset.reset();
            }
        }
    }

    @Override
    public final Result decode(h2.c binaryBitmap) throws NotFoundException {
        // Clearing the hints makes setHints build the default list of all six readers.
        setHints(null);
        return decodeInternal(binaryBitmap);
    }

    @Override
    public final Result decodeWithHints(h2.c binaryBitmap, EnumMap enumMap) throws NotFoundException {
        setHints(enumMap);
        return decodeInternal(binaryBitmap);
    }

    public final void setHints(EnumMap enumMap) {
        boolean addOneDReader;
        Collection collection;
        this.hints = enumMap;
        // TRY_HARDER only changes where the c4.g_2 reader sits in the list: first without it, last
        // with it.
        boolean tryHarder = enumMap != null && enumMap.containsKey(DecodeHintType.TRY_HARDER);
        if (enumMap == null) {
            collection = null;
        } else {
            collection = (Collection) enumMap.get(DecodeHintType.POSSIBLE_FORMATS);
        }
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            // Any one of these eleven formats turns on the c4.g_2 reader.
            if (collection.contains(BarcodeFormat.UPC_A) || collection.contains(BarcodeFormat.UPC_E) || collection.contains(BarcodeFormat.EAN_13) || collection.contains(BarcodeFormat.EAN_8) || collection.contains(BarcodeFormat.CODABAR) || collection.contains(BarcodeFormat.CODE_39) || collection.contains(BarcodeFormat.CODE_93) || collection.contains(BarcodeFormat.CODE_128) || collection.contains(BarcodeFormat.ITF) || collection.contains(BarcodeFormat.RSS_14) || collection.contains(BarcodeFormat.RSS_EXPANDED)) {
                addOneDReader = true;
            } else {
                addOneDReader = false;
            }
            if (addOneDReader && !tryHarder) {
                arrayList.add(new c4.g_2(enumMap, 0));
            }
            if (collection.contains(BarcodeFormat.QR_CODE)) {
                arrayList.add(new k4.a_2());
            }
            if (collection.contains(BarcodeFormat.DATA_MATRIX)) {
                arrayList.add(new X3.a_2());
            }
            if (collection.contains(BarcodeFormat.AZTEC)) {
                arrayList.add(new Q3.b_2());
            }
            if (collection.contains(BarcodeFormat.PDF_417)) {
                arrayList.add(new g4.b_2());
            }
            if (collection.contains(BarcodeFormat.MAXICODE)) {
                arrayList.add(new a4.a_2());
            }
            if (addOneDReader && tryHarder) {
                arrayList.add(new c4.g_2(enumMap, 0));
            }
        }
        // The list is empty when there are no hints, no POSSIBLE_FORMATS, or only formats none of
        // the checks match; all six readers are then added. POSSIBLE_FORMATS of just QR_CODE, by
        // contrast, gives only k4.a_2.
        if (arrayList.isEmpty()) {
            if (!tryHarder) {
                arrayList.add(new c4.g_2(enumMap, 0));
            }
            arrayList.add(new k4.a_2());
            arrayList.add(new X3.a_2());
            arrayList.add(new Q3.b_2());
            arrayList.add(new g4.b_2());
            arrayList.add(new a4.a_2());
            if (tryHarder) {
                arrayList.add(new c4.g_2(enumMap, 0));
            }
        }
        // Each call replaces the whole array, so readers from the previous call are dropped.
        this.readers = (Reader[]) arrayList.toArray(EMPTY_READERS);
    }
}
