/*
 * Binds the activity_third_voice_service layout, whose LinearLayout root contains a
 * ConstraintLayout kept as emptyView, a RecyclerView and a TopBarView. The inflate overloads
 * inflate the layout and feed the root into bind. bind looks up the three ids in order and builds
 * the binding only when all are present. Callers then reach the views through the public final
 * fields and the root through getRoot.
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

public final class ActivityThirdVoiceServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final RecyclerView rvMoreService;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Private; bind calls it only after every lookup has returned a view, which is what makes the
   * NonNull annotations hold.
   */
  private ActivityThirdVoiceServiceBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout emptyView, @NonNull RecyclerView rvMoreService,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.rvMoreService = rvMoreService;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdVoiceServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdVoiceServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_third_voice_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdVoiceServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Lookups search the root's descendants, so the root itself never matches one of these ids.
    // Example: without rv_more_service, the first lookup succeeds, the second breaks, and the
    // message names rv_more_service.
    missingId: {
      id = R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rv_more_service;
      RecyclerView rvMoreService = ViewBindings.findChildViewById(rootView, id);
      if (rvMoreService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, matching the type returned by getRoot.
      return new ActivityThirdVoiceServiceBinding((LinearLayout) rootView, emptyView, rvMoreService,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
