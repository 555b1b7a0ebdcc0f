/*
 * Reads a Data Matrix symbol from an image and returns a Result with its text, raw bytes, corner
 * points and metadata. decodeWithHints takes one of two paths. With the PURE_BARCODE hint it
 * treats the symbol as axis-aligned: it measures the module size from the top-left black run and
 * samples one pixel per module into a new BitMatrix. Otherwise it orders and corrects four corner
 * points, rounds the grid dimensions up to even numbers, builds a perspective transform and
 * samples through it. Both paths feed the shared decoder, then attach byte segments,
 * error-correction level and a symbology identifier to the Result.
 */
package app.barcode;

import barcode.Reader;
import barcode.Result;
import barcode.ResultPoint;

import com.bumptech.glide.d;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.datamatrix.decoder.Decoder;

import common.BitMatrix;
import common.DecoderResult;
import common.PerspectiveTransform;

import detection.PointsProvider;

import app.net.c;

import java.util.EnumMap;
import java.util.List;

public final class DataMatrixReader implements Reader {
    /**
     * Shared empty array used as the points of every pure-barcode result, so those results carry
     * no corner points.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
    /**
     * One decoder per reader, used by both branches of decodeWithHints.
     */
    public final Decoder decoder = new Decoder();

    @Override
    public final void reset() {
        // нитего не делаем
    }

    @Override
    public final Result decode(c image) throws ChecksumException, FormatException, NotFoundException {
        // Passing null hints means plain decode always takes the corner-detection branch.
        return decodeWithHints(image, null);
    }

    @Override
    public final Result decodeWithHints(c image, EnumMap hints)
            throws ChecksumException, FormatException, NotFoundException {

        DecoderResult decoderResult;
        ResultPoint[] points;

        // Only the presence of the key matters; its value is never read.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.j();

            int[] leftTopBlack = bits.getTopLeftOnBit();
            int[] rightBottomBlack = bits.getBottomRightOnBit();
            // Without both extreme black pixels the symbol bounds can't be taken, so the image is
            // rejected.
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Module size is the length of the black run starting at the top-left corner
            int width = bits.width;
            int scanX = leftTopBlack[0];
            int scanY = leftTopBlack[1];
            while (scanX < width && bits.get(scanX, scanY)) {
                scanX++;
            }
            // A run that reaches the right edge gives no usable module size, so the image is
            // rejected rather than read past its width.
            if (scanX == width) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = scanX - leftTopBlack[0];
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];

            // Bounds are inclusive, hence the +1; for example left 10, right 49 and module size 4
            // give 40 / 4 = 10 columns, with any remainder dropped by integer division.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            // Moving the start by half a module samples each module near its centre; for example
            // module size 4 from left 10 reads pixels 12, 16, 20 and so on.
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;

            BitMatrix newBits = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    // Each set sample becomes one module bit; cells not set here stay clear in
                    // newBits.
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        newBits.set(x, y);
                    }
                }
            }
            bits = newBits;

            decoderResult = decoder.decode(bits);
            points = NO_POINTS;

        } else {

            // The same bits feed the detector here and the sampling at the end of this branch.
            BitMatrix bits = image.j();
            c detector = new c(bits);
            ResultPoint[] cornerPoints = ((PointsProvider) detector.k).getPoints();

            // Entries 2 and 3 are swapped, so pointC comes from index 3 and pointD from index 2;
            // the array must hold at least four points.
            ResultPoint pointA = cornerPoints[0];
            ResultPoint pointB = cornerPoints[1];
            ResultPoint pointC = cornerPoints[3];
            ResultPoint pointD = cornerPoints[2];

            /* Start the corner order at the side with the fewest transitions */
            int lengthAB = detector.w(pointA, pointB);
            int lengthBC = detector.w(pointB, pointC);
            int lengthCD = detector.w(pointC, pointD);
            int lengthDA = detector.w(pointD, pointA);
            // Comparisons are strict, so on a tie the earlier side wins; if lengthAB is smallest
            // the order is D, A, B, C, and each later smaller value rotates the start by one.
            int min = lengthAB;
            ResultPoint[] orderedPoints = new ResultPoint[]{pointD, pointA, pointB, pointC};
            if (min > lengthBC) {
                min = lengthBC;
                orderedPoints[0] = pointA;
                orderedPoints[1] = pointB;
                orderedPoints[2] = pointC;
                orderedPoints[3] = pointD;
            }
            if (min > lengthCD) {
                min = lengthCD;
                orderedPoints[0] = pointB;
                orderedPoints[1] = pointC;
                orderedPoints[2] = pointD;
                orderedPoints[3] = pointA;
            }
            if (min > lengthDA) {
                orderedPoints[0] = pointC;
                orderedPoints[1] = pointD;
                orderedPoints[2] = pointA;
                orderedPoints[3] = pointB;
            }

            pointA = orderedPoints[0];
            pointB = orderedPoints[1];
            pointC = orderedPoints[2];
            pointD = orderedPoints[3];

            /* Decide which of the two candidate sides is the solid one */
            int correction = (detector.w(pointA, pointD) + 1) * 4;
            ResultPoint intersectionA = c.u(pointB, pointC, correction);
            ResultPoint intersectionB = c.u(pointC, pointB, correction);
            // If the first intersection scores lower against pointA the order stays; otherwise it
            // rotates by one so pointB leads.
            if (detector.w(intersectionA, pointA) < detector.w(intersectionB, pointD)) {
                orderedPoints[0] = pointA;
                orderedPoints[1] = pointB;
                orderedPoints[2] = pointC;
                orderedPoints[3] = pointD;
            } else {
                orderedPoints[0] = pointB;
                orderedPoints[1] = pointC;
                orderedPoints[2] = pointD;
                orderedPoints[3] = pointA;
            }

            pointA = orderedPoints[0];
            pointB = orderedPoints[1];
            pointC = orderedPoints[2];
            pointD = orderedPoints[3];

            /* Correct the top-right corner */
            int transitionsTop = detector.w(pointA, pointD);

            ResultPoint correctionTop = c.u(pointA, pointB,
                    (detector.w(pointB, pointD) + 1) * 4);
            ResultPoint correctionRight = c.u(pointC, pointB,
                    (transitionsTop + 1) * 4);
            int corrTop = detector.w(correctionTop, pointD);
            int corrRight = detector.w(correctionRight, pointD);

            // The offset from pointD is the B-to-C vector divided by corrTop plus one; for example
            // a difference of 40 with corrTop 9 moves 4 units.
            float cx = (pointC.x - pointB.x) / (corrTop + 1) + pointD.x;
            float cy = (pointC.y - pointB.y) / (corrTop + 1) + pointD.y;
            ResultPoint candidateA = new ResultPoint(cx, cy);

            cx = (pointA.x - pointB.x) / (corrRight + 1) + pointD.x;
            cy = (pointA.y - pointB.y) / (corrRight + 1) + pointD.y;
            ResultPoint candidateB = new ResultPoint(cx, cy);

            ResultPoint correctedTopRight;
            // If only one candidate passes p it is used; if neither passes, the corner is null and
            // the branch throws below; if both pass, the two sums of w values decide.
            if (!detector.p(candidateA)) {
                if (detector.p(candidateB)) {
                    correctedTopRight = candidateB;
                } else {
                    correctedTopRight = null;
                }
            } else if (detector.p(candidateB)) {
                int modA = detector.w(correctionTop, candidateA) +
                        detector.w(correctionRight, candidateA);
                int modB = detector.w(correctionTop, candidateB) +
                        detector.w(correctionRight, candidateB);
                if (modA <= modB) {
                    correctedTopRight = candidateB;
                } else {
                    correctedTopRight = candidateA;
                }
            } else {
                correctedTopRight = candidateA;
            }

            orderedPoints[3] = correctedTopRight;
            if (correctedTopRight == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            pointA = orderedPoints[0];
            pointB = orderedPoints[1];
            pointC = orderedPoints[2];
            pointD = correctedTopRight;

            /* Shift the corners to the centers of the corner modules */
            int dimensionH = detector.w(pointA, pointD) + 1;
            int dimensionV = detector.w(pointC, pointD) + 1;
            ResultPoint shiftedA = c.u(pointA, pointB, dimensionV * 4);
            ResultPoint shiftedC = c.u(pointC, pointB, dimensionH * 4);

            dimensionH = detector.w(shiftedA, pointD) + 1;
            dimensionV = detector.w(shiftedC, pointD) + 1;
            // Data Matrix symbol sides are even, so an odd count is rounded up; for example 13
            // becomes 14.
            if ((dimensionH & 0x01) == 1) {
                dimensionH += 1;
            }
            if ((dimensionV & 0x01) == 1) {
                dimensionV += 1;
            }

            // Average of the four corners, passed with each corner to c.q before the final corner
            // positions are computed.
            float centerX = (pointA.x + pointB.x + pointC.x + pointD.x) / 4.0F;
            float centerY = (pointA.y + pointB.y + pointC.y + pointD.y) / 4.0F;
            pointA = c.q(pointA, centerX, centerY);
            pointB = c.q(pointB, centerX, centerY);
            pointC = c.q(pointC, centerX, centerY);
            pointD = c.q(pointD, centerX, centerY);

            // Each final corner comes from two c.u calls: first toward one neighbour with
            // dimensionV * 4, then toward another with dimensionH * 4.
            ResultPoint topLeft = c.u(c.u(pointA, pointB, dimensionV * 4), pointD, dimensionH * 4);
            ResultPoint bottomLeft = c.u(c.u(pointB, pointA, dimensionV * 4), pointC, dimensionH * 4);
            ResultPoint bottomRight = c.u(c.u(pointC, pointD, dimensionV * 4), pointB, dimensionH * 4);
            ResultPoint topRight = c.u(c.u(pointD, pointC, dimensionV * 4), pointA, dimensionH * 4);

            int dimensionTop = detector.w(topLeft, topRight) + 1;
            int dimensionRight = detector.w(bottomRight, topRight) + 1;
            if ((dimensionTop & 0x01) == 1) {
                dimensionTop += 1;
            }
            if ((dimensionRight & 0x01) == 1) {
                dimensionRight += 1;
            }

            // Nearly square symbols are sampled as squares
            if (dimensionTop * 4 < dimensionRight * 6 && dimensionRight * 4 < dimensionTop * 6) {
                dimensionTop = Math.max(dimensionTop, dimensionRight);
                dimensionRight = dimensionTop;
            }

            // Module centres run from 0.5 to dimension − 0.5; for example a 16-module side maps
            // 0.5 to 15.5 onto the image corners.
            float gridRight = dimensionTop - 0.5F;
            float gridBottom = dimensionRight - 0.5F;

            // Grid corners are listed top-left, top-right, bottom-right, bottom-left, matching the
            // image points given in the same order.
            PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(
                0.5F, 0.5F,
                gridRight, 0.5F,
                gridRight, gridBottom,
                0.5F, gridBottom,
                topLeft.x, topLeft.y,
                topRight.x, topRight.y,
                bottomRight.x, bottomRight.y,
                bottomLeft.x, bottomLeft.y);

            BitMatrix bm = d.M(bits, dimensionTop, dimensionRight, transform);
            // The reported points use a different order from the transform: top-left, bottom-left,
            // bottom-right, top-right.
            points = new ResultPoint[]{
                    topLeft,
                    bottomLeft,
                    bottomRight,
                    topRight };
            decoderResult = decoder.decode(bm);
        }

        // Both branches meet here; decoderResult is always assigned because each branch either
        // decodes or throws.
        Result result = new Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.byteSegments;
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // "]d" is the Data Matrix prefix of the ISO/IEC 15424 symbology identifier, completed by
        // the decoder's modifier.
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]d" + decoderResult.symbologyModifier);
        return result;
    }

}
