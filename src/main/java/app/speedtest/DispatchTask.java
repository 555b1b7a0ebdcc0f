/*
 * A single Runnable whose kind picks one of five jobs on target. Kind 0 stores a connectivity flag
 * and notifies a listener on change, kind 1 runs a transition on a browse fragment and may then
 * adjust its back stack, kind 2 recomputes a date picker's column ranges and selected values, and
 * kind 3 clears flag. Every other kind finishes an HTTP transfer on a TransferTask, as a download
 * when flag is true and as an upload otherwise. The constructors fix kind and target, and flag is
 * the only field that changes.
 */
package app.speedtest;

import app.codec.HashCombiner;
import app.http.HttpResponseReader;
import app.picker.ColumnRange;
import app.speedtest.listener.SpeedTestListener;
import app.speedtest.transfer.TransferReport;
import app.speedtest.transfer.TransferTask;
import app.speedtest.util.TransferChecks;
import app.util.MainThread;

import android.transition.TransitionManager;

import androidx.fragment.app.Q_2;
import androidx.fragment.app.a_2;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.t_2;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.DatePicker;
import androidx.media3.ui.AspectRatioFrameLayout;

import fr.bmartel.protocol.http.states.HttpStates;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.SpeedTestMode;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Shared Runnable; kind selects which target it acts on.
public final class DispatchTask implements Runnable {
    /**
     * Values 0 to 3 select their own branches in run; any other value falls into the transfer
     * branch, so target must then be a TransferTask.
     */
    public final int kind;
    public final Object target;
    /**
     * Per kind: the new connected state (0), which scene to go to and whether to touch the back
     * stack (1), x1 versus C0 for each grid move (2), download when true and upload when false
     * (default); kind 3 only sets it false.
     */
    public boolean flag;

    public DispatchTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * flag starts false, so run moves each grid through C0 rather than x1 unless flag is set
     * later.
     */
    public DispatchTask(DatePicker target) {
        this.kind = 2;
        this.target = target;
        this.flag = false;
    }

    /**
     * flag is not assigned here, so Java leaves it false; run for kind 3 only resets it to false.
     */
    public DispatchTask(AspectRatioFrameLayout target) {
        this.kind = 3;
        this.target = target;
    }

    @Override
    public void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                // The state is read and written only on the main thread, which is why
                // NetworkStateCallback posts this task through the main handler rather than
                // running it inline.
                MainThread.assertMainThread();
                ConnectivityState state = (ConnectivityState) ((NetworkStateCallback) obj).owner;
                boolean wasConnected = state.connected;
                boolean connected = this.flag;
                state.connected = connected;
                // The listener fires only on a real change, so repeated callbacks carrying the
                // same value notify nobody.
                if (wasConnected != connected) {
                    ((ConnectivityListener) state.listener).onConnectivityChanged(connected);
                    return;
                }
                return;
            }
            case 1: {
                BrowseSupportFragment browseSupportFragment = (BrowseSupportFragment) obj;
                browseSupportFragment.H0.e0();
                browseSupportFragment.H0.i0();
                // One of two transition resources is chosen by T0, a t_2 listener is attached, and
                // the result is stored in i1 before TransitionManager uses it.
                androidx.leanback.transition.i.a(browseSupportFragment.i1 = androidx.leanback.transition.i.c(browseSupportFragment.k(),
                        browseSupportFragment.T0 ? 2132148226 : 2132148227), new t_2(browseSupportFragment, 0));
                // flag true goes to scene f1, false to scene g1.
                TransitionManager.go(this.flag ? browseSupportFragment.f1 : browseSupportFragment.g1, browseSupportFragment.i1);
                // The back-stack steps below run only when R0 is set.
                if (!browseSupportFragment.R0) return;
                // With flag false, a new transaction on A passes S0 to c and ends with e(false).
                if (!this.flag) {
                    Q_2 fragmentManager = browseSupportFragment.A;
                    a_2 fragmentTransaction = new a_2(fragmentManager);
                    fragmentTransaction.c(browseSupportFragment.S0);
                    fragmentTransaction.e(false);
                    return;
                }
                int backStackIndex = browseSupportFragment.j1.b;
                // A negative index from j1.b skips the back-stack call entirely.
                if (backStackIndex < 0) return;
                a_2 fragmentTransaction = (a_2) browseSupportFragment.A.d.get(backStackIndex);
                Q_2 fragmentManager = browseSupportFragment.A;
                int entryId = fragmentTransaction.s;
                // The entry's id must be non-negative; otherwise an IllegalArgumentException is
                // thrown with a message built by HashCombiner.concat.
                if (entryId < 0) {
                    throw new IllegalArgumentException(HashCombiner.concat(entryId, "Bad id: "));
                }
                fragmentManager.Q(entryId, 1);
                return;
            }
            case 2: {
                DatePicker datePicker = (DatePicker) obj;
                // Positions of the three date fields' columns; a negative position means that
                // field has no column and is skipped below.
                int[] columnIndices = new int[3];
                columnIndices[0] = datePicker.A;
                columnIndices[1] = datePicker.z;
                columnIndices[2] = datePicker.B;
                // Whether all larger fields so far sit at the minimum / maximum date.
                boolean atMinimum = true;
                boolean atMaximum = true;
                // Columns are visited from 2 down to 0 because atMinimum and atMaximum accumulate
                // across iterations: a column is bounded by E or F only while every column visited
                // before it matched E or F.
                for (int column = 2; column >= 0; --column) {
                    int columnIndex = columnIndices[column];
                    if (columnIndex < 0) continue;
                    int field = DatePicker.I[column];
                    ArrayList columns = datePicker.k;
                    ColumnRange range = columns == null ? null : (ColumnRange) columns.get(columnIndex);
                    boolean changed = false;
                    // Example: if earlier fields of G equal E's, this column's minimum is E's
                    // value, say 3; if any differed, it is G's actual minimum for the field, such
                    // as 0 for a calendar month.
                    int min = atMinimum ? datePicker.E.get(field) : datePicker.G.getActualMinimum(field);
                    if (min != range.min) {
                        range.min = min;
                        changed = true;
                    }
                    int max = atMaximum ? datePicker.F.get(field) : datePicker.G.getActualMaximum(field);
                    if (max != range.max) {
                        range.max = max;
                        changed = true;
                    }
                    // Updated after this column's bounds are set, so they only affect the columns
                    // visited later.
                    atMinimum &= datePicker.G.get(field) == datePicker.E.get(field);
                    atMaximum &= datePicker.G.get(field) == datePicker.F.get(field);
                    // a is called only when min or max actually moved.
                    if (changed) {
                        datePicker.a(columnIndices[column], range);
                    }
                    int pickerIndex = columnIndices[column];
                    int value = datePicker.G.get(field);
                    ColumnRange current = (ColumnRange) datePicker.k.get(pickerIndex);
                    // The grid moves only when the stored value differs; its position is the
                    // offset from the range minimum, so value 15 with min 1 gives position 14.
                    if (current.value != value) {
                        current.value = value;
                        androidx.leanback.widget.d gridView = (VerticalGridView) datePicker.j.get(pickerIndex);
                        if (gridView != null) {
                            int position = value - ((ColumnRange) datePicker.k.get(pickerIndex)).min;
                            if (this.flag) {
                                gridView.P0.x1(position, true);
                            } else {
                                gridView.C0(position);
                            }
                        }
                    }
                }
                return;
            }
            case 3:
                this.flag = false;
                return;
            default: {
                TransferTask task = (TransferTask) obj;
                HttpStates httpStates;
                HttpResponseReader reader;
                // Download: status line, headers, then body are read from the same socket stream
                // in that order.
                if (this.flag) {
                    String scheme = task.scheme;
                    String host = task.host;
                    List list = task.listeners;
                    // Counters and timestamps are reset before reading, and endTime stays 0 until
                    // the transfer ends, so the report covers only this transfer.
                    task.transferredCount = 0;
                    task.transferredTempCount = 0;
                    try {
                        reader = new HttpResponseReader(1);
                        task.startTime = System.currentTimeMillis();
                        task.intervalStartTime = System.currentTimeMillis();
                        task.endTime = 0L;
                        httpStates = reader.readStatusLine(task.socket.getInputStream());
                        TransferChecks.checkFrameState(task.repeating, list, httpStates);
                        reader.readHeaders(task.socket.getInputStream());
                        // Success needs status 200 with reason "ok" in any case; "200 OK" passes,
                        // while "200 Success" falls to the error branch because it is no redirect.
                        if (reader.statusCode == 200 && reader.reasonPhrase.equalsIgnoreCase("ok")) {
                            TransferChecks.checkHeaders(task.repeating, list, reader);
                            task.downloadSize = new BigDecimal(reader.contentLength());
                            task.readBody();
                            task.endTime = System.currentTimeMillis();
                            // The socket is closed, busy cleared and finishTask run before the
                            // report is built and handed to every listener.
                            task.closeSocket();
                            task.busy = false;
                            task.finishTask();
                            TransferReport report = task.buildReport(SpeedTestMode.DOWNLOAD);
                            for (int i = 0; i < list.size(); i++) {
                                ((SpeedTestListener) list.get(i)).onCompletion(report);
                            }
                        } else {
                            int statusCode = reader.statusCode;
                            if ((statusCode == 301 || statusCode == 302 || statusCode == 307)
                                    && ((HashMap) reader.headers).containsKey("location")) {
                                String location = (String) ((HashMap) reader.headers).get("location");
                                if (location.charAt(0) == '/') {
                                    task.busy = false;
                                    task.closeConnection();
                                    task.startDownload(scheme + "://" + host + location);
                                } else {
                                    task.busy = false;
                                    task.closeConnection();
                                    task.startDownload(location);
                                }
                            } else {
                                // Any other status sends INVALID_HTTP_RESPONSE with the code to
                                // each listener before the connection closes.
                                task.busy = false;
                                for (int i = 0; i < list.size(); i++) {
                                    ((SpeedTestListener) list.get(i)).onError(SpeedTestError.INVALID_HTTP_RESPONSE,
                                            "Error status code " + reader.statusCode);
                                }
                                task.closeConnection();
                            }
                        }
                    }
                    catch (SocketTimeoutException socketTimeoutException) {
                        // A read timeout is passed to TransferChecks.dispatchTimeout with the
                        // repeating flag, then the task ends like a success but without a report.
                        task.busy = false;
                        TransferChecks.dispatchTimeout(socketTimeoutException.getMessage(), list, task.repeating);
                        task.endTime = System.currentTimeMillis();
                        task.closeSocket();
                        task.finishTask();
                    }
                    catch (IOException | InterruptedException exception) {
                        // Other I/O failures and interrupts go to dispatchError.
                        task.busy = false;
                        task.dispatchError(exception.getMessage());
                    }
                    // Cleared once the download ends normally or through either catch block.
                    task.forceClosed = false;
                } else {
                    // Upload: counters were not reset here; only the server's response frame is
                    // read.
                    String host = task.host;
                    try {
                        reader = new HttpResponseReader(1);
                        httpStates = reader.readFrame(task.socket.getInputStream());
                    }
                    catch (IOException | InterruptedException iOException) {
                        task.busy = false;
                        // A failure while forceClosed is set is dropped silently: the flag is
                        // cleared and no error reaches the listeners.
                        if (task.forceClosed) {
                            task.forceClosed = false;
                            return;
                        }
                        task.dispatchError(iOException.getMessage());
                        task.forceClosed = false;
                        return;
                    }
                    List list = task.listeners;
                    try {
                        if (httpStates == HttpStates.HTTP_FRAME_OK) {
                            if (reader.statusCode == 200 && reader.reasonPhrase.equalsIgnoreCase("ok")) {
                                task.endTime = System.currentTimeMillis();
                                task.busy = false;
                                task.closeConnection();
                                TransferReport report = task.buildReport(SpeedTestMode.UPLOAD);
                                for (int i = 0; i < list.size(); i++) {
                                    ((SpeedTestListener) list.get(i)).onCompletion(report);
                                }
                                return;
                            }
                            int statusCode = reader.statusCode;
                            if ((statusCode == 301 || statusCode == 302 || statusCode == 307)
                                    && ((HashMap) reader.headers).containsKey("location")) {
                                String location = (String) ((HashMap) reader.headers).get("location");
                                if (location.charAt(0) == '/') {
                                    task.busy = false;
                                    task.closeConnection();
                                    task.startUpload("http://" + host + location);
                                    return;
                                }
                                // Absolute https redirects are refused: each listener gets
                                // UNSUPPORTED_PROTOCOL and the connection closes without a
                                // restart.
                                if (location.startsWith("https")) {
                                    task.busy = false;
                                    for (int i = 0; i < list.size(); i++) {
                                        ((SpeedTestListener) list.get(i)).onError(SpeedTestError.UNSUPPORTED_PROTOCOL,
                                                "unsupported protocol : https");
                                    }
                                    task.closeConnection();
                                    return;
                                }
                                task.busy = false;
                                task.closeConnection();
                                task.startUpload(location);
                                return;
                            }
                            task.busy = false;
                            for (int i = 0; i < list.size(); i++) {
                                ((SpeedTestListener) list.get(i)).onError(SpeedTestError.INVALID_HTTP_RESPONSE,
                                        "Error status code " + reader.statusCode);
                            }
                            task.closeConnection();
                            return;
                        } else {
                            // A frame state other than HTTP_FRAME_OK closes the socket;
                            // SOCKET_ERROR is reported only when the close was not forced and the
                            // task is not repeating, and finishTask runs either way.
                            task.closeSocket();
                            if (!task.forceClosed && !task.repeating) {
                                for (int i = 0; i < list.size(); i++) {
                                    ((SpeedTestListener) list.get(i)).onError(SpeedTestError.SOCKET_ERROR, "mSocket error");
                                }
                            }
                            task.finishTask();
                        }
                    }
                    catch (IOException | InterruptedException iOException) {
                        // Same rule as the first read: a forced close suppresses the error.
                        task.busy = false;
                        if (task.forceClosed) {
                            task.forceClosed = false;
                            return;
                        }
                        task.dispatchError(iOException.getMessage());
                        task.forceClosed = false;
                        return;
                    }
                    // Reached only after the non-OK frame path, as every other outcome above
                    // returns early.
                    task.forceClosed = false;
                }
                return;
            }
        }
    }
}
