/*
 * Inflates layout_action_progress_v2, whose root is a ShapeableLinearLayout, and binds five
 * required children: the identifer and tvProgress TextViews, a LinearLayout named layoutProgress,
 * a plain View named progressState and an AppCompatSeekBar. The inflate overloads hand the new
 * root to bind. bind either returns a binding with every field set or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.belderix.mxapp.page.scene.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.lib_widget.shapeable.ShapeableLinearLayout;
import com.belderix.mxapp.page.scene.R;

public final class LayoutActionProgressV2Binding implements ViewBinding {
  @NonNull
  private final ShapeableLinearLayout rootView;

  @NonNull
  public final TextView identifer;

  @NonNull
  public final LinearLayout layoutProgress;

  /**
   * Typed as plain View, so any view class carrying this id is accepted, and view-specific methods
   * need a cast by the caller.
   */
  @NonNull
  public final View progressState;

  @NonNull
  public final AppCompatSeekBar progressbar;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so the only way to build an instance is through bind, which passes only views it has
   * found.
   */
  private LayoutActionProgressV2Binding(@NonNull ShapeableLinearLayout rootView,
      @NonNull TextView identifer, @NonNull LinearLayout layoutProgress,
      @NonNull View progressState, @NonNull AppCompatSeekBar progressbar,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.identifer = identifer;
    this.layoutProgress = layoutProgress;
    this.progressState = progressState;
    this.progressbar = progressbar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ShapeableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionProgressV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionProgressV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is this layout's root; a true
    // attachToParent then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.layout_action_progress_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionProgressV2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id; if progress_state is absent, id is left as
    // R.id.progress_state, and progressbar and tvProgress are not searched.
    missingId: {
      id = R.id.identifer;
      TextView identifer = ViewBindings.findChildViewById(rootView, id);
      if (identifer == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progress_state;
      View progressState = ViewBindings.findChildViewById(rootView, id);
      if (progressState == null) {
        break missingId;
      }

      id = R.id.progressbar;
      AppCompatSeekBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // This layout uses the camel-case id tvProgress, not the tv_progress id that
      // LayoutActionProgressBinding looks up, although both bindings expose a field named
      // tvProgress.
      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // Requires the root to be a ShapeableLinearLayout, or the cast throws ClassCastException.
      return new LayoutActionProgressV2Binding((ShapeableLinearLayout) rootView, identifer,
          layoutProgress, progressState, progressbar, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
