/*
 * Binds the activity_clip_image layout: a ConstraintLayout root with a ClipViewLayout and back and
 * confirm image views. inflate creates the tree and passes it to bind. bind resolves those three
 * children by id in order and either returns a filled binding or throws, naming the first missing
 * id.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.mxapp.page.mine.R;
import com.belderix.mxapp.page.mine.widget.ClipViewLayout;

public final class ActivityClipImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the module's ClipViewLayout, so its own methods are callable on this field directly.
   */
  @NonNull
  public final ClipViewLayout clipView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOk;

  private ActivityClipImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClipViewLayout clipView, @NonNull ImageView ivBack, @NonNull ImageView ivOk) {
    this.rootView = rootView;
    this.clipView = clipView;
    this.ivBack = ivBack;
    this.ivOk = ivOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding; the caller adds getRoot() to a hierarchy or sets it as
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params, and attaches only on request. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_clip_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first absent child ends this block with id set to it. For example, a missing iv_ok
    // leaves id as R.id.iv_ok for the error below.
    missingId: {
      // This id is written in camelCase while the others use underscores; the field name comes out
      // as clipView either way.
      id = R.id.clipView;
      ClipViewLayout clipView = ViewBindings.findChildViewById(rootView, id);
      if (clipView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      // Constructed only once all three lookups succeeded. The cast requires a ConstraintLayout
      // root.
      return new ActivityClipImageBinding((ConstraintLayout) rootView, clipView, ivBack, ivOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
