/*
 * Builds the common pop-up and returns its views. inflate() creates pop_window_common and hands
 * the root to bind(). bind() finds cancel, llRoot, title and the two option texts in that order
 * and wraps them with the FrameLayout root. The first one missing stops the search and is named in
 * a NullPointerException.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;

/**
 * Binds pop_window_common: the bottom sheet (llRoot) with a title, two options and cancel.
 */
public final class PopWindowCommonBinding implements ViewBinding {
  /**
   * The FrameLayout that getRoot() returns, with llRoot below it; bind() casts its argument to
   * this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * A descendant of the root, so getRoot() and llRoot are different views.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  private PopWindowCommonBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel, @NonNull
      LinearLayout llRoot, @NonNull TextView title, @NonNull TextView tvOne, @NonNull TextView
      tvTwo) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.llRoot = llRoot;
    this.title = title;
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; adding is left to attachToParent, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pop_window_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowCommonBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves the missing view's ID for the message
    // below.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_one;
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_two;
      TextView tvTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new PopWindowCommonBinding((FrameLayout) rootView, cancel, llRoot, title, tvOne, tvTwo);
    }
    // getResourceName yields the package:type/entry form of the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
