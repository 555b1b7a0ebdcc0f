/*
 * Runs holder.sendTelemetryData through a connected client and settles a CompletionSource. Status
 * failures, remote errors and runtime exceptions fail it. registerCompletion records the source in
 * the payload's map and queues a listener on its task. The holder supplies the required features
 * and the auto-resolve flag.
 */
package app.remote;

import android.os.DeadObjectException;
import android.os.RemoteException;

import app.api.StatusMapper;
import app.exec.TaskExecutor;
import app.speedtest.MultiStateHolder;
import app.taskstate.PendingTask;
import app.tasks.CompletionListener;
import app.tasks.CompletionSource;
import app.tasks.ExecutorHolder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import java.util.ArrayDeque;
import java.util.Map;

public final class FeatureCheckedCall extends RemoteCall {
  public final CompletionSource taskSource;
  public final MultiStateHolder holder;
  public final StatusMapper resolver;

  public FeatureCheckedCall(MultiStateHolder holder, CompletionSource taskSource, StatusMapper resolver) {
    super(2);
    this.taskSource = taskSource;
    this.holder = holder;
    this.resolver = resolver;

    // shouldAutoResolve returns this same flag, so it reports false for any holder accepted here.
    if (holder.active) {
      throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should " +
          "auto-resolve missing features.");
    }
  }

  @Override
  public final boolean shouldAutoResolve(ConnectedClient request) {
    return holder.active;
  }

  @Override
  public final Feature[] getRequiredFeatures(ConnectedClient request) {
    return (Feature[]) holder.primary;
  }

  @Override
  public final void onFailure(Status status) {
    // A non-null status.l selects ResolvableApiException, and any other status gives a plain
    // ApiException.
    ApiException error = status.l != null ? new ResolvableApiException(status) : new ApiException(status);
    taskSource.fail(error);
  }

  @Override
  public final void onException(RuntimeException e) {
    taskSource.fail(e);
  }

  @Override
  public final void runRemote(ConnectedClient request) throws DeadObjectException {
    CompletionSource taskSource = this.taskSource;
    try {
      holder.sendTelemetryData(request.client, taskSource);
    } catch (DeadObjectException e) {
      throw e;
    } catch (RemoteException e) {
      // Other remote errors are converted to a Status and go through onFailure.
      onFailure(RemoteCall.toStatus(e));
    } catch (RuntimeException e) {
      taskSource.fail(e);
    }
  }

  @Override
  public final void registerCompletion(h2.c payload, boolean z) {
    ((Map) payload.k).put(taskSource, Boolean.valueOf(z));

    CompletionSource source = taskSource;
    PendingTask state = source.task;

    h2.c next = new h2.c(payload, source, 17, false);

    TaskExecutor executor = ExecutorHolder.executor;
    CompletionListener task = new CompletionListener(executor, next);

    // Queue the listener; if the task has already completed, run the queue now.
    MultiStateHolder nextContinuation = (MultiStateHolder) state.callbacks;
    synchronized (nextContinuation.primary) {
      // The deque is created lazily under the primary lock, so concurrent registrations share one
      // queue.
      if (nextContinuation.secondary == null) {
        nextContinuation.secondary = new ArrayDeque<>();
      }
      ((ArrayDeque) nextContinuation.secondary).add(task);
    }

    // The listener is queued before completion is checked, so one added after the task finished is
    // still run by the drain below.
    synchronized (state.lock) {
      if (!state.complete) {
        return;
      }
    }
    ((MultiStateHolder) state.callbacks).drainQueue(state);
  }
}
