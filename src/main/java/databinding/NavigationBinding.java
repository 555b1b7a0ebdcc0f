/*
 * Holds typed references to the views of a navigation screen: header texts, clock and icons, a set
 * of NavBarItemView entries, two FrameLayout page containers, loading and error views, and two
 * notification dialog variants. The constructor stores the views it is handed. It then looks up
 * the two error text views itself under rootView, so those two fields are null when rootView lacks
 * their ids. getRoot returns the ConstraintLayout passed first.
 */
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

import ge.tvg.R;
import ge.tvg.presentation.ui.components.NavBarItemView;
import ge.tvg.presentation.ui.components.NotificationDialogView;
import ge.tvg.presentation.ui.components.NotificationDialogViewMobile;

public final class NavigationBinding implements RootViewProvider {
    /**
     * Returned by getRoot, and searched by the constructor for the error text views.
     */
    public final ConstraintLayout rootView;

    public final ImageView headerLogo;

    public final NavBarItemView navApps;

    public final TextView infoText;

    public final View flOverlay;

    public final NavBarItemView navHome;

    public final FrameLayout homePage;

    public final LinearLayout loadErrorLayout;

    public final ProgressBar loader;

    public final ImageView menuIv;

    public final NavBarItemView navNews;

    public final View newsRedDot;

    public final NotificationDialogView notificationDialog;

    public final NavBarItemView navNotifications;

    public final View notificationsRedDot;

    public final FrameLayout otherPage;

    public final NavBarItemView navProfile;

    public final AppCompatButton btnRetry;

    public final View separatorLine;

    public final NavBarItemView navSettings;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * TextClock refreshes its own displayed time, so nothing here has to update it.
     */
    public final TextClock headerTime;

    public final TextView tvLidNumber;

    public final TextView tvDate;

    /**
     * Guidelines draw nothing; they only give the ConstraintLayout anchor lines for constraints.
     */
    public final Guideline guidelineStart;

    public final Guideline guidelineEnd;

    public final NavBarItemView navWeather;

    public final ImageView headerIcon;

    public final TextView headerText;

    /**
     * Passed fourteenth, right after notificationDialog, although it is declared last among the
     * passed views; callers must follow the parameter order, not the field order.
     */
    public final NotificationDialogViewMobile notificationDialogMobile;

    /**
     * Not a constructor argument; filled by a lookup in the constructor.
     */
    public final TextView tvErrorDeviceId;

    public final TextView tvErrorMessage;

    /**
     * flOverlay, newsRedDot, notificationsRedDot and separatorLine are typed as plain View, so only View methods are
     * available on them without a cast. Adding a view means adding a parameter, a field and an
     * assignment together.
     */
    public NavigationBinding(ConstraintLayout rootView, ImageView headerLogo,
            NavBarItemView navApps, TextView infoText,
            View flOverlay, NavBarItemView navHome,
            FrameLayout homePage, LinearLayout loadErrorLayout, ProgressBar loader,
            ImageView menuIv, NavBarItemView navNews,
            View newsRedDot, NotificationDialogView notificationDialog,
            NotificationDialogViewMobile notificationDialogMobile, NavBarItemView navNotifications,
            View notificationsRedDot, FrameLayout otherPage,
            NavBarItemView navProfile, AppCompatButton btnRetry,
            View separatorLine, NavBarItemView navSettings,
            TextView titleText, TextView subtitleText, TextClock headerTime,
            TextView tvLidNumber, TextView tvDate,
            Guideline guidelineStart, Guideline guidelineEnd, NavBarItemView navWeather,
            ImageView headerIcon, TextView headerText) {
        this.rootView = rootView;
        this.headerLogo = headerLogo;
        this.navApps = navApps;
        this.infoText = infoText;
        this.flOverlay = flOverlay;
        this.navHome = navHome;
        this.homePage = homePage;
        this.loadErrorLayout = loadErrorLayout;
        this.loader = loader;
        this.menuIv = menuIv;
        this.navNews = navNews;
        this.newsRedDot = newsRedDot;
        this.notificationDialog = notificationDialog;
        this.navNotifications = navNotifications;
        this.notificationsRedDot = notificationsRedDot;
        this.otherPage = otherPage;
        this.navProfile = navProfile;
        this.btnRetry = btnRetry;
        this.separatorLine = separatorLine;
        this.navSettings = navSettings;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerTime = headerTime;
        this.tvLidNumber = tvLidNumber;
        this.tvDate = tvDate;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.navWeather = navWeather;
        this.headerIcon = headerIcon;
        this.headerText = headerText;
        // Assigned out of parameter order, which has no effect because each assignment is
        // independent.
        this.notificationDialogMobile = notificationDialogMobile;
        // The error texts are checked by the caller but not passed; they are looked up here.
        this.tvErrorDeviceId = rootView.findViewById(R.id.tvErrorDeviceId);
        // findViewById searches rootView and its descendants, and its generic result is cast to
        // TextView on assignment, so a view of another class under this id would throw
        // ClassCastException.
        this.tvErrorMessage = rootView.findViewById(R.id.tvErrorMessage);
    }

    @Override
    public final View getRoot() {
        // The same ConstraintLayout the constructor received.
        return rootView;
    }
}
