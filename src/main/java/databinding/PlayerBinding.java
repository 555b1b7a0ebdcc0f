/*
 * Holds the player screen's views as one constructor-filled object with no inflate or bind step:
 * whoever builds it must already have found each view and pass them in order. Two fields do not
 * come from a parameter of their own: one reuses the channelInfo argument, and thumbnailContainer
 * is looked up from root inside the constructor. All fields are final, so later changes to the
 * view tree are not reflected here.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;

import binding.RootViewProvider;

import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView;
import ge.tvg.presentation.ui.components.pin_code.PinCodeView;
import ge.tvg.presentation.ui.components.time_picker.TimePickerView;

/**
 * The player fragment's layout (layout 0x7f0e004e), bound by PlayerFragment.onCreateView: the
 * video, the overlay buttons, channel info, PIN and time pickers, and the frame-forwarding
 * thumbnail with its texts and buttons.
 */
public final class PlayerBinding implements RootViewProvider {
    public final ConstraintLayout root;
    public final FrameLayout btnBack;
    public final TextView btnFrameForward;
    public final TextView btnFrameForwardNextProgram;
    public final TextView btnFrameForwardPrevProgram;
    public final FrameLayout btnZoom;
    public final ChannelInfoView channelInfo;
    /** The same view as channelInfo, under the name the frame-forwarding code reads. */
    public final ChannelInfoView channelInfoView;
    public final LinearLayout channelTemporaryUnavailable;
    public final FrameLayout closeButton;
    public final FrameLayout epgButton;
    /** The frame that slides under the progress to show the thumbnail. */
    public final FrameLayout thumbnailFrame;
    public final FrameLayout flTimeShiftedIndicator;
    public final ImageView thumbnailView;
    public final ImageView ivTimeShift;
    public final ProgressBar loader;
    public final PinCodeView pinCodeView;
    public final PlayerView playerView;
    public final SeekBar seekBar;
    /** Shown in place of the thumbnail while no frame is ready. */
    public final View thumbnailContainer;
    public final Guideline guideline;
    public final ProgressBar progressBar;
    public final TimePickerView timePicker;
    public final TextView tvFrameForwardStep;
    public final TextView timeText;
    public final TextView titleText;

    /**
     * Twenty-four parameters (root plus twenty-three views) fill twenty-six fields. No argument is
     * checked for null.
     */
    public PlayerBinding(ConstraintLayout root, FrameLayout btnBack, TextView btnFrameForward,
            TextView btnFrameForwardNextProgram, TextView btnFrameForwardPrevProgram, FrameLayout btnZoom,
            ChannelInfoView channelInfo, LinearLayout channelTemporaryUnavailable, FrameLayout closeButton,
            FrameLayout epgButton, FrameLayout thumbnailFrame, FrameLayout flTimeShiftedIndicator,
            ImageView thumbnailView, ImageView ivTimeShift, ProgressBar loader, PinCodeView pinCodeView,
            PlayerView playerView, SeekBar seekBar, Guideline guideline, ProgressBar progressBar,
            TimePickerView timePicker, TextView tvFrameForwardStep, TextView timeText, TextView titleText) {
        // root must be non-null, since the constructor calls findViewById on it further down.
        this.root = root;
        this.btnBack = btnBack;
        this.btnFrameForward = btnFrameForward;
        this.btnFrameForwardNextProgram = btnFrameForwardNextProgram;
        this.btnFrameForwardPrevProgram = btnFrameForwardPrevProgram;
        this.btnZoom = btnZoom;
        this.channelInfo = channelInfo;
        // Both fields hold one reference, so a listener or state set through either is seen
        // through the other.
        this.channelInfoView = channelInfo;
        this.channelTemporaryUnavailable = channelTemporaryUnavailable;
        this.closeButton = closeButton;
        this.epgButton = epgButton;
        this.thumbnailFrame = thumbnailFrame;
        this.flTimeShiftedIndicator = flTimeShiftedIndicator;
        this.thumbnailView = thumbnailView;
        this.ivTimeShift = ivTimeShift;
        this.loader = loader;
        this.pinCodeView = pinCodeView;
        this.playerView = playerView;
        this.seekBar = seekBar;
        // Not a parameter: this view is found under R.id.thumbnailContainerView in root's tree at
        // construction time. findViewById returns null when no such view exists and nothing here
        // checks that, so code reading this field must allow null.
        this.thumbnailContainer = root.findViewById(ge.tvg.R.id.thumbnailContainerView);
        this.guideline = guideline;
        this.progressBar = progressBar;
        this.timePicker = timePicker;
        this.tvFrameForwardStep = tvFrameForwardStep;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    /**
     * Returns the root passed in, typed as View for RootViewProvider.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
