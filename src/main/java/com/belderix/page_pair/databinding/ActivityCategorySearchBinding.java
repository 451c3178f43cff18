/*
 * Binds the activity_category_search layout to typed fields, so callers can reach its seven child
 * views without looking them up again. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up every required id in a fixed order and throws as soon as one is absent.
 * Only when all seven are found does it call the private constructor. The resulting object never
 * changes and holds the same view instances for as long as it is kept.
 */
package com.belderix.page_pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.EmptyView;
import com.belderix.page_pair.R;

/**
 * Holds the views of the activity_category_search layout: the search field with its clear and
 * cancel actions, the history/result title with the delete-history action, the product list and
 * the empty view.
 */
public final class ActivityCategorySearchBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the layout root to that class; getRoot hands back this
   * same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clearText;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvSearchResult;

  /**
   * Private, so bind is the only way to build one, and every field is non-null once bind returns.
   */
  private ActivityCategorySearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel,
      @NonNull ImageView clearText,
      @NonNull ImageView delete,
      @NonNull RecyclerView deviceList,
      @NonNull EmptyView emptyView,
      @NonNull EditText etSearch,
      @NonNull TextView tvSearchResult) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clearText = clearText;
    this.delete = delete;
    this.deviceList = deviceList;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.tvSearchResult = tvSearchResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater take layout params from parent while leaving
    // attachment to the step below. With attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_category_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategorySearchBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The label and the String of the same name further down do not clash, since Java keeps labels
    // and local variables in separate namespaces. If both cancel and et_search were absent, the
    // break at cancel runs first, so the message names only cancel.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear_text;
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_result;
      TextView tvSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResult == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root fails with
      // ClassCastException here, after every id has already been found.
      return new ActivityCategorySearchBinding((LinearLayout) rootView,
          cancel,
          clearText,
          delete,
          deviceList,
          emptyView,
          etSearch,
          tvSearchResult);
    }
    // id still holds the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
