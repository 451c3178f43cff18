/*
 * Binds item_category_right_tilte to a holder whose only child field is a title TextView. The
 * inflate overloads inflate the layout and call bind. bind finds tv_title or throws, then returns
 * the holder.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.page_pair.R;

/**
 * Holds the views of the item_category_right_tilte layout: a second-level category title.
 */
public final class ItemCategoryRightTilteBinding implements ViewBinding {
  /**
   * Typed FrameLayout, unlike most roots in this package, because bind casts the root to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private ItemCategoryRightTilteBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryRightTilteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the row is attached later by whoever holds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryRightTilteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category_right_tilte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryRightTilteBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // With a single lookup, the only message this block can produce names tv_title.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemCategoryRightTilteBinding((FrameLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
