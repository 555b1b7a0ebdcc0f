package listeners;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ge.tvg.presentation.ui.components.SettingsItemView;

import kotlin.jvm.functions.Function0;

/**
 * Click listener of a settings row. Index 0 is a click on the row: it runs the row's option
 * action, or in switch mode flips the switch. Index 1 is a click on the switch itself.
 */
public final class OptionClickListener implements View.OnClickListener {
    private final SettingsItemView item;

    private final int index;

    public OptionClickListener(SettingsItemView item, int index) {
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            Function0<?> optionClick = item.getOnOptionClick();
            if (optionClick != null) {
                optionClick.invoke();
            } else {
                ((SwitchMaterial) item.getBinding().secondaryTintIds).performClick();
            }
        } else {
            item.getOnSwitchClick().invoke();
            item.getOnToggleChange().invoke();
        }
    }
}
