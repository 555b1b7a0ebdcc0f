package barcode;

import app.util.AppUtils;

public class ResultPoint {
    public final float x;
    public final float y;

    public ResultPoint(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    public static float distance(ResultPoint resultPoint, ResultPoint resultPoint2) {
        float f = resultPoint.x;
        return AppUtils.distance(f, resultPoint.y, resultPoint2.x, resultPoint2.y);
    }

    /**
     * Points are equal only when both coordinates are exactly equal as floats.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResultPoint)) {
            return false;
        }
        ResultPoint resultPoint = (ResultPoint) obj;
        if (this.x != resultPoint.x || this.y != resultPoint.y) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the bits as 31 * x + y, matching the fields equals compares.
        return Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "(" + this.x + "," + this.y + ')';
    }
}
