/*
 * Dispatches one callback object to several unrelated actions chosen by the kind given at
 * construction: launching an app, opening its store listing or downloading it; resuming EPG
 * playback; handling the player's back press; applying a time shift; moving the thumbnail preview
 * along a programme; and turning a Retrofit response into a Resource. The target passed in is the
 * object each kind acts on, and the invoke input carries the per-call data, so both must be cast
 * to the types that kind expects. Most branches read or update the shared view model obtained from
 * AppVmHolder. Kinds other than 0, 2, 3, 4 and 5 fall through to the response conversion.
 */
package app.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import retrofit2.Response;

import com.google.gson.Gson;

import app.codec.MediaHolder;

import databinding.PlayerBinding;

import kotlin.jvm.functions.Function1;

import ge.tvg.data.api.dto.Dto;
import ge.tvg.data.api.dto.DtoObject;
import ge.tvg.data.repo.RepoImplV3;
import ge.tvg.domain.model.ErrorData;
import ge.tvg.domain.model.Language;
import ge.tvg.presentation.ui.apps.AppsFragment;
import ge.tvg.presentation.ui.components.channel_info.PlaybackControlPanelView;
import ge.tvg.presentation.ui.player.EpgFragment;
import ge.tvg.presentation.ui.player.PlayerActivity;
import ge.tvg.presentation.ui.player.PlayerFragment;
import ge.tvg.presentation.ui.player.PlayerState;
import ge.tvg.presentation.ui.player.controller.frameforwarding.FrameForwardingController;
import ge.tvg.util.UiExtensionsKt;
import ge.tvg.util.network.Resource;


import java.util.ArrayList;
import java.util.Date;

import kotlin.Pair;

import data.model.AppModel;
import data.model.CurrentThumbnailEpg;
import data.model.EpgItem;

import org.json.JSONObject;

import kotlin.Unit;

import app.ui.bindings.AppVmHolder;

import ge.tvg.R;

/**
 * A Function whose behaviour depends on kind. The input and target types must match the kind or a
 * cast fails. The default kind returns a Resource, and every other
 * kind returns the unit instance.
 */
public final class ActionHandler implements Function1<Object, Object> {
    /**
     * Selects the branch of invoke and stays fixed for the handler's lifetime.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on, such as a fragment, activity, controller or repository;
     * its runtime type must match the kind.
     */
    public final Object target;

    public ActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object input) {
        // Both start null: currentThumbnailEpg stays null unless a successful thumbnail resource
        // is found, and layout is the null view handed to the snackbar when the fragment has no
        // binding.
        CurrentThumbnailEpg currentThumbnailEpg = null;
        FrameLayout layout = null;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                AppModel appModel = (AppModel) input;
                AppsFragment fragment = (AppsFragment) target;
                // The install check picks one of three paths: launch the installed app, open its
                // store listing, or download it from the sideload URL.
                boolean installed = appModel.isInstalled(fragment.requireContext());
                String packageName = appModel.bundleId;
                if (installed) {
                    Intent launchIntent = fragment.requireContext().getPackageManager().getLaunchIntentForPackage(packageName);
                    // An installed package can still have no launch activity, in which case a
                    // snackbar reports that it cannot be opened and nothing is started.
                    if (launchIntent != null) {
                        fragment.startActivity(launchIntent);
                    } else {
                        MediaHolder binding = fragment.binding;
                        UiExtensionsKt.showFragmentSnackbar(fragment, binding != null ? (FrameLayout) binding.target : layout,
                                fragment.getString(R.string.app_cannot_open), R.drawable.ic_check_green, Boolean.FALSE);
                    }
                } else if (!kotlin.text.StringsKt.isBlank(appModel.playStoreUrl)) {
                    // The store link is built from the bundle id; playStoreUrl itself is only
                    // checked for being non-blank.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=".concat(packageName)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No store app handles the market link, so the store web page is opened instead.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.startActivity(intent);
                    }
                } else {
                    // With no store URL, the app is fetched through the view model's download
                    // using the sideload URL and the title.
                    AppVmHolder.obtainViewModel().downloadApp(appModel.sideloadUrl, appModel.title);
                }
                return unit;
            }
            case 2:
                ((EpgFragment) target).resumePlayback();
                return unit;
            case 3: {
                PlayerActivity activity = (PlayerActivity) target;
                // Back press: ordinal 0 leaves the player, ordinal 6 ends frame forwarding.
                int ordinal = AppVmHolder.obtainViewModel().getState().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 6) {
                        EpgFragment fragment = activity.epgFragment;
                        if (fragment != null) {
                            fragment.hide();
                        }
                        // Any other state closes an open EPG panel and returns the player to plain
                        // playback.
                        AppVmHolder.obtainViewModel().setPlayerState(PlayerState.PLAYING);
                    } else {
                        activity.getFrameForwardingController().resetOverlays();
                        AppVmHolder.obtainViewModel().setPlayerState(PlayerState.CHANNEL_CONTROL_PANEL_ACTIVE);
                    }
                } else {
                    // On leaving, the TV-exit flag is reset before the activity finishes and the
                    // selected channel is cleared after it.
                    AppVmHolder.obtainViewModel().setShouldTVExit(false);
                    activity.finish();
                    AppVmHolder.obtainViewModel().setSelectedChannel(null);
                }
                return unit;
            }
            case 4: {
                // The time-shift event's seconds are handed to the player fragment unchanged.
                PlaybackControlPanelView.TimeShift it = (PlaybackControlPanelView.TimeShift) input;
                ((PlayerFragment) target).applyTimeShift(it.getSeconds());
                return unit;
            }
            case 5: {
                // Input pairs a position percentage with a flag; when the flag is false nothing
                // happens.
                Pair pair = (Pair) input;
                int intValue = ((Number) pair.getFirst()).intValue();
                if ((Boolean) pair.getSecond()) {
                    Object value = AppVmHolder.obtainViewModel().getCurrentThumbnailEPG().getValue();
                    Resource.Success success;
                    // Only a successful thumbnail resource carries an EPG item; any other state
                    // leaves the preview untouched.
                    if (value instanceof Resource.Success) {
                        success = (Resource.Success) value;
                    } else {
                        success = null;
                    }
                    if (success != null) {
                        currentThumbnailEpg = (CurrentThumbnailEpg) success.getData();
                    }
                    if (currentThumbnailEpg != null) {
                        EpgItem epgItem = currentThumbnailEpg.epgItem;
                        long timeInMillis = epgItem.startTimeCalendar.getTimeInMillis();
                        float duration = epgItem.endTimeCalendar.getTimeInMillis() - timeInMillis;
                        float percent = intValue;
                        // Position inside the programme, kept at least 30 seconds behind now.
                        double min = Math.min(duration * percent / 100 + (double) timeInMillis, new Date().getTime() - 30000.0);
                        // Example: programme 10:00 to 11:00 at percent 50 gives 10:30; at 10:45
                        // that is the minimum, so shiftedSeconds is 900, but at 10:20 the cap
                        // 10:19:30 wins and shiftedSeconds is 30.
                        long shiftedSeconds = (long) ((new Date().getTime() - min) / 1000);
                        // The shift is stored in the view model and also moves the bitmap
                        // controller directly, narrowed to int.
                        AppVmHolder.obtainViewModel().setThumbnailShiftedSeconds(shiftedSeconds);
                        FrameForwardingController frameForwardingController = (FrameForwardingController) target;
                        frameForwardingController.getBitmapController().onDirectMove((int) shiftedSeconds);
                        // The thumbnail EPG is replaced with the same item, the requested percent
                        // and the clamped absolute time, so observers see the new position.
                        AppVmHolder.obtainViewModel().manualUpdateThumbnailEPG(new CurrentThumbnailEpg(epgItem, percent, (long) min));
                        PlayerFragment fragment = frameForwardingController.fragment;
                        if (fragment != null) {
                            PlayerBinding binding = fragment.binding;
                            // The preview is made visible only when the controller is attached to
                            // a player fragment.
                            View thumbnailView = binding.thumbnailView;
                            if (thumbnailView != null) {
                                thumbnailView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return unit;
            }
            default: {
                Response response = (Response) input;
                // The raw OkHttp response supplies both the success flag and the HTTP status
                // message used in the error results.
                okhttp3.Response status = response.raw();
                boolean successful = status.isSuccessful();
                String message = status.message();
                Resource resource;
                if (successful) {
                    Language language = ((RepoImplV3) target).getPrefs().getLanguage();
                    // Without a stored language the model is built with code 0.
                    int modelId = language != null ? language.getCode() : 0;
                    Object body = response.body();
                    try {
                        DtoObject dtoObject;
                        // The DTO data is serialised back to JSON only to look for an error key; a
                        // null body or null data serialises to the text null, which the JSONObject
                        // constructor rejects, so such responses end in the catch.
                        JSONObject errorJson = new JSONObject(new Gson()
                                .toJson((dtoObject = (DtoObject) body) != null ? (Dto) dtoObject.getData() : null));
                        DtoObject wrapper = (DtoObject) body;
                        Dto data;
                        Object model;
                        if (wrapper != null && (data = (Dto) wrapper.getData()) != null) {
                            model = data.toModel(modelId);
                        } else {
                            model = null;
                        }
                        // Status is already successful in this branch, so only the error key
                        // decides between Success and Error.
                        if (status.isSuccessful() && !errorJson.has("error")) {
                            resource = new Resource.Success(model);
                        } else {
                            boolean hasError = errorJson.has("error");
                            // Known error codes map to their own message resources; any
                            // unrecognised code keeps the generic message.
                            int messageRes = R.string.error_something_went_wrong;
                            if (hasError) {
                                String string = errorJson.getString("error");
                                if (string != null) {
                                    switch (string) {
                                        case "OPERATOR_OUT_OF_BALANCE":
                                            messageRes = R.string.OPERATOR_OUT_OF_BALANCE;
                                            break;
                                        case "DEVICE_INACTIVE":
                                            messageRes = R.string.DEVICE_INACTIVE;
                                            break;
                                        case "SUBSCRIBER_INACTIVE":
                                            messageRes = R.string.SUBSCRIBER_INACTIVE;
                                            break;
                                        case "OPERATOR_INACTIVE":
                                            messageRes = R.string.OPERATOR_INACTIVE;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // The error keeps the HTTP message and carries the chosen resource id,
                            // e.g. DEVICE_INACTIVE yields R.string.DEVICE_INACTIVE.
                            resource = new Resource.Error(null, message, new ErrorData(null, null), Integer.valueOf(messageRes));
                        }
                    } catch (Exception e) {
                        // Any failure during parsing or toModel gives an empty message with the
                        // same empty error as a failed status.
                        resource = new Resource.Error(null, "", null, null);
                    }
                } else {
                    // A failed HTTP status skips parsing entirely and reports only the status
                    // message.
                    resource = new Resource.Error(null, message, null, null);
                }
                return resource;
            }
        }
    }
}
