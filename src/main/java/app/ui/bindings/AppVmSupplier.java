package app.ui.bindings;

import ge.tvg.presentation.main.AppVM;

import v5.a_2;

/**
 * kind 0 supplies the live-stream player; every other value supplies the downloader.
 */
public final class AppVmSupplier implements a_2 {
    public final int kind;
    public final AppVM vm;

    public AppVmSupplier(AppVM vm, int kind) {
        this.kind = kind;
        this.vm = vm;
    }

    @Override
    public final Object g() {
        switch(this.kind) {
            case 0:
                return AppVM.createLiveStreamPlayer(this.vm);
            default:
                return AppVM.createDownloader(this.vm);
        }
    }
}
