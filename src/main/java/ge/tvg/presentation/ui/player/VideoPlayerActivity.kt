/*
 * Plays the single video URL passed in the "extra_video_url" intent extra in a full-screen
 * ExoPlayer, with an overlay of play/pause and seek controls driven by remote keys. onCreate
 * builds the view binding and the player and wires each control to an ActionClickListener with a
 * numeric code. onStop saves the position and releases the player, and onStart rebuilds it from
 * that position. Overlay visibility is timed through one main-thread handler: showControls
 * reschedules hideControlsTask 5000 ms ahead, and hideControls cancels it.
 */
package ge.tvg.presentation.ui.player

import runnables.HideControlsTask
import tasks.ShowControlsTask
import actions.ActionClickListener
import actions.PlayerEventListener
import app.ui.listeners.FocusChangeListener
import databinding.VideoPlayerBinding
import app.util.AppUtils

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings

import ge.tvg.R
import java.util.Locale

class VideoPlayerActivity : FragmentActivity() {
    /**
     * This main-thread handler is shared by the show and hide tasks, and onStop removes any of
     * their pending callbacks.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Null before onCreate builds it, after onStop releases it, and when onCreate finished for a
     * missing URL; each use in this class checks for null first.
     */
    var player: ExoPlayer? = null
    /** The position at the last onStop, where the rebuilt player goes on. */
    private var stoppedAt = 0L

    lateinit var binding: VideoPlayerBinding

    /**
     * These are kept as fields so the same instances can be posted and later removed from the
     * handler.
     */
    val showControlsTask = ShowControlsTask(7, this)
    val hideControlsTask = HideControlsTask(7, this)
    val playerListener = PlayerEventListener(this)

    companion object {
        @JvmStatic
        fun formatTime(ms: Long): String {
            val seconds = ms / 1000
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds)
        }
    }

    /**
     * Back is consumed on both down and up but finishes only on up, so one press closes the
     * activity once.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                finish()
            }
            return true
        }

        // While the controls are hidden, a key down other than Back only reveals them and focuses
        // play/pause, and it is consumed so it does not also act on a view. While they are
        // visible, the key restarts the hide timer and passes on for normal focus navigation.
        if (event.action == KeyEvent.ACTION_DOWN) {
            val visible = binding.controls.isVisible
            when (event.keyCode) {
                // Up and down toggle the overlay instead of moving focus.
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (visible) hideControls() else {
                        showControls()
                        binding.btnPlayPause.requestFocus()
                    }
                    return true
                }
                else -> if (!visible) {
                    showControls()
                    binding.btnPlayPause.requestFocus()
                    return true
                } else {
                    showControls()
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated with no parent, and its root must be a FrameLayout or the cast
        // below throws.
        val view = layoutInflater.inflate(R.layout.activity_video_player, null, false)

        // Looks up a required child view, failing with the resource name when it is absent
        fun <T : View> requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnBack = requireChildView<ImageButton>(R.id.btnBack)
        val btnPlayPause = requireChildView<ImageButton>(R.id.btnPlayPause)
        val controls = requireChildView<LinearLayout>(R.id.controls)
        val playerView = requireChildView<PlayerView>(R.id.playerView)
        val progressBar = requireChildView<ProgressBar>(R.id.progressBar)
        val tvRewind10 = requireChildView<TextView>(R.id.tvRewind10)
        val tvRewind30 = requireChildView<TextView>(R.id.tvRewind30)
        val tvRewind60 = requireChildView<TextView>(R.id.tvRewind60)
        val tvForward10 = requireChildView<TextView>(R.id.tvForward10)
        val tvForward30 = requireChildView<TextView>(R.id.tvForward30)
        val tvForward60 = requireChildView<TextView>(R.id.tvForward60)
        val tvPosition = requireChildView<TextView>(R.id.tvPosition)
        val tvDuration = requireChildView<TextView>(R.id.tvDuration)
        val root = view as FrameLayout
        binding = VideoPlayerBinding(
            root, btnBack, btnPlayPause, controls, playerView, progressBar,
            tvRewind10, tvRewind30, tvRewind60, tvForward10, tvForward30, tvForward60, tvPosition, tvDuration
        )

        setContentView(root)

        val videoUrl = intent.getStringExtra("extra_video_url")
        // Finishing inside onCreate makes Android skip onStart and onStop, so neither of them runs
        // without a URL.
        if (videoUrl.isNullOrBlank()) {
            finish()
            return
        }

        // With playWhenReady set before prepare, playback begins as soon as the media is ready.
        // The listener built with this activity receives the player's events.
        player = ExoPlayer.Builder(this).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
            playWhenReady = true
            prepare()
            addListener(playerListener)
        }

        binding.playerView.player = player

        binding.btnBack.setOnClickListener(ActionClickListener(this, 1))
        binding.btnPlayPause.apply {
            setOnClickListener(ActionClickListener(this@VideoPlayerActivity, 3))
            onFocusChangeListener = FocusChangeListener(7, this@VideoPlayerActivity)
        }
        // Gives the button its not-playing look before the player has reported anything.
        setButtonState(false)

        binding.tvRewind10.setOnClickListener(ActionClickListener(this, 4))
        binding.tvRewind60.setOnClickListener(ActionClickListener(this, 5))
        binding.tvRewind30.setOnClickListener(ActionClickListener(this, 6))
        binding.tvForward10.setOnClickListener(ActionClickListener(this, 7))
        binding.tvForward60.setOnClickListener(ActionClickListener(this, 8))
        binding.tvForward30.setOnClickListener(ActionClickListener(this, 0))

        // Each seek label gets a focus listener built with the label itself, while play/pause gets
        // one built with the activity.
        listOf(binding.tvRewind10, binding.tvRewind30, binding.tvRewind60, binding.tvForward10, binding.tvForward30, binding.tvForward60).forEach {
            it.onFocusChangeListener = FocusChangeListener(6, it)
        }

        binding.playerView.setOnClickListener(ActionClickListener(this, 2))

        // The controls start visible with the hide timer already running.
        showControls()
        binding.btnPlayPause.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // Back from the background: the player released in onStop is built again at its position.
        if (player == null) {
            player = ExoPlayer.Builder(this).build().apply {
                setMediaItem(MediaItem.fromUri(Uri.parse(intent.getStringExtra("extra_video_url"))), stoppedAt)
                playWhenReady = true
                prepare()
                addListener(playerListener)
            }
            binding.playerView.player = player
        }
        // Posted rather than called directly, so it runs after onStart returns; onStop removes it
        // if it is still pending.
        handler.post(showControlsTask)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(showControlsTask)
        handler.removeCallbacks(hideControlsTask)
        // The position is read before release. A null player stores 0, so a later rebuild starts
        // from the beginning.
        stoppedAt = player?.currentPosition ?: 0L
        player?.release()
        player = null
    }

    fun seekBy(offsetMs: Long) {
        // Seeking does nothing while the player is released.
        val activePlayer = player ?: return
        val duration = activePlayer.duration
        // A zero or negative duration (ExoPlayer reports C.TIME_UNSET when the duration is
        // unknown) skips the seek, since there is no upper bound to clamp to. For example, at 5000
        // ms with an offset of -10000 and a duration of 60000, the target -5000 is clamped to 0.
        if (duration > 0) {
            val newPos = (activePlayer.currentPosition + offsetMs).coerceIn(0L, duration)
            activePlayer.seekTo(activePlayer.currentMediaItemIndex, newPos)
        }
    }

    fun showControls() {
        binding.controls.visibility = View.VISIBLE
        // Removing the task first leaves only one pending hide, so each call pushes the hide 5000
        // ms past the latest input.
        handler.removeCallbacks(hideControlsTask)
        handler.postDelayed(hideControlsTask, 5000)
    }

    fun hideControls() {
        binding.controls.visibility = View.GONE
        handler.removeCallbacks(hideControlsTask)
        // Clearing focus leaves no hidden button focused; the next key down then reveals the
        // controls and focuses play/pause through dispatchKeyEvent.
        currentFocus?.clearFocus()
    }

    /** The play button gets and loses focus: focus keeps the controls up, like a key press. */
    fun onControlFocusChanged(hasFocus: Boolean) {
        // Losing focus changes nothing, and the pending hide stays scheduled.
        if (hasFocus) showControls()
    }

    fun setButtonState(isPlaying: Boolean) {
        // isPlaying selects the focused background, and the same flag goes to
        // AppUtils.getThemeColor to pick the icon tint.
        val resId = if (isPlaying) R.drawable.button_background_focused else R.drawable.button_background
        binding.btnPlayPause.apply {
            setBackgroundResource(resId)
            imageTintList = ColorStateList.valueOf(AppUtils.getThemeColor(context, isPlaying))
        }
    }
}
