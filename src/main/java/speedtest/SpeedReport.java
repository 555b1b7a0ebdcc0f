package speedtest;

import java.math.BigDecimal;

public final class SpeedReport {

    public final float progressPercent;
    public final long startTime;
    public final long reportTime;
    public final BigDecimal transferRate;

    /**
     * Stores every argument as given, with no range or null checks.
     */
    public SpeedReport(float progressPercent, long startTime, long reportTime, BigDecimal transferRate) {
        this.progressPercent = progressPercent;
        this.startTime = startTime;
        this.reportTime = reportTime;
        this.transferRate = transferRate;
    }
}
