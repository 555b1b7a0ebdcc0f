package ge.tvg.presentation.ui.components;

import G5.H_2;
import G5.T_2;
import G5.r_2;

import android.view.MotionEvent;
import android.view.View;

import app.gestures.HoldAndDoubleClickState;

import j5.b_2;

public final class HoldAndDoubleClickListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; a down while already holding is ignored.
        if (event.getAction() == 0 && !this.holder.holding) {
            T_2 doubleClickJob = this.holder.doubleClickJob;

            // start a hold unless a double click is still running
            if (doubleClickJob == null || !(doubleClickJob.I() instanceof H_2)) {
                this.holder.holding = true;

                HoldAndDoubleClickState state = this.holder;

                state.holdJob = kotlinx.coroutines.a_2.b((r_2) state.scope.getValue(), null, null,
                        new HoldAndDoubleClickListener$initialize$1$1(this.holder, null),
                        3);
            }
        } else if (event.getAction() == 1) {
            this.holder.holding = false;
            T_2 holdJob = this.holder.holdJob;
            if (holdJob != null) {
                // An up always ends the hold: any pending hold job gets d(null) and is then
                // cleared.
                holdJob.d(null);
            }

            HoldAndDoubleClickState state = this.holder;
            state.holdJob = null;
            long now = System.currentTimeMillis();
            Long lastUp = state.lastUpTime;
            long lastUpMillis;
            if (lastUp != null) {
                lastUpMillis = lastUp.longValue();
            } else {
                // With no earlier up, 0 is used, so the first up is never the second click.
                lastUpMillis = 0L;
            }

            b_2 scope;
            // Two ups within 600 ms count as a double click, e.g. at 1000 and 1500 ms.
            if (now - lastUpMillis <= 600L) {
                scope = this.holder.scope;
                this.holder.doubleClickJob = kotlinx.coroutines.a_2.b((r_2) scope.getValue(), null, null,
                        new HoldAndDoubleClickListener$initialize$1$2(this.holder, null),
                        3);
            } else if (!this.holder.holdTriggered) {
                HoldAndDoubleClickState current = this.holder;
                scope = current.scope;
                current.holdJob = kotlinx.coroutines.a_2.b((r_2) scope.getValue(), null, null,
                        new HoldAndDoubleClickListener$initialize$1$3(this.holder, null),
                        3);
            }

            // Stored after the check, so each up is compared with the previous up.
            this.holder.lastUpTime = System.currentTimeMillis();
        }

        // Always consumes the event.
        return true;
    }

    public final HoldAndDoubleClickState holder;

    public HoldAndDoubleClickListener(HoldAndDoubleClickState holder) {
        this.holder = holder;
    }
}
