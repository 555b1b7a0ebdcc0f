/*
 * Restyles an element when focus enters or leaves it, with kind picking how target is cast and
 * which backgrounds, colors, text sizes or callbacks apply. Most branches swap between a focused
 * and an unfocused resource and color text through AppUtils.getThemeColor with the focus flag.
 * Kind 7 instead hands the flag to the activity. Some branches style the view v that changed focus
 * and others style target, so the two need not be the same view.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ge.tvg.presentation.ui.components.SettingsItemView;
import ge.tvg.presentation.ui.components.channel_info.ChannelInfoView;
import ge.tvg.presentation.ui.components.channel_info.PlaybackControlPanelView;
import ge.tvg.presentation.ui.player.VideoPlayerActivity;
import holders.LabelItemHolder;
import holders.ScrollingItemHolder;
import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import ge.tvg.R;

/**
 * Kind selects the target type; any unlisted kind expects a ScrollingItemHolder. Kinds 0 and 1
 * were the text field's own icon delegates, which the library handles.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Shared across branches: button_text_selected is the focused color, button_background the
        // unfocused button and list_item_focused the focused row. The default branch overwrites
        // itemBackground when focus leaves.
        int focusedColor = R.color.button_text_selected;
        int unfocusedButtonBackground = R.drawable.button_background;
        int itemBackground = R.drawable.list_item_focused;
        Object target = this.target;
        switch (kind) {
            // The focus effect starts only on gain. The item's onFocusChange callback runs on both
            // gain and loss, after the background and switch thumb tint are set.
            case 2: {
                SettingsItemView itemView = (SettingsItemView) target;
                int background;
                if (hasFocus) {
                    itemView.getFocusEffect().start();
                    background = R.drawable.settings_item_focused;
                } else {
                    background = R.drawable.settings_item_default;
                }

                v.setBackgroundResource(background);
                int thumbColor = !hasFocus ? R.color.switch_thumb_default : focusedColor;
                SwitchMaterial switchView = (SwitchMaterial) itemView.getBinding().secondaryTintIds;
                switchView.setThumbTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), thumbColor)));
                itemView.getOnFocusChange().invoke();
                break;
            }
            case 3: {
                // Clears the container to transparent when focus leaves.
                int channelBackground = !hasFocus ? android.R.color.transparent : itemBackground;
                ((ChannelInfoView) target).binding.container.setBackgroundResource(channelBackground);
                break;
            }
            case 4: {
                // Styles v, then tints the background of the view in binding.m with the theme
                // color for the same state. That background must not be null.
                v.setBackgroundResource(hasFocus ? R.drawable.button_background_focused : unfocusedButtonBackground);
                Drawable background = ((View) ((PlaybackControlPanelView) target).binding.m).getBackground();
                Context context = v.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                background.setTint(AppUtils.getThemeColor(context, hasFocus));
                break;
            }
            case 5: {
                LabelItemHolder holder = (LabelItemHolder) target;
                // On gain the label switches to the selected color and grows from 18sp to 20sp;
                // loss restores both.
                if (hasFocus) {
                    holder.label.setTextColor(holder.root.getContext().getColor(R.color.button_text_selected));
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                } else {
                    holder.label.setTextColor(holder.root.getContext().getColor(R.color.row_text));
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                }
                break;
            }
            case 6: {
                // Unlike kinds 4 and 8, this kind styles target rather than v.
                int background = hasFocus ? R.drawable.button_background_focused : unfocusedButtonBackground;
                TextView textView = (TextView) target;
                textView.setBackgroundResource(background);
                Context context = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                textView.setTextColor(AppUtils.getThemeColor(context, hasFocus));
                break;
            }
            case 7:
                ((VideoPlayerActivity) target).onControlFocusChanged(hasFocus);
                break;
            case 8: // the settings screen's Save button, styled as the other buttons
                // v is cast to TextView, so this kind must be set on a text view.
                v.setBackgroundResource(hasFocus ? R.drawable.button_background_focused : unfocusedButtonBackground);
                ((TextView) v).setTextColor(AppUtils.getThemeColor(v.getContext(), hasFocus));
                break;
            default: {
                ScrollingItemHolder info = (ScrollingItemHolder) target;
                // On gain the scroll container returns to 0,0, so a row scrolled earlier shows
                // from its start, and the title keeps list_item_focused. On loss only the
                // background switches to list_item_default.
                if (hasFocus) {
                    info.scrollContainer.scrollTo(0, 0);
                } else {
                    itemBackground = R.drawable.list_item_default;
                }

                info.title.setBackgroundResource(itemBackground);

                Context itemContext = v.getContext();
                Intrinsics.checkNotNullExpressionValue(itemContext, "getContext(...)");
                int textColor = AppUtils.getThemeColor(itemContext, hasFocus);
                info.title.setTextColor(textColor);
            }
        }
    }
}
