package app.codec

import O.X_2
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import android.view.View
import androidx.fragment.app.j0_2
import androidx.leanback.widget.n0_2
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import ge.tvg.domain.model.Channel
import ge.tvg.presentation.main.MainActivity
import ge.tvg.presentation.ui.apps.AppsFragment
import ge.tvg.presentation.ui.menu.MenuFragmentTV
import ge.tvg.presentation.ui.splash.SplashActivity
import java.io.IOException
import kotlin.Pair
import l0.L_2
import l0.a0_2
import app.ui.bindings.AppVmHolder

/**
 * kind picks the branch in c() and d(). The other callbacks ignore it and cast target to the one
 * type they need.
 */
public class Dispatcher : C_2, P.d, androidx.activity.result.a_2, androidx.leanback.widget.e_2, L0.f_2, K.e_2,
        G3.e_2, o0.h {

    // selects which callback body runs
    @JvmField
    public val kind: Int
    @JvmField
    public val target: Any?

    public constructor() {
        this.kind = 7
        this.target = P5.q_2.b
    }

    public constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only loadData is kept. Under kind 19, d() copies its a into the listener's v.
     */
    public constructor(eventSource: t0.a_2, loadInfo: D0.p, loadData: D0.u_2, error: IOException, canceled: Boolean) {
        this.kind = 19
        this.target = loadData
    }

    public constructor(eventSource: t0.a_2, target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The value argument is dropped. Kind 22 has no case in d(), so it falls to the else branch
     * there.
     */
    public constructor(eventSource: t0.a_2, target: Any?, value: Long) {
        this.kind = 22
        this.target = target
    }

    override fun a(positionUs: Long): Long {
        val outer = this.target as L0.t_2
        // The multiply comes before the divide so sub-second precision survives. With e = 48000,
        // 2,500,000 us gives 120,000, clamped to the range 0 to j - 1.
        return o0.u_2.k(positionUs * outer.e / 1000000L, 0L, outer.j - 1L)
    }

    override fun apply(o: Any?): Any? {
        val result = o as c1.p
        val outer = this.target as c1.i
        return result
    }

    override fun b(format: Any?): Int {
        val codecInfo = format as q_2
        val outer = this.target as androidx.media3.common.b_2
        // Returns 1 only when b matches outer.t or D_2.b(outer), and c(outer, false) also holds.
        // Otherwise it returns 0.
        return if ((codecInfo.b.equals(outer.t) || codecInfo.b.equals(D_2.b(outer))) && codecInfo.c(outer, false)) 1 else 0
    }

    override fun c(result: Any?) {
        val map = result as Map<*, *>
        // Kind 3 reports to AppsFragment. Every other kind reports to SplashActivity.
        when (this.kind) {
            3 -> {
                if (!map.isEmpty()) {
                    for (entry in map.entries) {
                    }
                }
                (this.target as AppsFragment).onPermissionsResult()
            }
            else -> {
                if (!map.isEmpty()) {
                    for (entry in map.entries) {
                    }
                }
                (this.target as SplashActivity).onPermissionsResult()
            }
        }
    }

    override fun d(listener: Any?) {
        // Only kinds 13 to 21 call the listener. Any other kind just casts it.
        when (this.kind) {
            13 -> (listener as L_2).l(this.target as l0.E_2)
            14 -> (listener as L_2).K(this.target as a0_2)
            15 -> (listener as L_2).e(this.target as n0.c)
            16 -> (listener as L_2).l((this.target as s0.y_2).i.W)
            17 -> (listener as L_2).r(this.target as Metadata)
            18 -> (listener as L_2).A(this.target as List<*>)
            19 -> {
                val stats = listener as t0.k_2
                stats.v = (this.target as D0.u_2).a
            }
            20 -> {
                (listener as t0.k_2).n = this.target as PlaybackException
            }
            21 -> {
                val stats = listener as t0.k_2
                val counters = this.target as s0.e_2
                // Adds to the running totals rather than overwriting them.
                stats.x = stats.x + counters.g
                stats.y += counters.e
            }
            else -> {
                listener as t0.b_2
            }
        }
    }

    override fun e(`item`: Any?, `row`: Any?) {
        val row = `row` as n0_2
        val outer = this.target as MenuFragmentTV

        // The clicked position is stored before the selected channel changes.
        AppVmHolder.get().setLastClickedItem(Pair(first = outer.rowPosition, second = outer.itemPosition))
        AppVmHolder.get().setSelectedCategoryId(row.a.a.toInt())

        val ch = `item` as Channel

        outer.channelViewHolder?.reset()

        // Looks up the channel by id in the held list, so playback gets that list's instance. The
        // result is null when the id is absent.
        AppVmHolder.get().setSelectedChannel(AppVmHolder.get().getChannels()?.find { it.id == ch.id })
        val activity = outer.i()
        (activity as? MainActivity)?.playChannel(AppVmHolder.get().getSelectedChannel())
    }

    public fun commitContent(inputContentInfo: h2.b_2, flags: Int, bundle: Bundle?): Boolean {
        var opts = bundle

        val SDK_INT = Build.VERSION.SDK_INT
        // On API 25 and up, with flag bit 1 set, permission is requested first. If that fails,
        // nothing is committed and false is returned.
        if (SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags and 1) != 0) {
            try {
                (inputContentInfo.j as R.g_2).k()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val r: Parcelable = (inputContentInfo.j as R.g_2).C() as Parcelable
            if (opts == null) opts = Bundle()
            else opts = Bundle(opts)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", r)
        }

        val inputContentHelper = inputContentInfo.j as R.g_2
        val clip: ClipData = ClipData(inputContentHelper.v(), ClipData.Item(inputContentHelper.E()))
        val builder: O.e_2
        // Both builder paths get the same clip and the value 2.
        if (SDK_INT >= 31) {
            builder = h2.b_2(clip, 2)
        } else {
            val fallback = O.f_2()
            builder = fallback
            fallback.j = clip
            fallback.k = 2
        }
        builder.r(inputContentHelper.o())
        builder.o(opts)
        val result: O.h = builder.i()

        if (X_2.h(this.target as View, result) == null) return true
        else return false
    }

    public fun updateRefreshRate(display: Display?) {
        val outer = this.target as J0.q_2
        if (display != null) {
            val sampledFrameRate: Float = display.getRefreshRate()
            // Frame period in nanoseconds. 60 Hz gives 16,666,666 ns, so l = 13,333,332, which is
            // 80 percent.
            outer.k = (1E09 / sampledFrameRate).toLong()
            outer.l = outer.k * 80L / 100L
        } else {
            o0.a_2.E("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Both fields get the same marker, so no period from an earlier display is kept.
            outer.k = -9223372036854775807L
            outer.l = -9223372036854775807L
        }
    }

    override fun z() {
        val outer = this.target as j0_2
        outer.a()
    }

}
