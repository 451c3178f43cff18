/*
 * Binds the activity_belderix_debug_type layout to two SettingItemView rows and a TopBarView under
 * a LinearLayout root. inflate hands its view to bind, which looks up layout_debug, layout_log and
 * toolbar in that order. It then either builds the holder or throws, naming the first absent id.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.SettingItemView;
import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

/**
 * Typed references to the views of activity_belderix_debug_type, whose root is a LinearLayout.
 */
public final class ActivityBelderixDebugTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView layoutDebug;

  @NonNull
  public final SettingItemView layoutLog;

  @NonNull
  public final TopBarView toolbar;

  private ActivityBelderixDebugTypeBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView layoutDebug, @NonNull SettingItemView layoutLog,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.layoutDebug = layoutDebug;
    this.layoutLog = layoutLog;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBelderixDebugTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBelderixDebugTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the inflated root as the return value. Attaching happens separately
    // below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_belderix_debug_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBelderixDebugTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failed lookup, so with both layout_log and toolbar missing,
    // the message names layout_log.
    missingId: {
      id = R.id.layout_debug;
      SettingItemView layoutDebug = ViewBindings.findChildViewById(rootView, id);
      if (layoutDebug == null) {
        break missingId;
      }

      id = R.id.layout_log;
      SettingItemView layoutLog = ViewBindings.findChildViewById(rootView, id);
      if (layoutLog == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all three lookups
      // succeeded.
      return new ActivityBelderixDebugTypeBinding((LinearLayout) rootView, layoutDebug, layoutLog,
          toolbar);
    }
    // The name comes from the view's resources in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
