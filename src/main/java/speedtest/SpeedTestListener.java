package speedtest;

/**
 * Receives the reports of one SpeedTest: a live report while the download runs, the error text
 * when it fails, and the final report when it ends.
 */
public interface SpeedTestListener {
    void onSpeedReport(SpeedReport report);

    void onSpeedError(String error);

    void onSpeedCompleted(boolean completed, SpeedReport report);
}
