/*
 * Hands out an object selected by the integer kind. DAOs and the view model come from shared
 * holders, a coroutine scope and adapters are built fresh, and any other kind yields the device
 * vibrator or null.
 */
package app.di;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import app.options.OptionListAdapter;
import app.ui.bindings.AppVmHolder;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import data.messages.MessageDao;
import data.messages.NotificationDao;

/**
 * Returns an object chosen by kind. Cases 7 and 8 build a new instance on every call and return
 * the same type.
 */
public final class SingletonProvider {
    public final int kind;

    public SingletonProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Nothing is cached here, so each get call repeats the lookup or construction for its kind.
     */
    public final Object get() {
        switch (this.kind) {
            case 1:
                return (MessageDao) AppContextHolder.INSTANCE.getMessageDao();
            case 2:
                return (NotificationDao) AppContextHolder.INSTANCE.getNotificationDao();
            case 4:
                CoroutineDispatcher dispatcher = Dispatchers.getIO();
                // Case 4 combines the background dispatcher with a supervisor job into a scope.
                CompletableJob jobScope = SupervisorKt.SupervisorJob(null);
                // The supervisor job keeps one failing child coroutine from cancelling the others,
                // and each call gets a new scope.
                return CoroutineScopeKt.CoroutineScope(dispatcher.plus(jobScope));
            case 5:
                return Unit.INSTANCE;
            case 6:
                return AppVmHolder.obtainViewModel();
            case 7:
                return new OptionListAdapter();
            case 8:
                return new OptionListAdapter();
            // Covers kind 3 and every value not listed above.
            default:
                Object systemService = null;
                // From API level 31 the vibrator is the VibratorManager's default, and earlier
                // levels ask for the vibrator service directly.
                if (Build.VERSION.SDK_INT >= 31) {
                    Object managerService = AppContextHolder.getContext().getSystemService("vibrator_manager");
                    VibratorManager vibratorManager = managerService instanceof VibratorManager ? (VibratorManager) managerService : null;
                    if (vibratorManager != null) {
                        systemService = vibratorManager.getDefaultVibrator();
                    }
                } else {
                    Object vibratorService = AppContextHolder.getContext().getSystemService("vibrator");
                    if (vibratorService instanceof Vibrator) {
                        systemService = (Vibrator) vibratorService;
                    }
                }
                // Null is returned when the service is absent or not of the expected type.
                return systemService;
        }
    }
}
