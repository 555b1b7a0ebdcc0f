/*
 * Keeps one shared AppVM in AppVM.INSTANCE. obtainViewModel creates it on first use and returns
 * it. release tears it down in three guarded steps (download cleanup, coroutine scope
 * cancellation, live stream player shutdown), then clears the field so a later obtainViewModel
 * builds a fresh instance.
 */
package app.ui.bindings;

import app.livestream.LiveStreamPlayer;

import ge.tvg.presentation.main.AppVM;
import ge.tvg.util.downloader.Downloader;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class AppVmHolder {
    public static AppVM obtainViewModel() {
        if (AppVM.INSTANCE == null) {
            AppVM.INSTANCE = new AppVM();
        }
        AppVM vm = AppVM.INSTANCE;
        // INSTANCE was just filled if it was null, so this check only fails if the field is
        // cleared in between.
        Intrinsics.checkNotNull(vm);
        return vm;
    }

     public static void release() {
        AppVM vm = AppVM.INSTANCE;
        if (vm != null) {
            Downloader downloader = vm.getDownloader();
            if (downloader != null) {
                // Failures from deleting the file or cancelling the download job are swallowed, so
                // the scope and player steps still run.
                try {
                    File file = downloader.getDownloadedFile();
                    if (file != null) {
                        file.delete();
                    }
                    Job job = downloader.getJob();
                    if (job != null) {
                        job.cancel(null);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        AppVM scopeVm = AppVM.INSTANCE;
        if (scopeVm != null) {
            CoroutineScope scope = scopeVm.getScope();
            if (scope != null) {
                // This lookup fails when the scope's context has no Job; the throw then skips the
                // player step and leaves INSTANCE set.
                Job job = (Job) scope.getCoroutineContext().get(Job.Key);
                if (job == null) {
                    throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
                }
                job.cancel(null);
            }
        }

        AppVM playerVm = AppVM.INSTANCE;
        if (playerVm != null) {
            LiveStreamPlayer streamPlayer = playerVm.getLiveStreamPlayer();
            if (streamPlayer != null) {
                // The wrapper is released first, then its underlying player is stopped and
                // released.
                streamPlayer.release();
                streamPlayer.getPlayer().stop();
                streamPlayer.getPlayer().release();
            }
        }

        // Cleared last, after every resource above has been let go.
        AppVM.INSTANCE = null;
    }
}
