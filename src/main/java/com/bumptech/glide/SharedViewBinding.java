package com.bumptech.glide;

import android.view.View;

import binding.RootViewProvider;

/**
 * A view binding shared by small layouts, selected by kind; j is the layout root and k to s its
 * child views in the caller's order. Kind 3 is the playback control panel: k focusTransporter,
 * l playButton, m background, n btn30sBack, o btn1mBack, p btn5mBack, q btn30sForward,
 * r btn1mForward, s btn5mForward.
 */
public final class SharedViewBinding implements RootViewProvider {
    public final int kind;
    public final View j;
    public final View k;
    public final View l;
    public final View m;
    public final View n;
    public final View o;
    public final View p;
    public final View q;
    public final View r;
    public final View s;

    public SharedViewBinding(View j, View k, View l, View m, View n, View o, View p, View q, View r, View s, int kind) {
        this.kind = kind;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
    }

    @Override
    public final View getRoot() {
        return j;
    }
}
