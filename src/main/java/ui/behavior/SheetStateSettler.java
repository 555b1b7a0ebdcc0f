/*
 * Defers a sheet state change by posting a runnable through ViewPosting.postOnAnimation on the
 * sheet's view, for a side sheet (mode 0) or a bottom sheet (mode 1). settleToState stores the
 * latest requested state and posts settleRunnable only while settlePosted is false. While a post
 * is pending, later calls only overwrite state, so several requests made before it runs collapse
 * into one post carrying the last state.
 */
package ui.behavior;

import app.codec.SwitchRunnable;

import compat.ViewPosting;
import compat.ViewState;

import coordinator.ViewBehavior;

import tasks.SwitchTask;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

public final class SheetStateSettler {

	/**
	 * Set by the constructor, 0 for SideSheetBehavior and 1 for BottomSheetBehavior; settleToState
	 * casts behavior to match.
	 */
	public final int mode;

	public final ViewBehavior behavior;

	public final Runnable settleRunnable;

	/**
	 * Most recent target state, overwritten by each accepted settleToState call even when a post
	 * is already pending.
	 */
	public int state;

	/**
	 * Set once the runnable is posted; nothing in this class resets it.
	 */
	public boolean settlePosted;

	public SheetStateSettler(final SideSheetBehavior behavior) {
		super();
		mode = 0;
		this.behavior = behavior;
		settleRunnable = new SwitchRunnable(1, this);
	}

	// Records the target state and posts the settle runnable once while the sheet view is attached.
	public final void settleToState(final int state) {
		switch (mode) {
			case 0:
				final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;

				// If the behavior holds no view, the request is dropped and state is not updated.
				if (sideSheetBehavior.p == null || sideSheetBehavior.p.get() == null) break;

				this.state = state;
				if (!settlePosted) {
					final View sideSheetView = (View) sideSheetBehavior.p.get();
					final WeakHashMap weakHashMap0 = ViewState.registry;
					ViewPosting.postOnAnimation(sideSheetView, settleRunnable);
					settlePosted = true;
				}
				break;

			// Any mode other than 0 is treated as a bottom sheet.
			default:
				final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;

				if (bottomSheetBehavior.U == null || bottomSheetBehavior.U.get() == null) break;

				this.state = state;
				if (!settlePosted) {
					final View bottomSheetView = (View) bottomSheetBehavior.U.get();
					final WeakHashMap weakHashMap1 = ViewState.registry;
					ViewPosting.postOnAnimation(bottomSheetView, settleRunnable);
					settlePosted = true;
				}
				break;
		}
	}


	public SheetStateSettler(final BottomSheetBehavior behavior) {
		super();
		mode = 1;
		this.behavior = behavior;
		settleRunnable = new SwitchTask(12, this);
	}
}
