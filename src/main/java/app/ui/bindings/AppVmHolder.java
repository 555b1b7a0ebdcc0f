package app.ui.bindings;

import G5.L_2;
import G5.T_2;
import G5.p;
import G5.r_2;

import app.livestream.LiveStreamPlayer;

import ge.tvg.presentation.main.AppVM;
import ge.tvg.util.downloader.Downloader;

import java.io.File;

import s0.B_2;

public final class AppVmHolder {
    /**
     * Creates the shared view model on first call and returns that same instance until release()
     * clears it.
     */
    public static AppVM obtainViewModel() {
        if (AppVM.INSTANCE == null) {
            AppVM.INSTANCE = new AppVM(null);
        }
        AppVM vm = AppVM.INSTANCE;
        w5.e_2.c(vm);
        return vm;
    }

     /**
      * Teardown order: the downloader's file and job, then the scope's job, then the stream
      * player. INSTANCE is cleared last, so the next obtainViewModel() builds a fresh model.
      */
     public static void release() {
        AppVM vm = AppVM.INSTANCE;
        if (vm != null) {
            Downloader downloader = vm.getDownloader();
            if (downloader != null) {
                // Any exception from downloader cleanup is swallowed, so the scope and player
                // steps still run.
                try {
                    File file = downloader.file;
                    if (file != null) {
                        file.delete();
                    }
                    T_2 job = downloader.job;
                    if (job != null) {
                        job.d(null);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        AppVM vm1 = AppVM.INSTANCE;
        if (vm1 != null) {
            r_2 scope = vm1.getScope();
            if (scope != null) {
                L_2 job = (L_2) scope.j().y(p.j);
                // A scope without a job throws here, which skips the player release and leaves
                // INSTANCE set.
                if (job == null) {
                    throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
                }
                job.d(null);
            }
        }

        AppVM vm2 = AppVM.INSTANCE;
        if (vm2 != null) {
            LiveStreamPlayer streamPlayer = vm2.getLiveStreamPlayer();
            if (streamPlayer != null) {
                streamPlayer.release();
                ((B_2) streamPlayer.getPlayer()).W();
                ((B_2) streamPlayer.getPlayer()).N();
            }
        }

        AppVM.INSTANCE = null;
    }
}
