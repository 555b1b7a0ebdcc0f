package app.di2;

import G5.s_2;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

import app.core.SharedComponent;
import app.data.DataModule;
import app.di.AppContextHolder;
import app.lang.KotlinUnit;
import app.options.OptionListAdapter;
import app.provide.ResultConsumer;
import app.ui.bindings.AppVmHolder;

import coroutines.jobs.DispatcherHolder;
import coroutines.jobs.ParentJob;
import coroutines.scheduling.WorkDispatcher;

import data.messages.MessageDao;
import data.messages.NotificationDao;

/**
 * Returns an object chosen by kind. Cases 3, 7 and 8 build a new instance on every call; 7 and 8
 * return the same type.
 */
public final class SingletonProvider implements ResultConsumer {
    public final int kind;

    public SingletonProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return (C4.a_2) DataModule.mainStore.getValue();
            case 1:
                return (MessageDao) DataModule.messageDao.getValue();
            case 2:
                return (NotificationDao) DataModule.notificationDao.getValue();
            case 3:
                return new SharedComponent();
            case 4:
                WorkDispatcher dispatcher = DispatcherHolder.background;
                // Case 4 combines the background dispatcher with the result of s_2.b() and passes
                // that to s_2.a.
                ParentJob jobScope = s_2.b();
                return s_2.a(kotlin.coroutines.a_2.c(dispatcher, jobScope));
            case 5:
                return KotlinUnit.instance;
            case 6:
                return AppVmHolder.obtainViewModel();
            case 7:
                return new OptionListAdapter();
            case 8:
                return new OptionListAdapter();
            case 9:
                return DataModule.provide();
            default:
                // Returns the default vibrator or null. From API 31 it comes through
                // VibratorManager; earlier the vibrator service is used directly. A missing
                // service or one of another type gives null.
                Object systemService = null;
                if (Build.VERSION.SDK_INT >= 31) {
                    Object managerService = ((Context) AppContextHolder.context.getValue()).getSystemService("vibrator_manager");
                    VibratorManager vibratorManager = managerService instanceof VibratorManager ? (VibratorManager) managerService : null;
                    if (vibratorManager != null) {
                        systemService = vibratorManager.getDefaultVibrator();
                    }
                } else {
                    Object vibratorService = ((Context) AppContextHolder.context.getValue()).getSystemService("vibrator");
                    if (vibratorService instanceof Vibrator) {
                        systemService = (Vibrator) vibratorService;
                    }
                }
                return systemService;
        }
    }
}
