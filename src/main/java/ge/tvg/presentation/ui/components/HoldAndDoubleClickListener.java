/*
 * Turns touch downs and ups into hold, double-click and delayed single actions, keeping timing and
 * jobs in the shared state object. A down starts a repeating hold job and an up cancels it, then
 * launches either a double click or, unless a hold already fired, a delayed action.
 */
package ge.tvg.presentation.ui.components;

import android.view.MotionEvent;
import android.view.View;

import kotlinx.coroutines.Job;

import listeners.HoldAndDoubleClickState;

public final class HoldAndDoubleClickListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A down while already holding is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !this.holder.holding) {
            Job doubleClickJob = this.holder.doubleClickJob;

            // start a hold unless a double click is still running
            if (doubleClickJob == null || !doubleClickJob.isActive()) {
                this.holder.holding = true;

                this.holder.holdJob = this.holder.launchHoldRepeat();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.holder.holding = false;
            Job holdJob = this.holder.holdJob;
            if (holdJob != null) {
                // An up always ends the hold: any pending hold job is cancelled and then
                // cleared.
                holdJob.cancel(null);
            }

            HoldAndDoubleClickState state = this.holder;
            state.holdJob = null;
            long now = System.currentTimeMillis();
            Long lastUp = state.lastUpTime;
            long lastUpMillis;
            // With no earlier up the time counts as 0, so the first up is not taken as a double
            // click; ups at 1000 and 1400 ms, 400 apart, are.
            if (lastUp != null) {
                lastUpMillis = lastUp.longValue();
            } else {
                lastUpMillis = 0L;
            }

            if (now - lastUpMillis <= 600L) {
                this.holder.doubleClickJob = this.holder.launchDoubleClick();
            } else if (!this.holder.holdTriggered) {
                this.holder.holdJob = this.holder.launchDelayedAction();
            }

            // Recorded on every up, after the launches, so the next up measures from this one.
            this.holder.lastUpTime = System.currentTimeMillis();
        }

        return true;
    }

    public final HoldAndDoubleClickState holder;

    public HoldAndDoubleClickListener(HoldAndDoubleClickState holder) {
        this.holder = holder;
    }
}
