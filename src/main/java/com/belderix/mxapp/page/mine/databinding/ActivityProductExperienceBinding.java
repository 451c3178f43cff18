/*
 * Binds the activity_product_experience layout to a ConstraintLayout, a RecyclerView and a
 * TopBarView under a LinearLayout root. inflate hands its root to bind, which looks up empty_view,
 * produce_list and toolbar in order. It then either builds the holder or throws for the first
 * absent id.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityProductExperienceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final RecyclerView produceList;

  @NonNull
  public final TopBarView toolbar;

  private ActivityProductExperienceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout emptyView, @NonNull RecyclerView produceList,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.produceList = produceList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's root. When
    // attachToParent is true, the parent, which must be non-null, receives it below.
    View root = inflater.inflate(R.layout.activity_product_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductExperienceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id unchanged, so with produce_list and toolbar both
    // absent, produce_list is reported.
    missingId: {
      id = R.id.empty_view;
      // The empty_view id must be on a ConstraintLayout; a view of another class throws
      // ClassCastException here.
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.produce_list;
      RecyclerView produceList = ViewBindings.findChildViewById(rootView, id);
      if (produceList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new ActivityProductExperienceBinding((LinearLayout) rootView, emptyView, produceList,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
