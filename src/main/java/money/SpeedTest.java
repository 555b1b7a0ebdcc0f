package money;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * One download speed test over JSpeedTest's SpeedTestSocket. Its reports reach the listeners as
 * Quotes: ratio is the progress in percent, units the start time, ticks the report time (ms) and
 * value the transfer rate in bytes per second.
 */
public final class SpeedTest {
    public final List<SpeedTestListener> listeners = new CopyOnWriteArrayList<>();
    public final Object task;
    private final SpeedTestSocket socket = new SpeedTestSocket();

    public SpeedTest() {
        final SpeedTestTask speedTestTask = new SpeedTestTask(socket);
        task = speedTestTask;
        socket.addSpeedTestListener(new ISpeedTestListener() {
            @Override
            public void onCompletion(SpeedTestReport report) {
                speedTestTask.stopReports();
                Quote quote = toQuote(report);
                for (SpeedTestListener listener : listeners) {
                    listener.onSpeedCompleted(true, quote);
                }
            }

            @Override
            public void onProgress(float percent, SpeedTestReport report) {
            }

            @Override
            public void onError(SpeedTestError error, String message) {
                speedTestTask.stopReports();
                for (SpeedTestListener listener : listeners) {
                    listener.onSpeedError(message);
                }
            }
        });
    }

    /**
     * Sends the live report of the running download to every listener.
     */
    public void report() {
        Quote quote = toQuote(socket.getLiveReport());
        for (SpeedTestListener listener : listeners) {
            listener.onSpeedReport(quote);
        }
    }

    public void cancel() {
        ((SpeedTestTask) task).stopReports();
        listeners.clear();
        socket.forceStopTask();
    }

    private static Quote toQuote(SpeedTestReport report) {
        // JSpeedTest's times are System.nanoTime() values; the Quote holds milliseconds.
        return new Quote(report.getProgressPercent(), report.getStartTime() / 1000000L,
                report.getReportTime() / 1000000L, report.getTransferRateOctet());
    }
}
