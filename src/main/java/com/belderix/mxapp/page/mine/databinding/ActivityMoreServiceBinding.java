/*
 * Binds the more service screen: four ConstraintLayout entries and the toolbar inside a
 * ConstraintLayout root. The inflate overloads create the view tree and pass its root to bind.
 * bind resolves the five ids in order and returns a holder only when all are present. The first
 * absent id is looked up by resource name and thrown as a NullPointerException, so callers get
 * every view or none.
 */
package com.belderix.mxapp.page.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belderix.module_base.widget.TopBarView;
import com.belderix.mxapp.page.mine.R;

public final class ActivityMoreServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four entries and the root share the ConstraintLayout type, so only the ids decide which
   * field gets which view.
   */
  @NonNull
  public final ConstraintLayout layoutMatter;

  @NonNull
  public final ConstraintLayout layoutRecovery;

  @NonNull
  public final ConstraintLayout replace;

  @NonNull
  public final ConstraintLayout thirdVoice;

  @NonNull
  public final TopBarView toolbar;

  /**
   * Arguments are positional and mostly of the same type, so their order must match the call in
   * bind.
   */
  private ActivityMoreServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutMatter, @NonNull ConstraintLayout layoutRecovery,
      @NonNull ConstraintLayout replace, @NonNull ConstraintLayout thirdVoice,
      @NonNull TopBarView toolbar) {
    this.rootView = rootView;
    this.layoutMatter = layoutMatter;
    this.layoutRecovery = layoutRecovery;
    this.replace = replace;
    this.thirdVoice = thirdVoice;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the result is a free-standing tree for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; a given parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_more_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreServiceBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layout_matter;
      ConstraintLayout layoutMatter = ViewBindings.findChildViewById(rootView, id);
      if (layoutMatter == null) {
        break missingId;
      }

      id = R.id.layout_recovery;
      ConstraintLayout layoutRecovery = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecovery == null) {
        break missingId;
      }

      id = R.id.replace;
      ConstraintLayout replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      id = R.id.third_voice;
      ConstraintLayout thirdVoice = ViewBindings.findChildViewById(rootView, id);
      if (thirdVoice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TopBarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every lookup succeeded; the root must be a ConstraintLayout for this cast.
      return new ActivityMoreServiceBinding((ConstraintLayout) rootView, layoutMatter,
          layoutRecovery, replace, thirdVoice, toolbar);
    }
    // Example: if replace is missing, layout_matter and layout_recovery were found and id is
    // R.id.replace. third_voice and toolbar are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
