/*
 * Shared BigDecimal constants and one rounding mode; each number is built from a string, so its
 * value is exact with scale zero.
 */
package speedtest;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Abstract, so it cannot be instantiated directly; its members are read statically.
 */
public abstract class MoneyConstants {
    public static final BigDecimal HUNDRED = new BigDecimal("100");
    public static final BigDecimal THOUSAND = new BigDecimal("1000");
    public static final BigDecimal EIGHT = new BigDecimal("8");
    /**
     * Ties round to the even neighbour: 2.5 becomes 2, 3.5 becomes 4.
     */
    public static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_EVEN;
}
