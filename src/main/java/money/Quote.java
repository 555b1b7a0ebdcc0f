package money;

import java.math.BigDecimal;

public final class Quote {

    public final float ratio;
    public final long units;
    public final long ticks;
    public final BigDecimal value;

    /**
     * Stores every argument as given, with no range or null checks.
     */
    public Quote(float ratio, long units, long ticks, BigDecimal value) {
        this.ratio = ratio;
        this.units = units;
        this.ticks = ticks;
        this.value = value;
    }
}
