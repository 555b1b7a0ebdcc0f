/*
 * Callback handed each candidate ResultPoint as it is found.
 */
package barcode;

public interface ResultPointCallback {
    void foundPossibleResultPoint(ResultPoint resultPoint);
}
