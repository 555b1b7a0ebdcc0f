/*
 * Holds the news screen's views: a news list and an instruction list, each inside its own section
 * with a count label, plus the content and empty containers and an animation. inflate builds the
 * view tree from the layout and hands it to bind. bind looks up the nine children in declared
 * order and throws on the first one absent, so a binding made by bind never holds a null view.
 * Callers then read the public fields directly; the class keeps no other state.
 */
package ge.tvg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import binding.RootViewProvider;
import com.airbnb.lottie.LottieAnimationView;
import ge.tvg.R;

/**
 * Binding of R.layout.news_fragment, the news and instruction rows.
 */
public final class NewsFragmentBinding implements RootViewProvider {
    /**
     * The inflated view itself, cast in bind; getRoot returns it for the fragment to display.
     */
    public final FrameLayout root;
    public final RecyclerView newsRecycler;
    public final RecyclerView instrRecycler;
    public final LinearLayout llNewsSection;
    public final LinearLayout llInstrSection;
    public final TextView newsCount;
    public final TextView instrCount;
    public final LinearLayout llEmpty;
    public final LinearLayout llContent;
    public final LottieAnimationView lottieView;

    public NewsFragmentBinding(FrameLayout root, RecyclerView newsRecycler, RecyclerView instrRecycler, LinearLayout llNewsSection, LinearLayout llInstrSection, TextView newsCount, TextView instrCount, LinearLayout llEmpty, LinearLayout llContent, LottieAnimationView lottieView) {
        this.root = root;
        this.newsRecycler = newsRecycler;
        this.instrRecycler = instrRecycler;
        this.llNewsSection = llNewsSection;
        this.llInstrSection = llInstrSection;
        this.newsCount = newsCount;
        this.instrCount = instrCount;
        this.llEmpty = llEmpty;
        this.llContent = llContent;
        this.lottieView = lottieView;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets default layout params and stays detached until a
     * caller adds it.
     */
    public static NewsFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is never attached during inflation; attachToParent only decides whether
     * parent.addView runs afterwards, while a given parent still supplies the layout params. A
     * true flag needs a non-null parent.
     */
    public static NewsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.news_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Throws NullPointerException naming the first view the layout lacks.
     */
    public static NewsFragmentBinding bind(View view) {
        RecyclerView newsRecycler = view.findViewById(R.id.newsRecycler);
        if (newsRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.newsRecycler));
        }
        RecyclerView instrRecycler = view.findViewById(R.id.instrRecycler);
        if (instrRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.instrRecycler));
        }
        LinearLayout llNewsSection = view.findViewById(R.id.llNewsSection);
        if (llNewsSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llNewsSection));
        }
        LinearLayout llInstrSection = view.findViewById(R.id.llInstrSection);
        if (llInstrSection == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llInstrSection));
        }
        TextView newsCount = view.findViewById(R.id.newsCount);
        if (newsCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.newsCount));
        }
        TextView instrCount = view.findViewById(R.id.instrCount);
        if (instrCount == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.instrCount));
        }
        LinearLayout llEmpty = view.findViewById(R.id.llEmpty);
        if (llEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llEmpty));
        }
        LinearLayout llContent = view.findViewById(R.id.llContent);
        if (llContent == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.llContent));
        }
        LottieAnimationView lottieView = view.findViewById(R.id.lottieView);
        if (lottieView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.lottieView));
        }
        // Only the root is cast; it must be a FrameLayout or this line throws ClassCastException
        // after every lookup has passed.
        return new NewsFragmentBinding((FrameLayout) view, newsRecycler, instrRecycler, llNewsSection, llInstrSection, newsCount, instrCount, llEmpty, llContent, lottieView);
    }
}
