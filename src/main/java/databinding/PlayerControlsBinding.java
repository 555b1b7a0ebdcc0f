/*
 * Serves five roles, picked by constructor and recorded in layoutKind: three player-control
 * layouts (kinds 0 to 2), a table of drawable id arrays read by getIconTint (kind 3), and a
 * tracker over a Timeline.Period (kind 4). As a tracker, commandList holds a queue of period ids
 * and three fields hold single period ids. updateAvailableCommands uses them to rebuild resultMap
 * through addTimeline. Static helpers build tints, progress layers and colour filters, and they
 * find the queued period that matches the player.
 */
package databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import app.util.AppUtils;

import binding.RootViewProvider;

import androidx.core.graphics.ColorUtils;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;


import androidx.appcompat.content.res.AppCompatResources;

import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.common.util.Util;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ThemeUtils;

public final class PlayerControlsBinding implements RootViewProvider {
    // 0 to 2 mark a view layout, 3 the tint id tables, 4 the period tracking state
    public final int layoutKind;
    /**
     * A layout root in kinds 0 to 2, an int array in kind 3 and the Timeline.Period in kind 4;
     * each reader casts it to what that kind stored.
     */
    public final Object root;
    /**
     * A TextView in the layouts, an int[] of drawable ids in kind 3 and an ImmutableList of period
     * ids in kind 4; getIconTint and updateAvailableCommands cast it to the type they need.
     */
    public Object commandList;
    /**
     * In kind 4 the map from period id to Timeline. Each updateAvailableCommands call replaces it,
     * and addTimeline reads it as the fallback for periods absent from a new timeline.
     */
    public Object resultMap;
    /**
     * In kind 4 the last period id considered; it is added unless the queue or the other two ids
     * already cover it.
     */
    public Object fallbackItem;
    /**
     * In kind 3 an id array that getIconTint maps to one colour list, as it maps secondaryTintIds
     * to another. In kind 4 the first single period id tried when the queue is empty, with
     * secondaryTintIds the second.
     */
    public Object primaryTintIds;
    public Object secondaryTintIds;

    /**
     * The three layout constructors take their views in different orders, so callers must follow
     * each signature rather than the field order. Two of them start with a ConstraintLayout, so
     * passing null for every view makes the call ambiguous at compile time.
     */
    public PlayerControlsBinding(ConstraintLayout root, View fallbackItem, View primaryTintIds, SwitchMaterial secondaryTintIds, TextView commandList, TextView resultMap) {
        this.layoutKind = 2;
        this.root = root;
        this.fallbackItem = fallbackItem;
        this.primaryTintIds = primaryTintIds;
        this.secondaryTintIds = secondaryTintIds;
        this.commandList = commandList;
        this.resultMap = resultMap;
    }

    public PlayerControlsBinding(FrameLayout root, ImageButton primaryTintIds, CardView secondaryTintIds, TextView commandList, TextView resultMap, TextView fallbackItem) {
        this.layoutKind = 1;
        this.root = root;
        this.primaryTintIds = primaryTintIds;
        this.secondaryTintIds = secondaryTintIds;
        this.commandList = commandList;
        this.resultMap = resultMap;
        this.fallbackItem = fallbackItem;
    }

    public PlayerControlsBinding(ConstraintLayout root, TextView commandList, ProgressBar primaryTintIds, TextView resultMap, TextView fallbackItem, LinearProgressIndicator secondaryTintIds) {
        this.layoutKind = 0;
        this.root = root;
        this.commandList = commandList;
        this.primaryTintIds = primaryTintIds;
        this.resultMap = resultMap;
        this.fallbackItem = fallbackItem;
        this.secondaryTintIds = secondaryTintIds;
    }

    public PlayerControlsBinding() {
        this.layoutKind = 3;
        this.root = new int[]{2131231110, 2131231108, 2131231034};
        this.commandList = new int[]{2131231058, 2131231093, 2131231065, 2131231060, 2131231061, 2131231064, 2131231063};
        this.resultMap = new int[]{2131231107, 2131231109, 2131231051, 2131231103, 2131231104, 2131231105, 2131231106};
        this.fallbackItem = new int[]{2131231083, 2131231049, 2131231082};
        this.primaryTintIds = new int[]{2131231101, 2131231111};
        this.secondaryTintIds = new int[]{2131231037, 2131231043, 2131231038, 2131231044};
    }

    public PlayerControlsBinding(Timeline.Period root) {
        this.layoutKind = 4;
        this.root = root;
        // Starts with an empty queue and map. The three MediaSource.MediaPeriodId fields stay null until assigned
        // from outside, and addTimeline ignores null ids.
        this.commandList = ImmutableList.of();
        this.resultMap = ImmutableMap.of();
    }

    /**
     * A linear scan that returns on the first hit. An empty array gives false and a null array
     * throws NullPointerException. For example, ids {5, 7} with id 7 return true on the second
     * comparison.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList picks the first matching entry, so the order is disabled, pressed, focused,
     * then the empty set as the default. Pressed and focused both get the theme highlight
     * composited over baseColor.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int highlightColor = ThemeUtils.getThemeAttrColor(context, 2130968859);
        int disabledColor = ThemeUtils.getDisabledThemeAttrColor(context, 2130968856);
        return new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused}, new int[0]}, new int[]{disabledColor, ColorUtils.compositeColors(highlightColor, baseColor), ColorUtils.compositeColors(highlightColor, baseColor), baseColor});
    }

    /**
     * Works out the current period uid, which is null on an empty timeline, and, during content,
     * the next ad group after the current position. It returns the first queue entry that
     * matchesPeriod accepts, or null when nothing matches.
     */
    public static MediaSource.MediaPeriodId findCurrentPeriodId(Player player, ImmutableList periodQueue, MediaSource.MediaPeriodId playingPeriodId, Timeline.Period windowBuilder) {
        // Any Player that is not a Player throws ClassCastException
        // here.
        Player defaultPlayerController = player;
        Timeline timeline = defaultPlayerController.getCurrentTimeline();
        int periodIndex = defaultPlayerController.getCurrentPeriodIndex();
        Object periodUid;
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.getUidOfPeriod(periodIndex);
        }
        int nextAdGroupIndex;
        if (!defaultPlayerController.isPlayingAd() && !timeline.isEmpty()) {
            // getPeriod fills windowBuilder before getPositionInWindowUs reads it, so the
            // subtraction gives the position inside this period. For example, content at 10 000 ms
            // is 10 000 000 µs; with the period offset by 2 000 000 µs, the lookup uses 8 000 000
            // µs.
            nextAdGroupIndex = timeline.getPeriod(periodIndex, windowBuilder).getAdGroupIndexAfterPositionUs(Util.msToUs(defaultPlayerController.getContentPosition()) - windowBuilder.getPositionInWindowUs());
        } else {
            nextAdGroupIndex = -1;
        }
        for (int index = 0; index < periodQueue.size(); index++) {
            MediaSource.MediaPeriodId candidate = (MediaSource.MediaPeriodId) periodQueue.get(index);
            if (matchesPeriod(candidate, periodUid, defaultPlayerController.isPlayingAd(), defaultPlayerController.getCurrentAdGroupIndex(), defaultPlayerController.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
                return candidate;
            }
        }
        // playingPeriodId is tried only when the queue is empty; a non-empty queue with no match
        // returns null.
        if (periodQueue.isEmpty() && playingPeriodId != null && matchesPeriod(playingPeriodId, periodUid, defaultPlayerController.isPlayingAd(), defaultPlayerController.getCurrentAdGroupIndex(), defaultPlayerController.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
            return playingPeriodId;
        }
        return null;
    }

    /**
     * During an ad, the id must name the same ad group and ad index. During content, it must not
     * be an ad id (adGroupIndex -1) and must expect the same next ad group. With next ad group 2,
     * an id with nextAdGroupIndex 2 matches and one with 1 does not.
     */
    public static boolean matchesPeriod(MediaSource.MediaPeriodId periodId, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInGroup, int nextAdGroupIndex) {
        // equals is called on the id's own uid, so a null periodUid from an empty timeline matches
        // no id whose uid is set.
        if (!periodId.periodUid.equals(periodUid)) {
            return false;
        }
        if (isPlayingAd) {
            return periodId.adGroupIndex == adGroupIndex && periodId.adIndexInAdGroup == adIndexInGroup;
        }
        return periodId.adGroupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex;
    }

    /**
     * Builds a three-layer drawable (background, secondary progress, progress) tagged with the ids
     * ProgressBar looks up. Each source is used directly only when it is already a bitmap exactly
     * sizeResource pixels square. Otherwise it is drawn into a new ARGB_8888 bitmap of that size.
     */
    public static LayerDrawable createProgressLayers(AppCompatDrawableManager drawableProvider, Context context, int sizeResource) {
        BitmapDrawable backgroundLayer;
        BitmapDrawable progressLayer;
        BitmapDrawable secondaryLayer;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(sizeResource);
        Drawable baseDrawable = drawableProvider.getDrawable(context, 2131231097);
        Drawable secondaryDrawable = drawableProvider.getDrawable(context, 2131231098);
        if ((baseDrawable instanceof BitmapDrawable) && baseDrawable.getIntrinsicWidth() == dimensionPixelSize && baseDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            backgroundLayer = (BitmapDrawable) baseDrawable;
            // A separate BitmapDrawable over the same bitmap, so the repeat tiling set below
            // affects only the progress layer.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            baseDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            baseDrawable.draw(canvas);
            backgroundLayer = new BitmapDrawable(createBitmap);
            progressLayer = new BitmapDrawable(createBitmap);
        }
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        if ((secondaryDrawable instanceof BitmapDrawable) && secondaryDrawable.getIntrinsicWidth() == dimensionPixelSize && secondaryDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryLayer = (BitmapDrawable) secondaryDrawable;
        } else {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(canvas2);
            secondaryLayer = new BitmapDrawable(createBitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void applyColorFilter(int color, Drawable drawable) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        int[] states = drawable.getState();
        // mutate() gives this drawable its own state first, so other drawables from the same
        // resource keep their look; SRC_IN keeps the drawable's alpha and replaces its colour.
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * Puts periodId with the new timeline when that timeline still contains the period. Otherwise
     * it keeps the timeline stored in the previous resultMap, and leaves the id out when there is
     * none. A null id adds nothing.
     */
    public void addTimeline(ImmutableMap.Builder listBuilder, MediaSource.MediaPeriodId periodId, Timeline timeline) {
        if (periodId == null) {
            return;
        }
        if (timeline.getIndexOfPeriod(periodId.periodUid) != -1) {
            listBuilder.put(periodId, timeline);
            return;
        }
        Timeline storedTimeline = (Timeline) ((ImmutableMap) this.resultMap).get(periodId);
        if (storedTimeline != null) {
            listBuilder.put(periodId, storedTimeline);
        }
    }

    @Override
    public View getRoot() {
        // Kinds 0 and 1 cast root to their own layout type; every other kind takes the
        // ConstraintLayout cast that fits kind 2.
        switch (this.layoutKind) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (FrameLayout) this.root;
            default:
                return (ConstraintLayout) this.root;
        }
    }

    /**
     * Checks single drawable ids first, so an id matched here never reaches the arrays. It then
     * checks the kind-3 arrays with containsId and returns null for an id with no tint. The array
     * checks cast fields to int[], so calls that reach them need a kind-3 instance.
     */
    public ColorStateList getIconTint(Context context, int iconResource) {
        if (iconResource == 2131231054) {
            return AppCompatResources.getColorStateList(context, 2131099669);
        }
        if (iconResource == 2131231100) {
            return AppCompatResources.getColorStateList(context, 2131099672);
        }
        if (iconResource == 2131231099) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList themeColors = ThemeUtils.getThemeAttrColorStateList(context, 2130968910);
            // A stateful themed list supplies its own first-state colour and its default.
            // Otherwise the first entry is the attribute's disabled colour and the last is its
            // plain colour. The middle entry comes from a second attribute either way.
            if (themeColors != null && themeColors.isStateful()) {
                colors[0] = themeColors.getColorForState(new int[]{-16842910}, 0);
                states[0] = new int[]{-16842910};
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968858);
                states[1] = new int[]{16842912};
                int defaultColor = themeColors.getDefaultColor();
                states[2] = new int[0];
                colors[2] = defaultColor;
            } else {
                states[0] = new int[]{-16842910};
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968910);
                states[1] = new int[]{16842912};
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968858);
                states[2] = new int[0];
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130968910);
            }
            return new ColorStateList(states, colors);
        }
        if (iconResource == 2131231042) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968856));
        }
        if (iconResource == 2131231036) {
            // Base 0 is fully transparent, so compositing leaves the pressed and focused entries
            // equal to the highlight colour and the default entry transparent.
            return createButtonColorStateList(context, 0);
        }
        if (iconResource == 2131231041) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968854));
        }
        if (iconResource == 2131231095 || iconResource == 2131231096) {
            return AppCompatResources.getColorStateList(context, 2131099671);
        } else if (containsId((int[]) this.commandList, iconResource)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130968860);
        } else {
            if (containsId((int[]) this.primaryTintIds, iconResource)) {
                return AppCompatResources.getColorStateList(context, 2131099668);
            }
            if (containsId((int[]) this.secondaryTintIds, iconResource)) {
                return AppCompatResources.getColorStateList(context, 2131099667);
            }
            if (iconResource == 2131231092) {
                return AppCompatResources.getColorStateList(context, 2131099670);
            }
            return null;
        }
    }

    /**
     * With an empty queue, it tries the two single ids and the fallback, skipping any that
     * equalsSafe reports equal to one already tried. With a queue, it adds every queued id, then
     * the fallback unless it is queued. buildOrThrow throws IllegalArgumentException on a repeated
     * key, so an id queued twice and found in a timeline fails.
     */
    public void updateAvailableCommands(Timeline timeline) {
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(4);
        if (((ImmutableList) this.commandList).isEmpty()) {
            addTimeline(builder, (MediaSource.MediaPeriodId) this.primaryTintIds, timeline);
            if (!AppUtils.equalsSafe((MediaSource.MediaPeriodId) this.secondaryTintIds, (MediaSource.MediaPeriodId) this.primaryTintIds)) {
                addTimeline(builder, (MediaSource.MediaPeriodId) this.secondaryTintIds, timeline);
            }
            if (!AppUtils.equalsSafe((MediaSource.MediaPeriodId) this.fallbackItem, (MediaSource.MediaPeriodId) this.primaryTintIds) && !AppUtils.equalsSafe((MediaSource.MediaPeriodId) this.fallbackItem, (MediaSource.MediaPeriodId) this.secondaryTintIds)) {
                addTimeline(builder, (MediaSource.MediaPeriodId) this.fallbackItem, timeline);
            }
        } else {
            for (int index = 0; index < ((ImmutableList) this.commandList).size(); index++) {
                addTimeline(builder, (MediaSource.MediaPeriodId) ((ImmutableList) this.commandList).get(index), timeline);
            }
            if (!((ImmutableList) this.commandList).contains((MediaSource.MediaPeriodId) this.fallbackItem)) {
                addTimeline(builder, (MediaSource.MediaPeriodId) this.fallbackItem, timeline);
            }
        }
        // Assigned only after the build, so every addTimeline call above reads the previous map.
        this.resultMap = builder.buildOrThrow();
    }
}
