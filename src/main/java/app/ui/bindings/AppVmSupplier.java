/*
 * Supplies one of the view model's collaborators on demand: kind 0 returns its live stream player,
 * any other kind its downloader, read afresh on each invoke.
 */
package app.ui.bindings;

import ge.tvg.presentation.main.AppVM;

import kotlin.jvm.functions.Function0;

public final class AppVmSupplier implements Function0<Object> {
    public final int kind;
    public final AppVM vm;

    public AppVmSupplier(AppVM vm, int kind) {
        this.kind = kind;
        this.vm = vm;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return this.vm.getLiveStreamPlayer();
            default:
                return this.vm.getDownloader();
        }
    }
}
