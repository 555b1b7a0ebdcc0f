/*
 * Base for fixed-size sources of 8-bit luminance values, which subclasses supply per row or as one
 * matrix. Rotation is refused unless a subclass overrides both rotation methods. toString draws
 * the image as text, one line per row.
 */
package barcode;

public abstract class LuminanceSource {

    public final int width;
    public final int height;

    public LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public LuminanceSource rotateCounterClockwise() {
        throw new UnsupportedOperationException("This luminance source does not support rotation by 90 degrees.");
    }

    public boolean isRotateSupported() {
        return false;
    }

    @Override
    public final String toString() {
        int width = this.width;
        int height = this.height;
        // The result of getRow is reassigned each row, because getRow may return a new array
        // instead of filling this one.
        byte[] rowBuffer = new byte[width];
        // Each row needs width characters plus one newline.
        StringBuilder result = new StringBuilder((width + 1) * height);

        for (int row = 0; row < height; row++) {
            rowBuffer = getRow(row, rowBuffer);

            for (int col = 0; col < width; col++) {
                int value = rowBuffer[col] & 0xFF;

                char c;
                // There are four bands of 64 levels: 0 to 63 give '#', 64 to 127 '+', 128 to 191
                // '.' and 192 to 255 a space, so 100 draws '+'.
                if (value < 0x40) {
                    c = '#';
                } else if (value < 0x80) {
                    c = '+';
                } else if (value < 0xC0) {
                    c = '.';
                } else {
                    c = ' ';
                }

                result.append(c);
            }

            result.append('\n');
        }

        return result.toString();
    }

    public abstract byte[] getMatrix();

    public abstract byte[] getRow(int y, byte[] bArr);
}
