package tasks;

import speedtest.SpeedTest;

/**
 * A scheduled report: kind 16 sends the live report of the SpeedTest in target to its listeners.
 */
public final class ReportRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ReportRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((SpeedTest) target).report();
    }
}
