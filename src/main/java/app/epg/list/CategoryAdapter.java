/*
 * Shows a flat list of categories as EPG rows and tracks one selected row by index.
 * onCreateViewHolder inflates and checks each row, and onBindViewHolder styles it from this
 * adapter's shared state: selected index, highlight flag and text-size base. A row click sets
 * selectedIndex and invokes the presenter, while selectCategory and selectAt find the row by
 * category id. Each path ends in notifyDataSetChanged, so every row is restyled.
 */
package app.epg.list;

import app.codec.HashCombiner;
import app.codec.MediaHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ge.tvg.domain.model.Category;
import ge.tvg.presentation.ui.player.adapters.EpgItemState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import ge.tvg.R;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Invoked with no arguments after a row click has already stored the new selectedIndex, so
   * getSelectedPosition then returns the clicked row.
   */
  public final Function0<Unit> presenter;

  public final ArrayList<Category> categories;

  /**
   * When set, the selected row gets the dedicated focused drawable; when clear, it gets the
   * helper's background like any other row.
   */
  public boolean highlightFocused;
  /**
   * Starts true, leaving the layout's text size alone; once false, every bind sets the size from
   * pageSize.
   */
  public boolean useDefaultTextSize;
  /**
   * Bound text size is pageSize / 10 in float arithmetic, so 185 gives 18.5.
   */
  public int pageSize;
  /**
   * Starts at 0 and is not reset by addCategories, so after a reload it points at the same
   * position in the new list.
   */
  public int selectedIndex;
  public int firstPosition;
  public int lastPosition;
  /** Presses on the first (top) or last (bottom) row; a second one wraps the selection. */
  public int topEdgeHits;
  public int bottomEdgeHits;

  public CategoryAdapter(Function0<Unit> categoryPresenter) {
    this.presenter = categoryPresenter;
    this.useDefaultTextSize = true;
    this.categories = new ArrayList<>();
  }

  @Override
  public final int getItemCount() {
    return this.categories.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
    CategoryAdapter adapter = categoryViewHolder.adapter;
    boolean useDefault = adapter.useDefaultTextSize;
    MediaHolder binding = categoryViewHolder.binding;
    if (!useDefault) {
      float textSize = adapter.pageSize / 10.0f;
      ((TextView) binding.extra).setTextSize(textSize);
    }
    // The modulo keeps the index inside the list; with getItemCount equal to the list size,
    // positions 0 to size-1 map to themselves.
    Category category = (Category) adapter.categories.get(position % adapter.categories.size());
    ((TextView) binding.extra).setText(category.getName());
    EpgItemState epgItemState = position == adapter.selectedIndex ? EpgItemState.FOCUSED : EpgItemState.DEFAULT;
    EpgItemState focusedState = EpgItemState.FOCUSED;
    View view = (View) binding.source;
    if (epgItemState == focusedState && adapter.highlightFocused) {
      view.setBackgroundResource(R.drawable.epg_category_focused);
    } else {
      view.setBackgroundResource(com.bumptech.glide.DateAndListHelpers.epgRowBackground(epgItemState, position));
    }
    ((ConstraintLayout) binding.target).setOnClickListener(new EpgClickListener(adapter, position, 0));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    Intrinsics.checkNotNullParameter(viewGroup, "parent");
    View itemView = HashCombiner.inflate(viewGroup, R.layout.item_epg_category, viewGroup, false);
    // missingId is advanced just before each lookup, so the exception names the first absent
    // child, checked in the order background, categoryTitleTv, rowSpacer.
    int missingId = R.id.background;
    View backgroundView = com.bumptech.glide.KeyAndViewHelpers.findChildViewById(itemView, R.id.background);
    if (backgroundView != null) {
      missingId = R.id.categoryTitleTv;
      TextView textView = (TextView) com.bumptech.glide.KeyAndViewHelpers.findChildViewById(itemView, R.id.categoryTitleTv);
      if (textView != null) {
        missingId = R.id.rowSpacer;
        if (com.bumptech.glide.KeyAndViewHelpers.findChildViewById(itemView, R.id.rowSpacer) != null) {
          return new CategoryViewHolder(this, new MediaHolder((ConstraintLayout) itemView, backgroundView, textView, 17));
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));
  }

  /**
   * Linear scan for the first category with the same id, so with duplicate ids the earliest wins.
   * An id not in the list changes nothing and triggers no refresh.
   */
  public final void selectCategory(Category category) {
    Intrinsics.checkNotNullParameter(category, "category");
    Iterator<Category> it = this.categories.iterator();
    int i = 0;
    while (true) {
      if (!it.hasNext()) {
        i = -1;
        break;
      } else if (it.next().getId() == category.getId()) {
        break;
      } else {
        i++;
      }
    }
    if (i != -1) {
      this.selectedIndex = i;
      notifyDataSetChanged();
    }
  }

  /**
   * Accepts only 0 <= i < size, then reselects by id, so with ids [5, 7, 5] selectAt(2) ends with
   * selectedIndex 0.
   */
  public final void selectAt(int i) {
    if (i >= 0 && i < this.categories.size() && this.categories.size() != 0) {
      ArrayList<Category> list = this.categories;
      selectCategory((Category) list.get(i % list.size()));
    }
  }

  /** The text size base, read the way the list callers name it: rows of 240 px give 24 sp. */
  public final int getTextSize() {
    return pageSize;
  }

  public final void setTextSize(int textSize) {
    this.pageSize = textSize;
  }

  /**
   * Returns this adapter's own list, not a copy; edits through it skip notifyDataSetChanged.
   */
  public final List<Category> getItems() {
    return categories;
  }

  public final int getSelectedPosition() {
    return selectedIndex;
  }

  public final void selectPosition(int position) {
    selectAt(position);
  }

  public final void selectItem(Category category) {
    selectCategory(category);
  }

  /**
   * Replaces every row with the given list and redraws; the selected index is kept as is.
   */
  public final void addCategories(List<Category> list) {
    categories.clear();
    categories.addAll(list);
    notifyDataSetChanged();
  }
}
