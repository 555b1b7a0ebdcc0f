/*
 * Wraps another luminance source and flips every value v to 255 - v. Size, rotation support and
 * rotation all come from the wrapped source.
 */
package barcode;

public final class InvertedLuminanceSource extends LuminanceSource {

    public final LuminanceSource delegate;

    public InvertedLuminanceSource(LuminanceSource luminanceSource) {
        super(luminanceSource.width, luminanceSource.height);
        delegate = luminanceSource;
    }

    @Override
    public final byte[] getMatrix() {
        byte[] pixels = this.delegate.getMatrix();
        int size = this.width * this.height;
        byte[] inverted = new byte[size];
        for (int index = 0; index < size; index++) {
            // The & 255 reads the signed byte as 0 to 255, so a byte of -56 (200) becomes 55.
            inverted[index] = (byte) (255 - (pixels[index] & 255));
        }
        return inverted;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        // The delegate's row array is inverted in place and returned, so a buffer passed in is
        // overwritten.
        byte[] pixels = this.delegate.getRow(y, row);
        for (int index = 0; index < this.width; index++) {
            pixels[index] = (byte) (255 - (pixels[index] & 255));
        }
        return pixels;
    }

    @Override
    public final boolean isRotateSupported() {
        return this.delegate.isRotateSupported();
    }

    @Override
    public final LuminanceSource rotateCounterClockwise() {
        // The rotated delegate is wrapped again so the rotated result stays inverted.
        return new InvertedLuminanceSource(this.delegate.rotateCounterClockwise());
    }
}
