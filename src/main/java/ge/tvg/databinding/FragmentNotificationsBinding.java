/*
 * Holds the inbox layout's root FrameLayout with its message list, empty-inbox text and animation,
 * built either by inflating the layout or by binding an already inflated view. Both inflate
 * overloads end in bind, which looks up each child by id and throws before the constructor runs,
 * so a binding made by bind never holds a null view.
 */
package ge.tvg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import binding.RootViewProvider;
import com.airbnb.lottie.LottieAnimationView;
import ge.tvg.R;

/**
 * Binding of R.layout.fragment_notifications, the inbox.
 */
public final class FragmentNotificationsBinding implements RootViewProvider {
    public final FrameLayout root;
    public final RecyclerView rvMessages;
    public final TextView tvEmptyInbox;
    public final LottieAnimationView lavEmptyInbox;

    public FragmentNotificationsBinding(FrameLayout root, RecyclerView rvMessages, TextView tvEmptyInbox, LottieAnimationView lavEmptyInbox) {
        this.root = root;
        this.rvMessages = rvMessages;
        this.tvEmptyInbox = tvEmptyInbox;
        this.lavEmptyInbox = lavEmptyInbox;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static FragmentNotificationsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater with attach set to false so the root gets layout params of the
     * parent's type, then adds it by hand only when attachToParent asks. The one-argument overload
     * passes a null parent and false.
     */
    public static FragmentNotificationsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static FragmentNotificationsBinding bind(View view) {
        RecyclerView rvMessages = view.findViewById(R.id.rvMessages);
        if (rvMessages == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.rvMessages));
        }
        TextView tvEmptyInbox = view.findViewById(R.id.tvEmptyInbox);
        if (tvEmptyInbox == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvEmptyInbox));
        }
        LottieAnimationView lavEmptyInbox = view.findViewById(R.id.lavEmptyInbox);
        if (lavEmptyInbox == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.lavEmptyInbox));
        }
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException here, after every child lookup has passed.
        return new FragmentNotificationsBinding((FrameLayout) view, rvMessages, tvEmptyInbox, lavEmptyInbox);
    }
}
