package speedtest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * One download speed test over JSpeedTest's SpeedTestSocket. Its reports reach the listeners as
 * SpeedReports: the progress in percent, the start and report times (ms) and the transfer rate in
 * bytes per second.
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
                SpeedReport speedReport = toSpeedReport(report);
                for (SpeedTestListener listener : listeners) {
                    listener.onSpeedCompleted(true, speedReport);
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
        SpeedReport speedReport = toSpeedReport(socket.getLiveReport());
        for (SpeedTestListener listener : listeners) {
            listener.onSpeedReport(speedReport);
        }
    }

    public void cancel() {
        ((SpeedTestTask) task).stopReports();
        listeners.clear();
        socket.forceStopTask();
    }

    private static SpeedReport toSpeedReport(SpeedTestReport report) {
        // JSpeedTest's times are System.nanoTime() values; the SpeedReport holds milliseconds.
        return new SpeedReport(report.getProgressPercent(), report.getStartTime() / 1000000L,
                report.getReportTime() / 1000000L, report.getTransferRateOctet());
    }
}
