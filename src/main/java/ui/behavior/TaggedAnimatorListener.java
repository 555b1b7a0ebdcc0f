/*
 * Routes Animator callbacks to per-kind handling of a target stored as Object. Each callback
 * switches on kind, casts target to the type that kind expects and updates it. Kinds a callback
 * does not handle fall through to the empty AnimatorListenerAdapter methods. Kind 3 is the only
 * kind handled in two callbacks, start and end, and kind 7 is handled identically on cancel and
 * end.
 */
package ui.behavior;

import app.ui.listeners.LoopingAnimation;

import playback.OneShotAnimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.leanback.widget.I_2;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayList;

import banner.BannerSlider;
import drawable.CallbackHost;
import progress.CyclingAnimator;
import progress.PlaybackCallback;

// One listener class shared by several animation targets; kind selects how target is handled.
public final class TaggedAnimatorListener extends AnimatorListenerAdapter {

	/**
	 * Must match target's runtime type for the callbacks it handles; a mismatch throws
	 * ClassCastException when that callback fires.
	 */
	public final int kind;

	public final Object target;

	public TaggedAnimatorListener(int kind, Object target) {
		super();
		this.kind = kind;
		this.target = target;
	}

	@Override
    public void onAnimationCancel(final Animator animation) {
		// Kind 7 runs the same two assignments here as on end, so a cancelled animation leaves the
		// layout in the same state as a finished one.
		switch (kind) {
			case 7:
				final ActionBarOverlayLayout overlayLayout = (ActionBarOverlayLayout) target;

				overlayLayout.E = null;
				overlayLayout.s = false;
				break;

			default: super.onAnimationCancel(animation);
		}
    }

	@Override
	public void onAnimationEnd(final Animator animation) {
		switch (kind) {
			case 0:
				final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;

				sideSheetBehavior.w(5);
				// The view is looked up and null-checked before requestLayout, because the
				// behavior may hold no view at that point.
				if (sideSheetBehavior.p != null && sideSheetBehavior.p.get() != null) ((View) sideSheetBehavior.p.get()).requestLayout();
				break;

			case 1:
				final LoopingAnimation loopingAnimation = (LoopingAnimation) target;

				// Restarting from onAnimationEnd makes the animation run again after each pass,
				// with prepare called before every restart.
				loopingAnimation.prepare();
				loopingAnimation.animator.start();
				break;

			case 2:
				final OneShotAnimation oneShotAnimation = (OneShotAnimation) target;

				oneShotAnimation.complete();
				// Removing this listener after complete means a later reuse of the same animator
				// will not call complete again.
				animation.removeListener(this);
				break;

			case 3:
				// Iterate over a copy so callbacks may unregister themselves.
				final CallbackHost callbackHost = (CallbackHost) target;

				for (final Object playbackCallback : new ArrayList<>(callbackHost.callbacks)) ((PlaybackCallback) playbackCallback).onPlaybackEnd(callbackHost);
				break;

			case 4:
				((I_2) target).y = null;
				break;

			case 5:
				((HideBottomViewOnScrollBehavior) target).h = null;
				break;

			case 6:
				final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) target;

				bottomSheetBehavior.I(5);
				if (bottomSheetBehavior.U != null && bottomSheetBehavior.U.get() != null) ((View) bottomSheetBehavior.U.get()).requestLayout();
				break;

			case 7:
				final ActionBarOverlayLayout overlayLayout = (ActionBarOverlayLayout) target;

				overlayLayout.E = null;
				overlayLayout.s = false;
				break;

			case 8:
				final BannerSlider bannerSlider = (BannerSlider) target;

				// Translation is zeroed first, then applySlide receives the same amount, 0f.
				bannerSlider.slideView.setTranslationY(0f);
				bannerSlider.applySlide(0f);
				break;

			default: super.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(final Animator animator) {
		switch (kind) {
			case 9:
				// For kind 9 the adapter call comes first; in AnimatorListenerAdapter it does
				// nothing, so order has no effect.
				super.onAnimationRepeat(animator);

				final CyclingAnimator cyclingAnimator = (CyclingAnimator) target;

				// Wraps around the entries length: with 3 entries the index goes 0, 1, 2, 0. An
				// empty entries array makes the modulo throw ArithmeticException.
				cyclingAnimator.cycleIndex = (cyclingAnimator.cycleIndex + 1) % cyclingAnimator.config.entries.length;
				cyclingAnimator.indexChanged = true;
				break;

			default: super.onAnimationRepeat(animator);
		}
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		switch (kind) {
			case 3:
				final CallbackHost callbackHost = (CallbackHost) target;

				// Elements are cast one at a time, so a non-PlaybackCallback entry throws
				// ClassCastException partway through, after earlier callbacks have already run.
				for (final Object playbackCallback : new ArrayList<>(callbackHost.callbacks)) ((PlaybackCallback) playbackCallback).onPlaybackStart(callbackHost);
				break;

			default: super.onAnimationStart(animation);
		}
	}
}
