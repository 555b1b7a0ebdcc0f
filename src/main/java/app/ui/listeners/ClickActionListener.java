package app.ui.listeners;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialDatePicker;

import app.ui.bindings.AppVmHolder;
import controls.ControlsAnimator;
import controls.PlayerControls;
import controls.SettingViewHolder;
import controls.TrackAdapter;
import app.epg.list.ChannelViewHolder2;
import ge.tvg.presentation.main.AppVM;
import ge.tvg.presentation.ui.news.NewsDetailsDialogFragment;
import ge.tvg.presentation.ui.player.controller.frameforwarding.FrameForwardingController;
import ge.tvg.presentation.ui.settings.SettingsFragment;
import ge.tvg.presentation.ui.splash.SplashActivity;

import media.PlayerController;
import player.DefaultPlayerController;
import playerbase.AbstractPlayer;
import tracks.TrackParameters;
import tracks.TrackParametersBuilder;

/**
 * Kind selects both the target type and the action; any unlisted kind expects a ControlsAnimator.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ClearTextIconDelegate subscriptionItem = (ClearTextIconDelegate) target;
                EditText field = subscriptionItem.editText;

                if (field != null) {
                    Editable editable = field.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    // Icon state is refreshed even when there was no text to clear.
                    subscriptionItem.refreshIconState();
                }
                break;
            case 1:
                ((DropdownIconDelegate) target).toggleDropdown();
                break;
            case 2:
                PasswordIconDelegate viewHolder = (PasswordIconDelegate) target;
                TextView passwordTextView = viewHolder.editText;

                if (passwordTextView != null) {
                    // Read before the transformation changes.
                    int pos = passwordTextView.getSelectionEnd();
                    TextView currentTextView = viewHolder.editText;

                    // Toggle between masked and plain text, keeping the cursor position.
                    if (currentTextView != null && currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        viewHolder.editText.setTransformationMethod(null);
                    } else {
                        viewHolder.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    // -1 means no selection; setSelection would reject a negative index.
                    if (pos >= 0) {
                        viewHolder.editText.setSelection(pos);
                    }
                    viewHolder.refreshIconState();
                }
                break;
            case 3:
                NewsDetailsDialogFragment view2 = (NewsDetailsDialogFragment) target;
                view2.b0(false, false);
                break;
            case 4:
                ((ChannelViewHolder2) target).bind();
                break;
            case 5:
                AppVM.Companion.getClass();
                long seekIncrement = AppVmHolder.obtainViewModel().getThumbnailShiftedSeconds();
                ((FrameForwardingController) target).seekBy(seekIncrement);
                break;
            case 6:
                Log.d("QWEQWE", "BUTTON");
                Boolean enabled = Boolean.TRUE;
                ((SettingsFragment) target).killAllSpeedTests(enabled, false);
                break;
            case 7:
                ((SplashActivity) target).startUpdate();
                break;
            case 8:
                ((MaterialDatePicker) target).h0();
                throw null;
            case 9:
                ((PlayerControls) target).getClass();
                break;
            case 10:
                PlayerControls audioControls = ((TrackAdapter) target).controls;

                PlayerController audioPlayer = audioControls.player;
                // Without a player that supports this command, nothing changes and the settings
                // window stays open.
                if (audioPlayer != null && ((AbstractPlayer) audioPlayer).supportsCommand(29)) {
                    TrackParameters trackSelectionParameters = ((DefaultPlayerController) audioControls.player).getTrackParameters();
                    PlayerController currentPlayer = audioControls.player;
                    trackSelectionParameters.getClass();
                    // Built from the current parameters, so only the overrides touched below
                    // change.
                    TrackParametersBuilder audioBuilder = new TrackParametersBuilder(trackSelectionParameters);
                    audioBuilder.clearTypeOverrides(1);
                    audioBuilder.enableType(1);
                    TrackParameters audioParams = new TrackParameters(audioBuilder);
                    ((DefaultPlayerController) currentPlayer).setTrackParameters(audioParams);
                    String subtext = audioControls.getResources().getString(2131951785);
                    // Slot 1 holds the audio row's subtext and is updated only after the new
                    // parameters are applied.
                    audioControls.settingsAdapter.subtexts[1] = subtext;
                    audioControls.settingsWindow.dismiss();
                }
                break;
            case 11:
                SettingViewHolder jVar = (SettingViewHolder) target;
                int options = jVar.c();
                PlayerControls settings = jVar.controls;
                View anchor = settings.settingsButton;

                // Row 0 opens the primary options and row 1 the secondary ones. Any other row
                // closes the window.
                if (options == 0) {
                    anchor.getClass();
                    settings.showSettingsWindow(settings.primaryOptionsAdapter, anchor);
                } else if (options == 1) {
                    anchor.getClass();
                    settings.showSettingsWindow(settings.secondaryOptionsAdapter, anchor);
                } else {
                    settings.settingsWindow.dismiss();
                }
                break;
            case 12:
                PlayerControls items_1 = ((TrackAdapter) target).controls;

                PlayerController player = items_1.player;
                if (player != null && ((AbstractPlayer) player).supportsCommand(29)) {
                    TrackParameters params = ((DefaultPlayerController) items_1.player).getTrackParameters();
                    PlayerController textPlayer = items_1.player;

                    params.getClass();
                    TrackParametersBuilder builder = new TrackParametersBuilder(params);
                    builder.clearTypeOverrides(3);
                    builder.ignoredTextFlags = -3;
                    TrackParameters updatedParams = new TrackParameters(builder);
                    ((DefaultPlayerController) textPlayer).setTrackParameters(updatedParams);
                    items_1.settingsWindow.dismiss();
                }
                break;
            default:
                ControlsAnimator items = (ControlsAnimator) target;
                // Timers restart on every click, even when the id matches neither button.
                items.resetTimers();
                if (v.getId() == 2131427666) {
                    items.showAnimator.start();
                } else if (v.getId() == 2131427665) {
                    items.hideAnimator.start();
                }
        }
    }
}
