/*
 * Exposes the top-left width-by-height region of a dataWidth-by-dataHeight luminance byte array as
 * a luminance source. The array is kept by reference. getMatrix and getRow copy out of it row by
 * row, stepping dataWidth bytes per source row. getMatrix hands back the array itself when the
 * region is the whole image.
 */
package barcode;

import app.codec.HashCombiner;

public final class CroppedLuminanceSource extends LuminanceSource {

    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;

    public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int width, int height) {
        super(width, height);
        // Only the size is checked, because the region always starts at offset 0.
        if (width > dataWidth || height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        } else {
            data = yuvData;
            this.dataWidth = dataWidth;
            this.dataHeight = dataHeight;
        }
    }

    @Override
    public final byte[] getMatrix() {
        int dataWidth = this.dataWidth;
        byte[] data = this.data;

        int width = this.width;
        int height = this.height;

        // A full-size region returns the shared array, not a copy, so writes to the result change
        // this source.
        if (width == dataWidth && height == dataHeight) {
            return data;
        }

        int matrixSize = width * height;
        byte[] matrix = new byte[matrixSize];

        int inputOffset = 0;

        // Equal widths make the rows contiguous, so 640x480 data cropped to 640x100 copies bytes 0
        // to 63999 in one call.
        if (width == dataWidth) {
            System.arraycopy(data, 0, matrix, 0, matrixSize);
            return matrix;
        }

        // With dataWidth 100 and width 60, row 2 copies source bytes 200 to 259 into matrix bytes
        // 120 to 179.
        for (int y = 0; y < height; y++) {
            System.arraycopy(data, inputOffset, matrix, y * width, width);
            inputOffset += dataWidth;
        }

        return matrix;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= this.height) {
            throw new IllegalArgumentException(HashCombiner.concat(y, "Requested row is outside the image: "));
        }
        int width = this.width;
        // A short or null buffer is replaced, so callers must use the returned array.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(this.data, (y * this.dataWidth), row, 0, width);
        return row;
    }
}
