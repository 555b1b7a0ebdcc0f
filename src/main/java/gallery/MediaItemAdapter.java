/*
 * Shows NewsItem entries as cards in a RecyclerView. updateItems replaces the items and the
 * read-id set, keeps the selection on the same item id when it is still present, and redraws every
 * card. onCreateViewHolder inflates a card and checks that each required view is there;
 * onBindViewHolder fills those views from the item and from adapter state. showDate chooses the
 * fallback icon and decides whether the new badge can appear. Each card's click goes to a
 * ClickDispatcher built from the adapter, the value 2 and the item.
 */
package gallery;

import app.codec.HashCombiner;
import app.list.ClickDispatcher;

import data.model.NewsItem;
import data.model.VideoItem;

import databinding.CardItemBinding;

import ge.tvg.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class MediaItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Function1 clickListener;
    /**
     * True gives the ic_news fallback icon and allows the new badge; false gives ic_instruction
     * and never shows the badge.
     */
    public final boolean showDate;
    public final ArrayList items;
    /**
     * Ids of items already read. It starts empty, so until updateItems runs every item counts as
     * unread when showDate is set.
     */
    public Set readIds;
    public final SimpleDateFormat dateFormat;
    /**
     * A card is highlighted only when hasSelection and firstBind are true and its position equals
     * selectedPosition. In this class, only updateItems changes selectedPosition.
     */
    public boolean hasSelection;
    public int selectedPosition;
    public boolean firstBind;

    public MediaItemAdapter(boolean showDate, Function1 clickListener) {
        this.showDate = showDate;
        this.clickListener = clickListener;
        items = new ArrayList<>();
        readIds = Collections.emptySet();
        firstBind = true;
        // Formats day, month and four-digit year joined by dots, in the device's default locale.
        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Fills one card from the item at itemPosition. State such as showDate, readIds and the
     * selection is read through the holder's adapter.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Assumes every element of items is a NewsItem; any other type fails the cast.
        NewsItem newsItem = (NewsItem) items.get(itemPosition);
        Objects.requireNonNull(newsItem, "item");
        CardItemBinding cardItemBinding = itemViewHolder.binding;
        cardItemBinding.detailView.setText(newsItem.title);
        MediaItemAdapter mediaItemAdapter = itemViewHolder.adapter;
        // createDate goes to Date(long), which reads it as milliseconds since the epoch.
        String format = mediaItemAdapter.dateFormat.format(new Date(newsItem.createDate));
        TextView textView = cardItemBinding.valueView;
        textView.setText(format);
        ImageView imageView = cardItemBinding.iconView;
        View view = cardItemBinding.subtitleView;
        ImageView imageView2 = (ImageView) view;
        String url = newsItem.imageUrl;
        // With an image URL the icon is hidden and the image loads into
        // subtitleView. Otherwise the drawable is cleared so a recycled card shows no earlier
        // image, and the icon is shown.
        if (url != null && !kotlin.text.StringsKt.isBlank(url)) {
            Objects.requireNonNull(imageView, "ivTypeBig");
            imageView.setVisibility(View.GONE);
            // centerCrop scales the image to fill the view and cuts off the overflow.
            Glide.with(imageView2).load(url).centerCrop().into(imageView2);
        } else {
            Glide.with(view).clear(view);
            ((ImageView) view).setImageDrawable(null);
            Objects.requireNonNull(imageView, "ivTypeBig");
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(mediaItemAdapter.showDate ? R.drawable.ic_news : R.drawable.ic_instruction);
        }
        ImageView videoBadgeView = (ImageView) cardItemBinding.animationView;
        Objects.requireNonNull(videoBadgeView, "videoBadge");
        List list = newsItem.content;
        boolean isCollection = list instanceof Collection;
        int newBadgeVisibility = View.GONE;
        // The video badge is shown when any content entry is a video
        int videoBadgeVisibility = View.GONE;
        // content must not be null: null makes the instanceof test false, and the loop then throws
        // NullPointerException. An empty list skips the loop and leaves the badge hidden.
        if (!isCollection || !list.isEmpty()) {
            for (Object contentEntry : list) {
                if (contentEntry instanceof VideoItem) {
                    videoBadgeVisibility = View.VISIBLE;
                    break;
                }
            }
        }
        videoBadgeView.setVisibility(videoBadgeVisibility);
        View newBadge = cardItemBinding.titleView;
        Objects.requireNonNull(newBadge, "badgeNew");
        // The id is boxed to Long so it can match the set's elements.
        if (mediaItemAdapter.showDate && !mediaItemAdapter.readIds.contains(Long.valueOf(newsItem.id))) {
            newBadgeVisibility = View.VISIBLE;
        }
        newBadge.setVisibility(newBadgeVisibility);
        // With hasSelection and firstBind true and selectedPosition 3, only the card at position 3
        // gets bg_card_selected and elevation 20. Every other card gets background 0 and elevation
        // 4, and setting both cases on every bind also resets recycled cards.
        boolean highlighted = mediaItemAdapter.hasSelection && itemPosition == mediaItemAdapter.selectedPosition && mediaItemAdapter.firstBind;
        FrameLayout cardGallery = (FrameLayout) cardItemBinding.root;
        int backgroundRes = highlighted ? R.drawable.bg_card_selected : 0;
        cardGallery.setBackgroundResource(backgroundRes);
        float cardElevation = highlighted ? 20.0f : 4.0f;
        CardView cardView = (CardView) cardItemBinding.background;
        cardView.setElevation(cardElevation);
        // A new listener on each bind carries the current item, so a recycled card never reports
        // its earlier item.
        cardGallery.setOnClickListener(new ClickDispatcher(mediaItemAdapter, 2, newsItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Objects.requireNonNull(viewGroup, "parent");
        View inflate = HashCombiner.inflate(viewGroup, R.layout.item_news_card, viewGroup, false);
        // missingId always names the last id looked up, so the exception reports the first
        // required view not found; a layout without ivImage reports ivImage.
        int missingId = R.id.badgeNew;
        TextView textView = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.badgeNew);
        if (textView != null) {
            missingId = R.id.cardNews;
            CardView cardView = (CardView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.cardNews);
            if (cardView != null) {
                missingId = R.id.ivImage;
                ImageView imageView = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.ivImage);
                if (imageView != null) {
                    missingId = R.id.ivTypeBig;
                    ImageView imageView2 = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.ivTypeBig);
                    if (imageView2 != null) {
                        missingId = R.id.tvNewsDate;
                        TextView textView2 = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.tvNewsDate);
                        if (textView2 != null) {
                            missingId = R.id.tvTitle;
                            TextView textView3 = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.tvTitle);
                            if (textView3 != null) {
                                missingId = R.id.videoBadge;
                                ImageView imageView3 = (ImageView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(inflate, R.id.videoBadge);
                                if (imageView3 != null) {
                                    FrameLayout frameLayout = (FrameLayout) inflate;
                                    CardItemBinding cardItemBinding = new CardItemBinding(frameLayout, textView, cardView, imageView, imageView2, textView2, textView3, imageView3);
                                    return new ItemViewHolder(this, cardItemBinding);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public final void updateItems(List list, Set set) {
        Objects.requireNonNull(list, "newItems");
        Objects.requireNonNull(set, "readIds");
        ArrayList arrayList = this.items;
        // getOrNull gives null for a position outside the old list, such as one that was empty,
        // and the selection then resets to 0.
        NewsItem newsItem = (NewsItem) kotlin.collections.CollectionsKt.getOrNull(arrayList, this.selectedPosition);
        int newSelection = 0;
        Long selectedId = newsItem != null ? Long.valueOf(newsItem.id) : null;
        arrayList.clear();
        arrayList.addAll(list);
        // The set is kept by reference, not copied.
        this.readIds = set;
        // Keep the selection on the previously selected item id, else reset it to the first position
        if (selectedId != null) {
            Iterator it = arrayList.iterator();
            int foundIndex = 0;
            while (true) {
                if (!it.hasNext()) {
                    foundIndex = -1;
                    break;
                } else if (((NewsItem) it.next()).id == selectedId.longValue()) {
                    break;
                } else {
                    foundIndex++;
                }
            }
            // If the selected id 42 sat at position 5 and is at index 1 in the new list,
            // selectedPosition becomes 1; if 42 is gone, it becomes 0.
            Integer index = foundIndex >= 0 ? Integer.valueOf(foundIndex) : null;
            if (index != null) {
                newSelection = index.intValue();
            }
        }
        this.selectedPosition = newSelection;
        // Every position may have shifted, so all cards are rebound.
        notifyDataSetChanged();
    }

    /**
     * Redraws every card, after a change of the selection.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
