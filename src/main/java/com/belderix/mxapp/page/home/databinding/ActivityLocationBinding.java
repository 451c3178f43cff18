/*
 * Gives typed access to the three views of the activity_location layout: a keyword EditText, a
 * RecyclerView for results and a top bar. Inflation passes through bind, which confirms each id
 * exists before building the holder that the screen then reads.
 */
package com.belderix.mxapp.page.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.home.R;

/**
 * Fields are final and non-null after construction; nothing is cached beyond them.
 */
public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final RecyclerView locationList;

  @NonNull
  public final TopBarView toolbar;

  private ActivityLocationBinding(@NonNull ConstraintLayout rootView, @NonNull EditText keyword,
      @NonNull RecyclerView locationList, @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.keyword = keyword;
    this.locationList = locationList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the layout's root, the one bind expects.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    if (attachToParent) {
      // Requesting attachment without a parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.keyword;
      // The lookup casts to EditText on assignment, so a keyword id on a different view class
      // throws ClassCastException.
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.location_list;
      RecyclerView locationList = ViewBindings.findChildViewById(rootView, id);
      if (locationList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLocationBinding((ConstraintLayout) rootView, keyword, locationList,
          toolbar);
    }
    // For example, a missing location_list is reported by resource name even though keyword was
    // already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
