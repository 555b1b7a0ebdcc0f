/*
 * A point in float coordinates with final x and y, compared by exact values. The static distance
 * passes both coordinate pairs to AppUtils.distance.
 */
package barcode;

import app.util.AppUtils;

public class ResultPoint {
    public final float x;
    public final float y;

    public ResultPoint(float pointX, float pointY) {
        this.x = pointX;
        this.y = pointY;
    }

    public static float distance(ResultPoint point, ResultPoint other) {
        float pointX = point.x;
        return AppUtils.distance(pointX, point.y, other.x, other.y);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResultPoint)) {
            return false;
        }
        ResultPoint point = (ResultPoint) obj;
        // Exact float comparison, so points that differ only by rounding are unequal.
        if (this.x != point.x || this.y != point.y) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * bits(x) + bits(y), with int overflow wrapping.
        return Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31);
    }

    @Override
    public final String toString() {
        // Prints x 1.5 and y 2.0 as (1.5,2.0).
        return "(" + this.x + "," + this.y + ')';
    }
}
