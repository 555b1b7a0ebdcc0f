package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.RootViewProvider;

import ge.tvg.R;
import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView;
import ge.tvg.presentation.ui.components.channel_info.PlaybackControlPanelView;

/**
 * The channel info overlay (R.layout.channel_info) of ChannelInfoView. The top buttons, logos and
 * the time-shift frame are looked up from root; container names root, and channelName the
 * programme name that the frame-forwarding EPG observer fills in with its progress.
 */
public final class ChannelInfoBinding implements RootViewProvider {
    public final ConstraintLayout root;
    public final ConstraintLayout container;
    public final ImageView imageView;
    public final View infoLayout;
    public final ProgressBar loadingIndicator;
    public final TextView channelNoText;
    public final View channelInfoSeparator;
    public final View dateTimeLayout;
    public final PlaybackControlPanelView playbackControlPanel;
    public final ProgressBar progressBar;
    public final View channelProgramLayout;
    public final View programSeparator;
    public final TextView channelNameText;
    public final TextView channelName;
    public final TextView programNameText;
    public final TextView dateText;
    public final TextView timeText;
    /** Cycles the catch-up mode (btnSettings) and goes back toward live (btnTimeRewind). */
    public final View btnTopStart;
    public final View btnTopEnd;
    public final View btnSettings;
    public final View btnTimeRewind;
    /** btnPlay is the same favourite button as btnFav. */
    public final View btnFav;
    public final View btnPlay;
    /** Shown at live; flChannelInfo replaces it while time-shifted. ivLogo, the channel's logo, shows in both. */
    public final ImageView channelLogo;
    public final View flChannelInfo;
    public final ImageView ivLogo;

    public ChannelInfoBinding(ConstraintLayout root, ImageView imageView, View infoLayout,
            ProgressBar loadingIndicator, TextView channelNoText, View channelInfoSeparator,
            View dateTimeLayout, PlaybackControlPanelView playbackControlPanel, ProgressBar progressBar,
            View channelProgramLayout, View programSeparator, TextView channelNameText,
            TextView programNameText, TextView dateText, TextView timeText) {
        this.root = root;
        this.container = root;
        this.imageView = imageView;
        this.infoLayout = infoLayout;
        this.loadingIndicator = loadingIndicator;
        this.channelNoText = channelNoText;
        this.channelInfoSeparator = channelInfoSeparator;
        this.dateTimeLayout = dateTimeLayout;
        this.playbackControlPanel = playbackControlPanel;
        this.progressBar = progressBar;
        this.channelProgramLayout = channelProgramLayout;
        this.programSeparator = programSeparator;
        this.channelNameText = channelNameText;
        this.channelName = programNameText;
        this.programNameText = programNameText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.btnTopStart = root.findViewById(R.id.btnTopStart);
        this.btnTopEnd = root.findViewById(R.id.btnTopEnd);
        this.btnSettings = btnTopStart;
        this.btnTimeRewind = btnTopEnd;
        this.btnFav = root.findViewById(R.id.btnFav);
        this.btnPlay = btnFav;
        this.channelLogo = root.findViewById(R.id.channelLogo);
        this.flChannelInfo = root.findViewById(R.id.flChannelInfo);
        this.ivLogo = root.findViewById(R.id.ivLogo);
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
