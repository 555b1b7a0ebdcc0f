/*
 * Decodes a MaxiCode symbol from a binarized image. It takes the bounding box of all black pixels
 * as the symbol and samples a 33-row by 30-column grid in which odd rows sit half a module to the
 * right. A lookup table then scatters the sampled modules into 144 six-bit codewords. After error
 * correction, the low four bits of the first codeword pick the mode, which fixes the result length
 * and the text layout; modes 2 and 3 also put postcode, country and service fields in front of the
 * message.
 */
package app.barcode2;

import app.barcode2.tables.MaxiCodeTables;
import app.common.BitMatrix;
import app.net.BinaryBitmap;

import barcode.Reader;
import barcode.Result;
import barcode.ResultPoint;

import client.telemetry.CodewordCorrector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.EnumMap;

public final class MaxiCodeReader implements Reader {
    /**
     * One corrector instance serves every decode call made on this reader.
     */
    public final CodewordCorrector decoder = new CodewordCorrector(13);

    /**
     * Shared empty array passed as the result points, since no corner positions are reported.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    @Override
    public void reset() {
        /* do nothing */
    }

    /**
     * Decodes a MaxiCode from an image.
     *
     * @throws NotFoundException if a MaxiCode cannot be found
     * @throws FormatException if a MaxiCode cannot be decoded
     * @throws ChecksumException errors cannot be corrected
     */
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decodeWithHints(image, null);
    }

    /**
     * Decodes a MaxiCode from an image using provided decoding hints.
     *
     * @throws NotFoundException if a MaxiCode cannot be found
     * @throws FormatException if a MaxiCode cannot be decoded
     * @throws ChecksumException errors cannot be corrected
     */
    @Override
    public Result decodeWithHints(BinaryBitmap image, EnumMap hints) throws NotFoundException, ChecksumException, FormatException {
        BitMatrix bits = image.getBlackMatrix();
        // The minima start at the matrix size and the maxima at -1, so any black pixel tightens
        // them and an all-white matrix leaves each maximum below its minimum.
        int minx = bits.width, miny = bits.height, maxx = -1, maxy = -1;
        for (int y = 0; y < bits.height; y++) {
            for (int x = 0; x < bits.rowSize; x++) {
                // Each entry packs 32 pixels, so x indexes words within the row, not pixel
                // columns.
                int bit = bits.bits[y * bits.rowSize + x];
                if (bit != 0) {
                    if (y < miny) miny = y;
                    if (y > maxy) maxy = y;
                    int start, i;
                    // Finds the lowest set bit: the first shift that leaves the word nonzero is
                    // the one moving that bit to position 31, so a word of 0b1000 gives start 3
                    // and column 32*x+3.
                    for (start = 0; bit << (31-start) == 0; ++start) {}
                    if (32*x + start < minx) minx = 32*x + start;
                    // Likewise i becomes the index of the highest set bit, so word 2 with top bit
                    // 7 gives column 71.
                    for (i = 31; bit >>> i == 0; --i) {}
                    if (32*x + i > maxx) maxx = 32*x + i;
                }
            }
        }
        int[] enclosingRectangle;
        if (maxx >= minx && maxy >= miny) {
            enclosingRectangle = new int[]{minx, miny, maxx - minx + 1, maxy - miny + 1};
        } else {
            enclosingRectangle = null;
        }

        // An image with no black pixel yields no rectangle and is reported as not found.
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];

        int[] bitNibbles = new int[33];

        // Now just read off the bits
        for (int y = 0; y < 33; y++) {
            // Samples the middle of row band y: with height 66, y=0 reads top+1 and y=32 reads
            // top+65, and the clamp keeps rounding from leaving the box.
            int yOffset = top + (y * height + height / 2) / 33;
            if (yOffset >= top + height) {
                yOffset = top + height - 1;
            }
            for (int x = 0; x < 30; x++) {
                // Odd rows shift by half a module: with width 60 and odd y, x=0 reads left+2,
                // while x=29 gives left+60, which is clamped to left+59.
                int xOffset = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                if (xOffset >= left + width) {
                    xOffset = left + width - 1;
                }
                if (bits.get(xOffset, yOffset)) {
                    // Bit x of the row word records column x; the 30 columns fit in one int.
                    bitNibbles[y] |= 1 << x;
                }
            }
        }

        // Map every sampled module to its bit in the 6-bit codewords
        byte[] codewords = new byte[144];
        for (int y = 0; y < 33; y++) {
            int[] bitNumbers = MaxiCodeTables.BIT_NUMBERS[y];
            for (int x = 0; x < 30; x++) {
                // A negative table entry marks a module that carries no codeword bit.
                int bit = bitNumbers[x];
                if (bit >= 0 && (bitNibbles[y] >>> x & 1) != 0) {
                    // Bits fill each codeword from its top bit down: table value 13 sets 16 (1<<4)
                    // in codeword 2.
                    codewords[bit / 6] |= (byte) (1 << 5 - bit % 6);
                }
            }
        }

        // This call runs before the mode is read, so the mode comes from codeword 0 as the
        // corrector leaves it.
        decoder.correctErrors(codewords, 0, 10, 10, 0);

        // Only the low four bits hold the mode; any mode other than 2 to 5 is rejected below.
        int mode = codewords[0] & 0x0F;

        byte[] result;

        switch (mode) {
            case 2:
            case 3:
            case 4:
                // Both passes start at codeword 20, the same offset the copy below reads from, and
                // differ only in their last argument.
                decoder.correctErrors(codewords, 20, 84, 40, 1);
                decoder.correctErrors(codewords, 20, 84, 40, 2);
                // The result keeps codewords 0 to 9 plus 84 codewords from index 20, 94 bytes in
                // all; mode 5 keeps 10 plus 68, giving 78.
                result = new byte[94];
                break;
            case 5:
                decoder.correctErrors(codewords, 20, 68, 56, 1);
                decoder.correctErrors(codewords, 20, 68, 56, 2);
                result = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }

        for (int i = 0; i < 10; i++) {
            result[i] = codewords[i];
        }
        // Codewords 10 to 19 are left out: result[10] takes codewords[20], and in modes 2 to 4
        // result[93] takes codewords[103].
        for (int i = 10; i < result.length; i++) {
            result[i] = codewords[20 + i - 10];
        }

        StringBuilder resultString = new StringBuilder(144);

        switch (mode) {
            case 2:
            case 3:
                String postcode;
                if (mode == 2) {
                    int pc = MaxiCodeTables.readField(result, MaxiCodeTables.POSTCODE_FIELD);
                    int pl = MaxiCodeTables.readField(result, MaxiCodeTables.POSTCODE_LENGTH_FIELD);
                    // The pattern holds only ten zeros, so a longer length cannot be formatted;
                    // with length 5 and value 123 the postcode becomes "00123".
                    if (pl > 10) {
                        throw FormatException.getFormatInstance();
                    }
                    postcode = (new DecimalFormat(("0000000000").substring(0, pl))).format(pc);
                } else {
                    StringBuilder sb = new StringBuilder(6);
                    byte[][] setTables = MaxiCodeTables.SET_TABLES;
                    for (int i = 0; i < 6; i++) {
                        // Mode 3 reads six fields, each an index into the first character set,
                        // which gives a six-character postcode.
                        sb.append(MaxiCodeTables.SET_CHARS[0].charAt(MaxiCodeTables.readField(result, setTables[i])));
                    }
                    postcode = sb.toString();
                }
                // Country and service are zero-padded to three digits, so 7 becomes "007".
                NumberFormat threeDigits = new DecimalFormat("000");
                String country = threeDigits.format(MaxiCodeTables.readField(result, MaxiCodeTables.COUNTRY_FIELD));
                String service = threeDigits.format(MaxiCodeTables.readField(result, MaxiCodeTables.SERVICE_FIELD));
                resultString.append(MaxiCodeTables.readText(result, 10, 84));
                // When the text opens with the seven-character "[)>" RS "01" GS header, the fields
                // are inserted at offset 9, two characters past that header; otherwise they lead
                // the text, each followed by a GS separator.
                if (resultString.toString().startsWith("[)>\u001E01\u001D")) {
                    resultString.insert(9, postcode + '\u001D' + country + '\u001D' + service + '\u001D');
                } else {
                    resultString.insert(0, postcode + '\u001D' + country + '\u001D' + service + '\u001D');
                }
                break;
            case 4:
                // Modes 4 and 5 carry no fixed fields, and their text starts at result index 1,
                // after the mode byte.
                resultString.append(MaxiCodeTables.readText(result, 1, 93));
                break;
            case 5:
                resultString.append(MaxiCodeTables.readText(result, 1, 77));
                break;
        }

        String resultText = resultString.toString();

        // The mode number is reported as the error-correction-level metadata.
        String ecLevel = String.valueOf(mode);

        Result resultResult = new Result(resultText, result, NO_POINTS, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            resultResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return resultResult;
    }

}
