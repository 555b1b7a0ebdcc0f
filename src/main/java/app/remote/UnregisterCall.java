/*
 * Removes the registration stored under the null key and completes the task with false. Remote
 * errors and runtime exceptions fail the task instead. Both query methods look up the same key,
 * pass it to HashCombiner.check, and report no auto-resolve and no required features.
 */
package app.remote;

import app.codec.HashCombiner;
import app.speedtest.MultiStateHolder;
import app.taskstate.PendingTask;
import app.tasks.CompletionSource;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class UnregisterCall extends RemoteCall {
  public final CompletionSource taskSource;

  public UnregisterCall(CompletionSource taskSource) {
    super(4);
    this.taskSource = taskSource;
  }

  @Override
  public final boolean shouldAutoResolve(ConnectedClient request) {
    Object value = request.registrations.get(null);
    HashCombiner.check(value);
    return false;
  }

  @Override
  public final Feature[] getRequiredFeatures(ConnectedClient request) {
    Object value = request.registrations.get(null);
    HashCombiner.check(value);
    return null;
  }

  @Override
  public final void onFailure(Status status) {
    ApiException error = new ApiException(status);
    taskSource.fail(error);
  }

  @Override
  public final void onException(RuntimeException e) {
    taskSource.fail(e);
  }

  @Override
  public final void runRemote(ConnectedClient request) throws DeadObjectException {
    try {
      unregisterAndComplete(request);
    } catch (DeadObjectException e) {
      // Unlike other remote errors, a dead connection both fails the task and is rethrown to the
      // caller.
      onFailure(RemoteCall.toStatus(e));
      throw e;
    } catch (RemoteException e) {
      onFailure(RemoteCall.toStatus(e));
    } catch (RuntimeException e) {
      taskSource.fail(e);
    }
  }

  /**
   * No listener is queued, so the task settles only through unregisterAndComplete or a failure.
   */
  @Override
  public final void registerCompletion(h2.c payload, boolean z) {
  }

  public final void unregisterAndComplete(ConnectedClient request) throws RemoteException {
    // The entry is removed before completion, so a later lookup under the null key no longer finds
    // it.
    Object value = request.registrations.remove(null);
    HashCombiner.check(value);
    CompletionSource source = taskSource;
    Boolean z = Boolean.FALSE;

    PendingTask state = source.task;
    // Completes the task with false unless it has already completed.
    Object lock = state.lock;
    synchronized (lock) {
      // The early return keeps the first result and stops the callbacks from being drained twice.
      if (state.complete) return;
      state.complete = true;
      state.result = z;
    }
    ((MultiStateHolder) state.callbacks).drainQueue(state);
  }
}
