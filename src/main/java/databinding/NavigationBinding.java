package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import binding.RootViewProvider;

import ge.tvg.presentation.ui.components.NavBarItemView;
import ge.tvg.presentation.ui.components.NotificationDialogView;
import ge.tvg.presentation.ui.components.NotificationDialogViewMobile;

/**
 * Holds every child view of the navigation layout, fixed at construction. No argument is checked,
 * so a null passed in is stored and returned from its field. A rebuilt layout needs a new binding.
 */
public final class NavigationBinding implements RootViewProvider {
    public final ConstraintLayout rootView;

    public final ImageView actionButton;

    public final NavBarItemView profileItem;

    public final TextView subtitleText;

    public final View contentFrame;

    public final NavBarItemView walletItem;

    public final FrameLayout dialogFrame;

    public final LinearLayout bottomBar;

    public final ProgressBar loader;

    public final ImageView avatarImage;

    public final NavBarItemView menuItem;

    public final View overlay;

    public final NotificationDialogView notificationDialog;

    public final NavBarItemView homeItem;

    public final View scrim;

    public final FrameLayout popupFrame;

    public final NavBarItemView searchItem;

    public final AppCompatButton notificationBadge;

    public final View separator;

    public final NavBarItemView settingsItem;

    public final TextView titleText;

    public final TextView badgeText;

    public final TextClock clock;

    public final TextView label;

    public final TextView balanceText;

    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final NavBarItemView helpItem;

    public final ImageView badgeIcon;

    public final TextView userNameText;

    /**
     * contentFrame, overlay, scrim and separator are typed as plain View, so only View methods are
     * available on them without a cast. Adding a view means adding a parameter, a field and an
     * assignment together.
     */
    public NavigationBinding(ConstraintLayout rootView, ImageView actionButton,
            NavBarItemView profileItem, TextView subtitleText,
            View contentFrame, NavBarItemView walletItem,
            FrameLayout dialogFrame, LinearLayout bottomBar, ProgressBar loader,
            ImageView avatarImage, NavBarItemView menuItem,
            View overlay, NotificationDialogView notificationDialog,
            NotificationDialogViewMobile notificationDialogMobile, NavBarItemView homeItem,
            View scrim, FrameLayout popupFrame,
            NavBarItemView searchItem, AppCompatButton notificationBadge,
            View separator, NavBarItemView settingsItem,
            TextView titleText, TextView badgeText, TextClock clock,
            TextView label, TextView balanceText,
            Guideline guidelineLeft, Guideline guidelineRight, NavBarItemView helpItem,
            ImageView badgeIcon, TextView userNameText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.profileItem = profileItem;
        this.subtitleText = subtitleText;
        this.contentFrame = contentFrame;
        this.walletItem = walletItem;
        this.dialogFrame = dialogFrame;
        this.bottomBar = bottomBar;
        this.loader = loader;
        this.avatarImage = avatarImage;
        this.menuItem = menuItem;
        this.overlay = overlay;
        this.notificationDialog = notificationDialog;
        this.homeItem = homeItem;
        this.scrim = scrim;
        this.popupFrame = popupFrame;
        this.searchItem = searchItem;
        this.notificationBadge = notificationBadge;
        this.separator = separator;
        this.settingsItem = settingsItem;
        this.titleText = titleText;
        this.badgeText = badgeText;
        this.clock = clock;
        this.label = label;
        this.balanceText = balanceText;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.helpItem = helpItem;
        this.badgeIcon = badgeIcon;
        this.userNameText = userNameText;
    }

    @Override
    public final View getRoot() {
        // Returns the same ConstraintLayout held in rootView.
        return rootView;
    }
}
