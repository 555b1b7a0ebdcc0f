package speedtest;

import java.util.concurrent.ScheduledExecutorService;

import fr.bmartel.speedtest.SpeedTestSocket;

/**
 * The download of one SpeedTest. The caller schedules the periodic reports on reportExecutor;
 * they stop when the download ends or is cancelled.
 */
public final class SpeedTestTask {
    private final SpeedTestSocket socket;
    public ScheduledExecutorService reportExecutor;
    public boolean reportStarted;

    SpeedTestTask(SpeedTestSocket socket) {
        this.socket = socket;
    }

    public void startDownloadRequest(String url) {
        socket.startDownload(url);
    }

    void stopReports() {
        reportStarted = false;
        if (reportExecutor != null) {
            reportExecutor.shutdownNow();
        }
    }
}
