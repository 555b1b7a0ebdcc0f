package barcode;

/**
 * Presents the delegate with each value v replaced by 255 - v; the delegate's own data is left as
 * is.
 */
public final class InvertedLuminanceSource extends LuminanceSource {

    public final LuminanceSource delegate;

    public InvertedLuminanceSource(LuminanceSource luminanceSource) {
        super(luminanceSource.width, luminanceSource.height);
        delegate = luminanceSource;
    }

    @Override
    public final byte[] getMatrix() {
        byte[] bArr = this.delegate.getMatrix();
        int i = this.width * this.height;
        byte[] bArr2 = new byte[i];
        for (int i2 = 0; i2 < i; i2++) {
            // Example: 0x10 becomes 0xEF. A new array is filled, sized width * height.
            bArr2[i2] = (byte) (255 - (bArr[i2] & 255));
        }
        return bArr2;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        // The inversion is written into the returned buffer, which may be the caller's row array.
        byte[] bArr = this.delegate.getRow(y, row);
        for (int i = 0; i < this.width; i++) {
            bArr[i] = (byte) (255 - (bArr[i] & 255));
        }
        return bArr;
    }

    @Override
    public final boolean isRotateSupported() {
        return this.delegate.isRotateSupported();
    }

    @Override
    public final LuminanceSource rotateCounterClockwise() {
        // The rotated delegate is wrapped again, so the inversion survives rotation.
        return new InvertedLuminanceSource(this.delegate.rotateCounterClockwise());
    }
}
